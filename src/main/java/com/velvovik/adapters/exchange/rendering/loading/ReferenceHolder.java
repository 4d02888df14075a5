package com.velvovik.adapters.exchange.rendering.loading;

import java.lang.ref.Reference;

/**
 * A replaceable weak link to a listener or owner.
 */
public final class ReferenceHolder {
    public Reference reference;

    public ReferenceHolder(Reference reference) {
        this.reference = reference;
    }
}
