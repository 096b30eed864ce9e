/*
 * Guards for GL calls; each throws IllegalStateException when the GL state or the current thread
 * is not the expected one.
 */
package gl;

public final class GlUtils {
    public static void checkInitialized(boolean actual, boolean expected) {
        if (actual != expected) {
            // For actual false and expected true the message reads GL is not initialized; for
            // actual true and expected false it reads GL is initialized.
            throw new IllegalStateException("GL is " + (actual ? "" : "not ") + "initialized");
        }
    }

    public static void checkGlThread(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Not on the GL thread");
        }
    }
}
