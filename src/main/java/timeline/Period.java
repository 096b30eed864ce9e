/*
 * Mutable period with an untyped uid and an offset.
 */
package timeline;

public final class Period {
    public Object uid;
    public long offset;

    public Period(Object uid, long offset) {
        this.uid = uid;
        this.offset = offset;
    }
}
