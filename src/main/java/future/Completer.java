/*
 * CompletableFuture with set-style method names. Only the first set or setException takes effect;
 * later calls are ignored.
 */
package future;

import java.util.concurrent.CompletableFuture;

public final class Completer extends CompletableFuture<Object> {
    public void set(Object value) {
        complete(value);
    }

    public void setException(Throwable throwable) {
        completeExceptionally(throwable);
    }
}
