package unnamed;

public final class TextSearch {
    /** True when text contains part. */
    public static boolean matches(String text, String part, boolean ignoreCase) {
        return StringSlice.contains(text, part, ignoreCase);
    }
}
