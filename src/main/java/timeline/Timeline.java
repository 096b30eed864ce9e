/*
 * Fixed list of periods that are looked up by uid.
 */
package timeline;

import java.util.Arrays;
import java.util.List;

public class Timeline {
    public final List<Period> periods;

    public Timeline(Period... periods) {
        // Arrays.asList keeps the caller's array as its backing store and forbids adding or
        // removing periods.
        this.periods = Arrays.asList(periods);
    }

    public boolean isEmpty() {
        return periods.isEmpty();
    }

    /**
     * Copies the first match into the given period. With no match, the period comes back untouched
     * and still holds whatever an earlier lookup left in it.
     */
    public Period getPeriod(Object uid, Period period) {
        for (Period found : periods) {
            if (found.uid.equals(uid)) {
                period.uid = found.uid;
                period.offset = found.offset;
                return period;
            }
        }
        return period;
    }
}
