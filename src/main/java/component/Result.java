/*
 * Empty result value that ResultTask hands to each consumer.
 */
package component;

public final class Result {
}
