/*
 * An open recording: its event listener and whether it has been closed.
 */
package video;

import function.ValueConsumer;

public final class ActiveRecording {
    public final ValueConsumer eventListener;
    public boolean closed;

    public ActiveRecording(ValueConsumer eventListener) {
        this.eventListener = eventListener;
    }
}
