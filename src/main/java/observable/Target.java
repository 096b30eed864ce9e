/*
 * Empty marker type that a Controller points at.
 */
package observable;

public interface Target {
}
