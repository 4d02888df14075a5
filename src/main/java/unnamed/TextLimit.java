package unnamed;

public final class TextLimit {
    public static String take(int n, String text) {
        return StringSlice.take(n, text);
    }
}
