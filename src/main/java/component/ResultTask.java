/*
 * Delivers one Result to every consumer of a ResultBus, in list order, on whatever thread runs the
 * task.
 */
package component;

import app.image.release.ResultBus;

import function.ValueConsumer;

public final class ResultTask implements Runnable {
    public final Result result;
    public final ResultBus bus;

    public ResultTask(Result result, ResultBus bus) {
        this.result = result;
        this.bus = bus;
    }

    @Override
    public void run() {
        for (ValueConsumer consumer : bus.consumers) {
            consumer.accept(result);
        }
    }
}
