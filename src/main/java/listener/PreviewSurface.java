/*
 * Result callback for a TextureSession input. It frees the texture and Surface that were handed
 * out and lowers the session's pending count.
 */
package listener;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import dual.TextureSession;

import function.ValueConsumer;

public final class PreviewSurface implements ValueConsumer {
    public final TextureSession session;
    public final SurfaceTexture texture;
    public final Surface surface;

    public PreviewSurface(TextureSession session, SurfaceTexture texture, Surface surface) {
        this.session = session;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        // The result value is ignored, and every call decrements pending. It must therefore run
        // once per handed-out input to keep the count matching.
        texture.release();
        surface.release();
        session.pending--;
    }
}
