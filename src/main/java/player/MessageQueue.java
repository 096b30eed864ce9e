/*
 * Empty type with no state or behavior.
 */
package player;

public final class MessageQueue {
}
