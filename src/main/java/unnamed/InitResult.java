package unnamed;

/**
 * The result of SDK initialization given to the init listeners: a null error means success.
 */
public final class InitResult {
    public final String error;
    public final ConfigSource source;
    public final String countryCode;
    public final boolean consentRequired;
    public final int consentStatus;

    public InitResult(String error, ConfigSource source, String countryCode, boolean consentRequired, int consentStatus) {
        this.error = error;
        this.source = source;
        this.countryCode = countryCode;
        this.consentRequired = consentRequired;
        this.consentStatus = consentStatus;
    }
}
