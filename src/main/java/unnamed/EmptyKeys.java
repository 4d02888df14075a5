package unnamed;

import java.util.Collections;
import java.util.Set;

/** The empty, read-only key set of a parameter map that was never filled. */
public final class EmptyKeys {
    public static final Set<String> SET = Collections.emptySet();
}
