/*
 * Receives DataEvent values; AudioInput keeps each subscriber with its executor.
 */
package observable;

import event.DataEvent;

public interface Subscriber {
    void onEvent(DataEvent event);
}
