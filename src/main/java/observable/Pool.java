/*
 * Holds a registry and a list of members.
 */
package observable;

import java.util.ArrayList;
import java.util.List;

public class Pool {
    public Registry registry = new Registry();
    public final List<Object> members = new ArrayList<>();
}
