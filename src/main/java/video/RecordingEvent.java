/*
 * Event sent to a recording's listener, with a code and an optional cause.
 */
package video;

public final class RecordingEvent {
    public final int code;
    public final Throwable cause;

    public RecordingEvent(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }
}
