/*
 * Output target wrapping one Surface. create records where and how to report closing and hands
 * back the same Surface each time.
 */
package processing;

import android.view.Surface;

import concurrent.DisplayHandle;

import function.ValueConsumer;

public final class OutputSurface {
    public final Surface surface;
    /** Kept for when the surface is closed: the callback runs on the display. */
    public DisplayHandle display;
    public ValueConsumer closeCallback;

    public OutputSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * A later call replaces the stored display and callback, so only the last registration hears
     * the close.
     */
    public Surface create(DisplayHandle display, ValueConsumer closeCallback) {
        this.display = display;
        this.closeCallback = closeCallback;
        return surface;
    }
}
