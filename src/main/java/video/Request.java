/*
 * Empty type with no state.
 */
package video;

public final class Request {
}
