/*
 * Pool subtype with no members of its own.
 */
package observable;

public final class PoolEntry extends Pool {
}
