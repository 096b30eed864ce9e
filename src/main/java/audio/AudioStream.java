/*
 * Stream whose closed flag is atomic, so every thread sees one shared value.
 */
package audio;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioStream {
    public final AtomicBoolean closed = new AtomicBoolean();
}
