/*
 * Error with code 0 that carries a Throwable; its text is the message followed by the cause's full
 * stack trace.
 */
package com.velvovik.internal.content;

import android.util.Log;

import unnamed.AdError;

public final class AdErrorWithCause extends AdError {

    public final Throwable cause;

    public AdErrorWithCause(String message, Throwable cause) {
        super(0, message);
        this.cause = cause;
    }

    @Override
    public String toString() {
        return getMessage()
                + "\nCause: " + Log.getStackTraceString(cause);
    }

}
