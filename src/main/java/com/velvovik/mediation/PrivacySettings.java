package com.velvovik.mediation;

/**
 * The user's privacy choices as passed to networks; null means not set.
 */
public class PrivacySettings {

    public volatile Boolean consent;
    public volatile Boolean optOutSale;
    public volatile Boolean child;

    /** GDPR consent as seen by the network with this id. */
    public Boolean gdprConsent(int networkId) {
        return consent;
    }

    public Boolean doNotSell() {
        return optOutSale;
    }

    public Boolean childDirected() {
        return child;
    }
}
