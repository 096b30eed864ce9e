/*
 * Wraps one OutputSurface so it can be passed to a value consumer.
 */
package camera;

import processing.OutputSurface;

public final class StateObserver {
    public final OutputSurface surface;

    public StateObserver(OutputSurface surface) {
        this.surface = surface;
    }
}
