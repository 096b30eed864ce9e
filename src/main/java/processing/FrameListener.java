/*
 * Result callback for a CameraSession input surface. Once the request's result arrives, it
 * releases the SurfaceTexture and Surface and lowers the session's pending count.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import camera.SurfaceRequest;

import function.ValueConsumer;

public final class FrameListener implements ValueConsumer {
    public final CameraSession session;
    public final SurfaceRequest request;
    public final SurfaceTexture texture;
    public final Surface surface;

    public FrameListener(CameraSession session, SurfaceRequest request, SurfaceTexture texture, Surface surface) {
        this.session = session;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        // Releases the texture before the surface. The count drops whatever the result was, so one
        // call per handed-out input keeps pending matched.
        texture.release();
        surface.release();
        session.pending--;
    }
}
