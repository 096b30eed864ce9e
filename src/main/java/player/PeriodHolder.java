/*
 * Holds one mutable timeline reference.
 */
package player;

import timeline.Timeline;

public final class PeriodHolder {
    public Timeline timeline;
}
