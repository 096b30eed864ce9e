/*
 * Runnable tied to one Encoder, whose state and listeners its run can reach.
 */
package encoder;

public abstract class CodecCallback implements Runnable {
    public final Encoder encoder;

    protected CodecCallback(Encoder encoder) {
        this.encoder = encoder;
    }
}
