/*
 * Recording state holder. finishRecording closes a recording and tells its listener; reset returns
 * the recorder to idle.
 */
package video;

import encoder.Encoder;

import java.util.concurrent.Future;

public final class Recorder {
    /** The code that a recording finished by an audio error gets. */
    public static final int ERROR_AUDIO = 5;

    public SourceState sourceState = SourceState.INACTIVE;
    public Object pendingRecording;
    public boolean stopPending;
    public ActiveRecording activeRecording;
    public PendingTask pendingTask;
    public Future<?> timeoutFuture;
    public Encoder encoder;
    public double audioLevel;

    public void finishRecording(ActiveRecording recording, int code, Throwable cause) {
        // closed is set before the listener runs, so a callback arriving during notification sees
        // the recording closed and CallbackAdapter skips it.
        recording.closed = true;
        recording.eventListener.accept(new RecordingEvent(code, cause));
        // A recording other than the active one is still closed and notified, but activeRecording
        // is left as it is.
        if (activeRecording == recording) {
            activeRecording = null;
        }
    }

    /** Back to idle; the encoder is dropped too when asked. */
    public void reset(boolean dropEncoder) {
        pendingRecording = null;
        activeRecording = null;
        stopPending = false;
        if (dropEncoder) {
            encoder = null;
        }
    }

    public static void resumeEncoder(Encoder encoder) {
        // Only PAUSED moves to STARTED; every other state, ERROR included, is left alone.
        if (encoder.state == Encoder.State.PAUSED) {
            encoder.state = Encoder.State.STARTED;
        }
    }
}
