package com.velvovik.internal.consent;

import com.velvovik.mediation.Mediation;

import unnamed.ConsentFlowSettings;
import unnamed.ServiceClient;

/**
 * The consent flow: the flow pending for the next initialization and the consent status.
 */
public final class ConsentManager implements Mediation {
    public ConsentFlowSettings pendingFlow = new ConsentFlowSettings();
    public volatile int consentStatus;

    /** Hands a client to the consent service. */
    public void addClient(ServiceClient client, boolean force, boolean silent) {
    }

    @Override
    public String getLogTag() {
        return "Consent";
    }
}
