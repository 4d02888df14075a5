/*
 * Plugs the SDK into Google Mobile Ads mediation. initialize starts the SDK for each configured
 * CAS id, and each Google load request becomes one SDK load of a format code. The per-id init
 * callbacks share a one-element pending counter, so Google gets a single answer. A load first
 * starts the SDK for an id that MainRegistry does not know yet. It then asks an anonymous
 * FullscreenAdController for one load, and that controller's onAdReady wraps the ad for Google and
 * gives Google's returned callback to the bridge.
 */
package com.velvovik.adapters.google;

import android.app.Application;
import android.content.Context;

import com.velvovik.adapters.exchange.rendering.sdk.AppConfigSource;
import com.velvovik.adapters.google.wrapper.MediationAdBridge;
import com.velvovik.adapters.google.wrapper.NativeAdBridgeMapper;
import com.velvovik.internal.content.screen.FullscreenAdController;
import com.velvovik.internal.main.MainAdAdapter;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.mediation.MediationRequestInfo;
import com.velvovik.mediation.core.BannerAdRequest;
import com.velvovik.mediation.core.BannerDisplay;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.plugin.unity.UnityPlugin;
import com.velvovik.sdk.base.SdkBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.NativeAdMapper;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.CallbackRunnable;
import unnamed.InitResult;

/**
 * The SDK as a network of Google Mobile Ads mediation: Google creates this class by name and loads
 * for the CAS id set as the ad unit's "parameter". Each load makes the SDK's ad object of the format;
 * the loaded ad goes to Google in a MediationAdBridge (for native, a NativeAdBridgeMapper over it),
 * which is the ad's listener from then on and forwards its events to Google's callback.
 */
public final class CASMediationAdapter extends Adapter {

    /**
     * Starts the SDK for each ad unit's CAS id, as UnityPlugin.initialize does. Google hears one
     * answer: the first failure, or success once every id is initialized.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback callback,
            List<MediationConfiguration> configurations) {
        // A one-element array lets the callbacks lower the count. It starts at the number of ad
        // units, so with 3 ids success is reported after the third clean result.
        int[] pending = {configurations.size()};
        for (MediationConfiguration configuration : configurations) {
            String casId = configuration.getServerParameters().getString("parameter", "");
            // An empty id stops the loop at once. Ids after it are not started, and setting the
            // count to 0 mutes results from ids that were already started.
            if (casId.isEmpty()) {
                pending[0] = 0;
                callback.onInitializationFailed("The CAS ID cannot be empty");
                return;
            }
            MediationRequestInfo request = new MediationRequestInfo();
            request.plugin = new UnityPlugin((event, result, code) -> {
                String error = ((InitResult) result).error;
                // After the first error or the final success the count is 0, and later results are
                // ignored. For example, with 2 ids the first clean result lowers the count to 1
                // and the second lowers it to 0 and reports success. An error arriving before that
                // reports failure instead.
                if (pending[0] > 0 && error != null) {
                    pending[0] = 0;
                    callback.onInitializationFailed(error);
                } else if (pending[0] > 0 && --pending[0] == 0) {
                    callback.onInitializationSucceeded();
                }
            });
            // Start-up is posted to the UI thread, so initialize returns before any result
            // arrives.
            SdkBase.runOnUi(new CallbackRunnable(25, request, new AppConfigSource(casId), context));
        }
    }

    @Override
    public VersionInfo getVersionInfo() {
        // A MainAdAdapter with an empty id is built here only to read the version string.
        return versionInfo(new MainAdAdapter("").getAdapterVersion());
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return versionInfo(new MainAdAdapter("").getSdkVersion());
    }

    private static VersionInfo versionInfo(String version) {
        String[] parts = version.split("\\.");
        return new VersionInfo(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration configuration,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // The banner height picks the format: 250 or more gives 4, the medium rectangle, so
        // 300x250 gives 4 while 320x50 gives format 2.
        load(configuration, configuration.getAdSize().getHeight() >= 250 ? 4 : 2, callback);
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        load(configuration, 5, callback);
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        load(configuration, 6, callback);
    }

    @Override
    public void loadAppOpenAd(MediationAppOpenAdConfiguration configuration,
            MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> callback) {
        load(configuration, 1, callback);
    }

    @Override
    public void loadNativeAdMapper(MediationNativeAdConfiguration configuration,
            MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback> callback) {
        load(configuration, 7, callback);
    }

    @SuppressWarnings("unchecked")
    private static <T, C extends MediationAdCallback> void load(MediationAdConfiguration configuration, int format,
            MediationAdLoadCallback<T, C> loadCallback) {
        Context context = configuration.getContext();
        String casId = configuration.getServerParameters().getString("parameter", "");
        // The first load for an id starts the SDK for it, as UnityPlugin.initialize does.
        if (MainRegistry.getAdapter(casId) == null) {
            SdkBase.runOnUi(new CallbackRunnable(25, new MediationRequestInfo(), new AppConfigSource(casId), context));
        }
        new FullscreenAdController(context, format, casId, null) {
            // Google answers each load once, so the SDK loads no banner again on its own.
            {
                setAutoLoadEnabled(false);
            }

            @Override
            public void onAdReady(MediationAd ad) {
                // The bridge keeps the controller only weakly, and it becomes the ad's listener
                // before Google hears of the load.
                MediationAdBridge bridge = new MediationAdBridge(format, ad);
                bridge.parentRef = new WeakReference<>(this);
                ad.setListener(bridge);
                if (com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(format)) {
                    // Banner formats 2 to 4 build their view now from the controller's banner
                    // request, with the bridge listening to that view.
                    bridge.view = ((BannerDisplay) ad).createView((BannerAdRequest) adContent, bridge);
                }
                // Only native format 7 is wrapped again, using the application context. The other
                // formats hand Google the bridge itself.
                Object googleAd = format == 7 ? new NativeAdBridgeMapper(
                        (Application) configuration.getContext().getApplicationContext(), bridge) : bridge;
                // Google's onSuccess returns the callback for later ad events. The bridge can
                // forward events to Google only once this assignment has run.
                bridge.callback = loadCallback.onSuccess((T) googleAd);
            }

            @Override
            public void onAdFailedToLoad(unnamed.AdError error) {
                // The SDK's error code and message are carried into Google's AdError under the
                // domain "com.velvovik".
                loadCallback.onFailure(new AdError(error.code, error.getMessage(), "com.velvovik"));
            }
        }.requestLoad(0);
    }
}
