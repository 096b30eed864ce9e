/*
 * GL state for a session: whether GL is up, its thread, a texture id, and the output surfaces
 * registered on it.
 */
package processing;

import android.view.Surface;

import gl.GlUtils;

import java.util.ArrayList;
import java.util.List;

public class GlConfig {
    public boolean initialized;
    public Thread glThread;
    public int textureId;
    public final List<Surface> surfaces = new ArrayList<>();

    public void registerSurface(Surface surface) {
        // Both checks run before the add, so a failed check leaves the list unchanged.
        GlUtils.checkInitialized(initialized, true);
        GlUtils.checkGlThread(glThread);
        surfaces.add(surface);
    }
}
