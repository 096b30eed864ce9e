/*
 * Mutable record of a pending playback update and any discontinuity.
 */
package player;

public final class PlaybackUpdate {
    public int operationCount;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
    public PeriodInfo playbackInfo;
}
