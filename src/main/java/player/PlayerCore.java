/*
 * Holds the current playback info and tells listeners about position jumps. applyUpdate swaps in
 * the new info before notifying anyone, so a listener reading playbackInfo during the callback
 * already sees the updated state.
 */
package player;

import java.util.ArrayList;
import java.util.List;

import timeline.Period;

public final class PlayerCore {
    public int pendingOperations;
    public int discontinuityReason;
    public boolean hasPendingDiscontinuity;
    public PeriodInfo playbackInfo;
    public int maskingIndex = -1;
    public long maskingPosition;
    public final List<PeriodHolder> holders = new ArrayList<>();
    /** Reused for each period lookup. */
    public final Period period = new Period(null, 0);
    public final List<Listener> listeners = new ArrayList<>();

    public PlayerCore(PeriodInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void applyUpdate(PeriodInfo info, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityPosition, int transitionReason, boolean seekProcessed) {
        playbackInfo = info;
        // Only a discontinuity notifies. Listeners are told in the order they were added, and with
        // no listeners the new info still takes effect.
        if (positionDiscontinuity) {
            for (Listener listener : listeners) {
                listener.onPositionDiscontinuity(discontinuityReason, discontinuityPosition);
            }
        }
    }

    public interface Listener {
        void onPositionDiscontinuity(int reason, long position);
    }
}
