/*
 * Wraps an AdContentHolder in a MediationAdBase so held content can travel wherever a mediation ad
 * is expected.
 */
package com.velvovik.internal.integration;

import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.MediationAdBase;

/** A content holder delivered as an ad. */
public final class ContentHolderWrapper extends MediationAdBase {
    public final AdContentHolder holder;

    public ContentHolderWrapper(AdContentHolder holder) {
        this.holder = holder;
    }
}
