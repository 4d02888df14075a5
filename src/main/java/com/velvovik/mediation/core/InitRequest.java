package com.velvovik.mediation.core;

import android.content.Context;

import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.PrivacySettings;

/**
 * The request an adapter receives in initAds; it ends in onInitSuccess or reportFailure.
 */
public interface InitRequest extends AdRequest {
    /** The configured app id, or null after reporting a failure. */
    String getAppId();

    void onInitSuccess();

    default PrivacySettings getPrivacy() {
        return LogTag.privacy;
    }

    default boolean isDebug() {
        return LogTag.isDebug();
    }

    default Context getContext() {
        return LogTag.contextService.getContext();
    }

    default ContextService getContextService() {
        return LogTag.contextService;
    }
}
