/*
 * Base type holding a target, which subclasses refresh.
 */
package video;

import observable.Target;

public abstract class Controller {
    public Target target;

    public abstract void refresh();
}
