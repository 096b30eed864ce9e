package video;

import function.ValueConsumer;

public final class ActiveRecording {
    /** Receives each RecordingEvent. */
    public final ValueConsumer eventListener;
    public boolean closed;

    public ActiveRecording(ValueConsumer eventListener) {
        this.eventListener = eventListener;
    }
}
