package player;

import java.util.ArrayList;
import java.util.List;

import timeline.Period;
import timeline.Timeline;

/** A timeline made of child timelines: its periods are theirs, in order. */
public final class TimelineData extends Timeline {
    public final Timeline[] timelines;

    public TimelineData(Timeline... timelines) {
        super(periodsOf(timelines));
        this.timelines = timelines;
    }

    private static List<Period> periodsOf(Timeline[] timelines) {
        List<Period> periods = new ArrayList<>();
        for (Timeline timeline : timelines) {
            periods.addAll(timeline.periods);
        }
        return periods;
    }
}
