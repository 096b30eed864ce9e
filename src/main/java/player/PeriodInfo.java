/*
 * Immutable snapshot of playback: the timeline, the period being played, and the start and current
 * positions.
 */
package player;

import source.PeriodId;

import timeline.Timeline;

public final class PeriodInfo {
    public final Timeline timeline;
    public final PeriodId periodId;
    public final long startPosition;
    public final long currentPosition;

    public PeriodInfo(Timeline timeline, PeriodId periodId, long startPosition, long currentPosition) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPosition = startPosition;
        this.currentPosition = currentPosition;
    }
}
