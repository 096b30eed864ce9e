/*
 * Holds a plain list of untyped items.
 */
package holder;

import java.util.ArrayList;
import java.util.List;

public final class ItemHolder {
    public final List<Object> items = new ArrayList<>();
}
