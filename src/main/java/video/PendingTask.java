/*
 * A future plus a cancelled flag kept beside it.
 */
package video;

import java.util.concurrent.Future;

public final class PendingTask {
    public boolean cancelled;
    public Future<?> future;
}
