package future;

import java.util.concurrent.CompletableFuture;

/** Completes the future that its caller reads. */
public final class Completer extends CompletableFuture<Object> {
    public void set(Object value) {
        complete(value);
    }

    public void setException(Throwable throwable) {
        completeExceptionally(throwable);
    }
}
