package util;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out a new id on each call, counting up. */
public final class IdSource {
    public final AtomicInteger next = new AtomicInteger();

    public int getId() {
        return next.getAndIncrement();
    }
}
