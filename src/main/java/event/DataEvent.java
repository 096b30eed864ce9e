/*
 * Empty event value that subscribers receive.
 */
package event;

public final class DataEvent {
}
