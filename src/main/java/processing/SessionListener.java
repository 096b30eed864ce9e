/*
 * Told each time a SurfaceRequest is made for a session.
 */
package processing;

import camera.SurfaceRequest;

public interface SessionListener {
    void onSurfaceRequested(SurfaceRequest request);
}
