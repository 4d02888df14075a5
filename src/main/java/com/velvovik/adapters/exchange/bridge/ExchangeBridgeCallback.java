package com.velvovik.adapters.exchange.bridge;

/**
 * Told once an exchange HTTP request is done, whatever its outcome.
 */
public interface ExchangeBridgeCallback {
    void onComplete();
}
