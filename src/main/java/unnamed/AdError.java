package unnamed;

/**
 * A mediation error: a code and a message. Not a Throwable; it is passed to callbacks. A null
 * message reads as the default text of the code.
 */
public class AdError {

    public static final AdError NONE = new AdError(1, "No ad available");
    public static final AdError NO_FILL = new AdError(3, "No Fill");
    public static final AdError NOT_INITIALIZED = new AdError(7, "Adapter not initialized");
    public static final AdError TIMEOUT = new AdError(8, "Timeout");
    public static final AdError NOT_READY = new AdError(1, "Ad not ready");
    /** A failure that does not block the adapter: network 0 treats it as initialized. */
    public static final AdError IGNORABLE = new AdError(0, "Ignorable error");
    public static final AdError NO_CONNECTION = new AdError(2, "No internet connection");

    public final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdError(String message) {
        this(0, message);
    }

    public String getMessage() {
        if (message != null) return message;
        switch (code) {
            case 3:
                return "No Fill";
            case 7:
                return "Adapter not available";
            case 8:
                return "Timeout";
            case 10:
                return "Invalid configuration";
            case 11:
                return "Load cooldown";
            case 13:
                return "Required context (Activity) not found";
            default:
                return "Internal error";
        }
    }

    @Override
    public String toString() {
        return getMessage() + " (" + code + ")";
    }
}
