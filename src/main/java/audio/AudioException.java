/*
 * Checked exception that carries only a message, for audio failures.
 */
package audio;

public final class AudioException extends Exception {
    public AudioException(String message) {
        super(message);
    }
}
