/*
 * Builds one flat period list from several timelines and keeps the child timelines as well.
 */
package player;

import java.util.Arrays;

import timeline.Period;
import timeline.Timeline;

/** A timeline made of child timelines: its periods are theirs, in order. */
public final class TimelineData extends Timeline {
    public final Timeline[] timelines;

    public TimelineData(Timeline... timelines) {
        // Two children with 2 and 3 periods give 5 periods, starting with the first child's first.
        // The list shares the same Period objects.
        super(Arrays.stream(timelines).flatMap(timeline -> timeline.periods.stream()).toArray(Period[]::new));
        this.timelines = timelines;
    }
}
