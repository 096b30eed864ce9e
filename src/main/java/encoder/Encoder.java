/*
 * Encoder with a lifecycle state starting at CONFIGURED, listeners that hear errors, and a list of
 * completers.
 */
package encoder;

import future.Completer;

import java.util.ArrayList;
import java.util.List;

public final class Encoder {
    public final List<EncoderListener> listeners = new ArrayList<>();
    public final List<Completer> completers = new ArrayList<>();
    public State state = State.CONFIGURED;

    public void reportError(int code, String message, Throwable cause) {
        // State is set before the listeners run, so a listener already sees ERROR. A repeated
        // report can be told apart by that state.
        state = State.ERROR;
        for (EncoderListener listener : listeners) {
            listener.onError(code, message, cause);
        }
    }

    public enum State {
        CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED
    }
}
