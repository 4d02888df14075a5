/*
 * Load request for the app open format; it adds nothing to AdLoadRequest.
 */
package com.velvovik.mediation.core;

public interface AppOpenAdRequest extends AdLoadRequest {
}
