/*
 * Load request for interstitials; it adds nothing to AdLoadRequest.
 */
package com.velvovik.mediation.core;

public interface InterstitialAdRequest extends AdLoadRequest {
}
