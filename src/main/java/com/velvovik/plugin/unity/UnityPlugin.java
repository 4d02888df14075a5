package com.velvovik.plugin.unity;

import android.app.Activity;

import com.velvovik.adapters.exchange.rendering.sdk.AppConfigSource;
import com.velvovik.internal.content.screen.FullscreenAdController;
import com.velvovik.internal.content.screen.FullscreenAdLoader;
import com.velvovik.internal.mediation.MediationRequestInfo;
import com.velvovik.internal.mediation.MuteSoundsUpdater;
import com.velvovik.sdk.base.SdkBase;

import unnamed.CallbackRunnable;
import unnamed.ConsentFlowSettings;
import unnamed.SdkServiceLocator;

/**
 * The SDK's bridge for Unity: the game's C# creates one with its listener (an AndroidJavaProxy),
 * initializes the SDK for an id and creates its ad objects; events come back to the listener.
 */
public final class UnityPlugin {

    /** Implemented on the C# side. */
    public interface Listener {
        void onCASCallback(int event, Object data, int code);
    }

    public final Listener listener;

    public UnityPlugin(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts the SDK for casId; the result comes as UnityEvents.INITIALIZED. extras holds key and
     * value pairs.
     */
    public void initialize(Activity activity, String casId, boolean testMode, boolean consentFlow,
                           String unityVersion, String[] extras) {
        MediationRequestInfo request = new MediationRequestInfo();
        request.testMode = testMode;
        request.framework = "Unity";
        request.frameworkVersion = unityVersion;
        request.plugin = this;
        ConsentFlowSettings settings = new ConsentFlowSettings();
        settings.enabled = consentFlow;
        settings.activity = activity;
        request.settings = settings;
        for (int i = 0; i + 1 < extras.length; i += 2) {
            request.parameters.put(extras[i], extras[i + 1]);
        }
        SdkBase.runOnUi(new CallbackRunnable(25, request, new AppConfigSource(casId), activity));
    }

    /** An ad object of the format (1 app open, 2-4 banners, 5 interstitial, 6 rewarded, 7 native). */
    public FullscreenAdController createAd(Activity activity, String casId, int format) {
        return format == 6 ? new FullscreenAdLoader(activity, casId, this)
                : new FullscreenAdController(activity, format, casId, this);
    }

    public void loadAd(FullscreenAdController ad) {
        ad.requestLoad(0);
    }

    public void showAd(FullscreenAdController ad, Activity activity) {
        SdkBase.runOnUi(() -> ad.show(activity));
    }

    public void setMutedAdSounds(boolean muted) {
        SdkServiceLocator.settings.mutedAdSounds = muted;
        SdkBase.mainHandler.post(new MuteSoundsUpdater(muted));
    }
}
