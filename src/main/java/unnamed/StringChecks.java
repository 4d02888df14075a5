package unnamed;

public final class StringChecks {
    /** True when text contains part. */
    public static boolean matches(String text, String part, boolean ignoreCase) {
        return StringSlice.contains(text, part, ignoreCase);
    }
}
