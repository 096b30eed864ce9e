/*
 * Empty marker type that a SessionOwner's holder is expected to be.
 */
package camera;

public final class SessionHolder {
}
