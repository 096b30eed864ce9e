/*
 * Lets tests run a dispatch synchronously and assert right after it.
 */
package app.image.release;

final class Posted {
    /** Runs a DispatchTask as a caller posts it. */
    static void run(Object target, int type, Object payload) {
        new DispatchTask(target, type, payload).run();
    }
}
