package unnamed;

public final class StringCompare {
    public static boolean areEqual(String a, String b) {
        return Equality.areEqual(a, b);
    }
}
