package com.velvovik.adapters.exchange.nativead;

/** Consent state of the user: status is the stored decision (1 = given), and whether GDPR/US rules apply. */
public class ConsentState {
    public int status;
    public boolean gdprApplies;
    public boolean usPrivacyApplies;
    /** The TCF consent string, when one is stored. */
    public String consentString;

    public boolean isUsPrivacyApplied() {
        return usPrivacyApplies;
    }

    public boolean isGdprApplied() {
        return gdprApplies;
    }
}
