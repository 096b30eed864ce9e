/*
 * Camera processing session. Listeners hear about surface requests, the map and config track
 * output surfaces, and each new frame is latched into its texture.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import concurrent.DisplayHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CameraSession implements SurfaceTexture.OnFrameAvailableListener {
    public final List<SessionListener> listeners = new ArrayList<>();
    public DisplayHandle display;
    public GlConfig config;
    public final Map<OutputSurface, Surface> surfaces = new HashMap<>();
    /** Input surfaces handed out and not yet released. */
    public int pending;
    /** The Handler that frames arrive on. */
    public Handler frameListener;

    /**
     * updateTexImage acts on the GL context current on the calling thread, so this must run where
     * the texture's context is current.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        texture.updateTexImage();
    }
}
