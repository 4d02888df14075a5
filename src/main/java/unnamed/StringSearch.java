package unnamed;

public final class StringSearch {
    public static boolean matchesText(String text, String part, boolean ignoreCase) {
        return StringSlice.contains(text, part, ignoreCase);
    }

    public static boolean containsText(String text, String part, boolean ignoreCase) {
        return StringSlice.contains(text, part, ignoreCase);
    }

    public static String replaceText(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
