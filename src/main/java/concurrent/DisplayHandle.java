/*
 * Executor that posts each task to a Handler, so tasks run later on that Handler's thread in post
 * order and never inline.
 */
package concurrent;

import android.os.Handler;

public final class DisplayHandle implements TaskExecutor {
    public final Handler handler;

    public DisplayHandle(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
