/*
 * Hands out ids 0, 1, 2 and so on, atomically across threads.
 */
package util;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdSource {
    public final AtomicInteger next = new AtomicInteger();

    public int getId() {
        return next.getAndIncrement();
    }
}
