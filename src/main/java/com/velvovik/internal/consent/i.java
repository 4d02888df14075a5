package com.velvovik.internal.consent;

import com.velvovik.mediation.Mediation;

import unnamed.ConsentFlowSettings;
import unnamed.ServiceClient;

/**
 * The consent flow: the flow pending for the next initialization (b) and the consent status (d).
 */
public final class i implements Mediation {
    public ConsentFlowSettings b = new ConsentFlowSettings();
    public volatile int d;

    /** Hands a client to the consent service. */
    public void k(ServiceClient client, boolean force, boolean silent) {
    }

    @Override
    public String getLogTag() {
        return "Consent";
    }
}
