package unnamed;

public final class Strings {
    public static boolean containsChar(String text, char c) {
        return text.indexOf(c) >= 0;
    }
}
