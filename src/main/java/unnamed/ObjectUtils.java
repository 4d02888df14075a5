package unnamed;

public final class ObjectUtils {
    /** True when both are the same instance. */
    public static boolean isSame(Object a, Object b) {
        return a == b;
    }
}
