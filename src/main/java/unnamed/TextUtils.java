package unnamed;

public final class TextUtils {
    /** Null-safe string equality, optionally ignoring case. */
    public static boolean equals(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) return a == b;
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }
}
