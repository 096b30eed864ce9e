/*
 * A typed message for a handler, with flags for whether it has been processed and delivered.
 */
package player;

public final class PlayerMessage {
    public final int type;
    public final Object payload;
    public final MessageHandler handler;
    public boolean processed;
    public boolean delivered;

    public PlayerMessage(int type, Object payload, MessageHandler handler) {
        this.type = type;
        this.payload = payload;
        this.handler = handler;
    }

    /**
     * Synchronized because notifyAll needs this object's monitor. It wakes every thread waiting on
     * the message, and those threads then read both flags as set here.
     */
    public synchronized void markProcessed(boolean delivered) {
        this.delivered = delivered;
        this.processed = true;
        notifyAll();
    }

    public interface MessageHandler {
        void handleMessage(int type, Object payload) throws PlaybackException;
    }
}
