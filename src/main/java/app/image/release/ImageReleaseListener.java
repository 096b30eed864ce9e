/*
 * Receives ImageWriter release notices and re-posts each as a DispatchTask with code 0 on the
 * stored executor, so the callback's onImageReleased runs there instead of on the thread that
 * reported the release.
 */
package app.image.release;

import concurrent.TaskExecutor;

import android.media.ImageWriter;

import image.ImageReleaseCallback;

public final class ImageReleaseListener implements ImageWriter.OnImageReleasedListener {
    public final TaskExecutor executor;
    public final ImageReleaseCallback callback;

    public ImageReleaseListener(TaskExecutor executor, ImageReleaseCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onImageReleased(ImageWriter imageWriter) {
        executor.execute(new DispatchTask(callback, 0, imageWriter));
    }
}
