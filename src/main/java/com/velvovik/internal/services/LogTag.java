package com.velvovik.internal.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.Mediation;
import com.velvovik.mediation.PrivacySettings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import unnamed.SdkServiceLocator;

/**
 * The SDK's services singleton: context, tracked ads, connectivity, preferences and the settings
 * read by loaders.
 */
public final class LogTag implements Mediation {

    public static final LogTag instance = new LogTag();
    public static final Mediation shared = instance;
    public static final ContextService contextService = new ContextService();
    public static final AdTracker adCache = new AdTracker();
    public static final PrivacySettings privacy = new PrivacySettings();
    public static final Connectivity connectivity = new Connectivity();
    public static final com.velvovik.internal.consent.ConsentManager consentManager = new com.velvovik.internal.consent.ConsentManager();
    public static final com.velvovik.adapters.exchange.nativead.ConsentState consent = new com.velvovik.adapters.exchange.nativead.ConsentState();
    public static final NumberFormat priceFormat = new DecimalFormat("0.0###", DecimalFormatSymbols.getInstance(Locale.US));

    /** Extras the app passed at initialization, shared by all requests. */
    public static final HashMap extras = new HashMap();
    /** The app's tag for the SDK, at most 25 characters. */
    public static volatile String sdkTag;
    public static volatile int displayLoadsMode;
    public static volatile int flowVariant;
    /** Delay, in ms, before a loaded ad is reported; above 60000 loads wait (see AbstractAdLoader). */
    public static volatile int loadCooldown;

    /** True while an Activity of the app is resumed. */
    public static boolean isEnabled() {
        return contextService.isResumed();
    }

    public static boolean isDebug() {
        return SdkServiceLocator.settings.testMode;
    }

    public void registerContext(Context context) {
        contextService.register(context);
    }

    public void setTestMode(boolean testMode) {
        SdkServiceLocator.settings.testMode = testMode;
    }

    /** Returns true when the task was kept to run on the next Activity resume. */
    public static boolean deferUntilResumed(Runnable task) {
        return contextService.deferUntilResumed(task);
    }

    public static SharedPreferences getPreferences() {
        return contextService.getContext().getSharedPreferences("com.velvovik.sdk", Context.MODE_PRIVATE);
    }

    public static int getLoadCooldown() {
        return loadCooldown;
    }

    @Override
    public String getLogTag() {
        return "Services";
    }
}
