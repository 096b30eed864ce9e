/*
 * Holds the consumers a result goes to and the dispatcher that decides where the delivering task
 * runs; ResultTask walks the consumers in the order they were added.
 */
package app.image.release;

import function.ValueConsumer;

import java.util.ArrayList;
import java.util.List;

public final class ResultBus {
    public final Dispatcher dispatcher;
    public final List<ValueConsumer> consumers = new ArrayList<>();

    public ResultBus(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public interface Dispatcher {
        void dispatch(Runnable task);
    }
}
