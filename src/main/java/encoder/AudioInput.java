/*
 * Holds each subscriber with the executor its events go to, so one subscriber maps to exactly one
 * executor.
 */
package encoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import observable.Subscriber;

public final class AudioInput {
    public final Map<Subscriber, Executor> subscribers = new HashMap<>();
}
