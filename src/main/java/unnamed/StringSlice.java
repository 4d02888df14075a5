package unnamed;

import java.util.Locale;

public final class StringSlice {
    /** The first n characters of text, or all of it when shorter. */
    public static String take(int n, String text) {
        return text.length() > n ? text.substring(0, n) : text;
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        if (text == null) return false;
        return ignoreCase ? text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT))
                : text.contains(part);
    }
}
