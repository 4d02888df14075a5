/*
 * Load request for rewarded ads; it adds nothing to AdLoadRequest.
 */
package com.velvovik.mediation.core;

public interface RewardedAdRequest extends AdLoadRequest {
}
