/*
 * Callback for encoder errors, carrying a code, a message and a cause.
 */
package encoder;

public interface EncoderListener {
    void onError(int code, String message, Throwable cause);
}
