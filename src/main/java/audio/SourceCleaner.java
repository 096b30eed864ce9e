/*
 * Pairs an AudioRecord with the executor used for releasing it. The atomic released flag is shared
 * with whoever performs the release, and ReleaseTask type 3 calls release on the record.
 */
package audio;

import android.media.AudioRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SourceCleaner {
    public final AtomicBoolean released = new AtomicBoolean();
    public final Executor executor;
    public final AudioRecord record;

    public SourceCleaner(Executor executor, AudioRecord record) {
        this.executor = executor;
        this.record = record;
    }
}
