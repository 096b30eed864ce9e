/*
 * Single-method callback taking one untyped value, which implementers cast.
 */
package function;

public interface ValueConsumer {
    void accept(Object value);
}
