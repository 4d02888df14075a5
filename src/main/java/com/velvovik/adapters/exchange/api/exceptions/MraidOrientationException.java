/*
 * A checked exception that only carries a message up to Exception.
 */
package com.velvovik.adapters.exchange.api.exceptions;

public class MraidOrientationException extends Exception {
    public MraidOrientationException(String message) {
        super(message);
    }
}
