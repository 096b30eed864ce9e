/*
 * Holds one SurfaceOwner reference.
 */
package video;

public final class SurfaceProvider {
    public SurfaceOwner owner;
}
