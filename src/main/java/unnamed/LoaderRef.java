/*
 * A mutable holder for one loader; the field starts out null.
 */
package unnamed;

import com.velvovik.internal.content.AbstractAdLoader;

public final class LoaderRef {
    public AbstractAdLoader loader;
}
