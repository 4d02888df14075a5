package unnamed;

public final class kz2 {
    /** Unit-finished hook of MediationRequest: nothing listens to it. */
    public static void c() {
    }
}
