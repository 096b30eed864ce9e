/*
 * Carries a requested input size and side and the listeners to tell about it. Once provided, it
 * also holds the Surface with the executor and callback for its result.
 */
package camera;

import android.util.Size;
import android.view.Surface;

import concurrent.DisplayHandle;

import function.ValueConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SurfaceRequest {
    public final Size size;
    public final boolean front;
    /** Each listener with the executor it runs on. */
    public final Map<Runnable, DisplayHandle> listeners = new LinkedHashMap<>();
    public Surface surface;
    public DisplayHandle resultExecutor;
    public ValueConsumer resultListener;

    public SurfaceRequest(Size size, boolean front) {
        this.size = size;
        this.front = front;
    }

    /**
     * Keyed by the listener, so adding the same Runnable again replaces its executor while
     * LinkedHashMap keeps its first position in iteration order.
     */
    public void addListener(DisplayHandle executor, Runnable listener) {
        listeners.put(listener, executor);
    }

    /**
     * Overwrites any earlier surface. The result listener stored here is what later releases it,
     * as FrameListener and PreviewSurface do.
     */
    public void provideSurface(Surface surface, DisplayHandle executor, ValueConsumer resultListener) {
        this.surface = surface;
        this.resultExecutor = executor;
        this.resultListener = resultListener;
    }
}
