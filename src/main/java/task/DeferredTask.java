/*
 * Posted action keyed by type. Type 22 tells every listener of a CameraSession about a
 * SurfaceRequest, in the order they were added, on the thread that runs the task. Any other type
 * does nothing.
 */
package task;

import camera.SurfaceRequest;

import processing.CameraSession;
import processing.SessionListener;

/** A posted action in DispatchTask's form: the type picks how target and payload are cast. */
public final class DeferredTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public DeferredTask(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (type) {
            case 22:
                // The casts expect target to be a CameraSession and payload a SurfaceRequest; any
                // other types throw ClassCastException when the task runs.
                for (SessionListener listener : ((CameraSession) target).listeners) {
                    listener.onSurfaceRequested((SurfaceRequest) payload);
                }
                return;
        }
    }
}
