package encoder;

/** A codec event for an encoder, run where its executor runs it. */
public abstract class CodecCallback implements Runnable {
    public final Encoder encoder;

    protected CodecCallback(Encoder encoder) {
        this.encoder = encoder;
    }
}
