/*
 * Holds one untyped holder object that callers cast.
 */
package camera;

public final class SessionOwner {
    public Object holder;
}
