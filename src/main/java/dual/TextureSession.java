/*
 * Session for two SurfaceTexture inputs. The map and config track registered output surfaces, and
 * pending counts the inputs handed out. A frame on a listened texture also latches the front
 * texture.
 */
package dual;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import concurrent.DisplayHandle;

import java.util.HashMap;
import java.util.Map;

import processing.OutputSurface;

public final class TextureSession implements SurfaceTexture.OnFrameAvailableListener {
    public DisplayHandle display;
    public TextureConfig config;
    public final Map<OutputSurface, Surface> surfaces = new HashMap<>();
    public int pending;
    public Handler frameListener;
    public SurfaceTexture frontTexture;
    public SurfaceTexture backTexture;

    /**
     * Only textures that registered this listener arrive here. The texture that fired is latched
     * first, then the front texture's latest frame is pulled in with it.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        texture.updateTexImage();
        if (frontTexture != null) {
            frontTexture.updateTexImage();
        }
    }
}
