/*
 * Checked exception with a message, thrown by message handlers.
 */
package player;

public final class PlaybackException extends Exception {
    public PlaybackException(String message) {
        super(message);
    }
}
