/*
 * Empty Target type.
 */
package processing;

import observable.Target;

public final class SourceSurface implements Target {
}
