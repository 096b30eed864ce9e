/*
 * Holds a list of untyped entries.
 */
package observable;

import java.util.ArrayList;

public final class Registry {
    public final ArrayList<Object> entries = new ArrayList<>();
}
