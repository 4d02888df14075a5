/*
 * Load request for native ads that adds whether video starts muted.
 */
package com.velvovik.mediation.core;

public interface NativeAdRequest extends AdLoadRequest {
    boolean isStartMuted();
}
