package com.velvovik.adapters.exchange.rendering.loading;

import java.lang.ref.Reference;

/**
 * A replaceable weak link to a listener or owner.
 */
public final class LoadingHandler {
    public Reference reference;

    public LoadingHandler(Reference reference) {
        this.reference = reference;
    }
}
