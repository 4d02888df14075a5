package com.velvovik.adapters.exchange.nativead;

/** Consent state of the user: d is the stored decision (1 = given), e/d whether GDPR/US rules apply. */
public class a {
    public int d;
    public boolean gdprApplies;
    public boolean usPrivacyApplies;
    /** The TCF consent string, when one is stored. */
    public String consentString;

    public boolean d() {
        return usPrivacyApplies;
    }

    public boolean e() {
        return gdprApplies;
    }
}
