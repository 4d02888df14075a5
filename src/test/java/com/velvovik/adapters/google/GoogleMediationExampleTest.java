/*
 * Drives the SDK's Google mediation adapter the way Google Mobile Ads would. A local config server
 * supplies the networks and weights, the adapter is created by class name, and each format is
 * loaded with one shared Bundle. Each load gets a fresh GoogleAd, which keeps the returned ad and
 * logs every callback in order. Each block waits on that ad's event count and then compares the
 * whole list. TestNetwork serves app open and native. The second test checks initialize's error
 * for an empty id, the version info and one interstitial from another network, and the @After
 * method stops the server and clears the static config URL.
 */
package com.velvovik.adapters.google;

import static com.velvovik.plugin.unity.UnityBridgeExampleTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.google.wrapper.MediationAdBridge;
import com.velvovik.configserver.ConfigServer;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.mediation.NativeAdContent;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.AdSource;
import com.velvovik.mediation.core.AppOpenAdRequest;
import com.velvovik.mediation.core.InitRequest;
import com.velvovik.mediation.core.InterstitialAdRequest;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.mediation.core.NativeAdRequest;
import com.velvovik.plugin.unity.UnityBridgeExampleTest;
import com.velvovik.sdk.base.SdkBase;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Google Mobile Ads' part: creates the SDK's mediation adapter by class name, loads each
 * format for a CAS id given as the ad unit's server parameter, shows the fullscreen ads through the
 * returned ad and prints what Google's callbacks receive.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMediationExampleTest {

    /** Google's side of one ad: the load result and the events its ad callback gets. */
    @SuppressWarnings("rawtypes")
    static final class GoogleAd implements MediationAdLoadCallback, MediationBannerAdCallback,
            MediationInterstitialAdCallback, MediationRewardedAdCallback, MediationAppOpenAdCallback,
            MediationNativeAdCallback {
        /**
         * Callbacks in arrival order. The tests wait on the size of this list, so one extra or
         * missing callback changes when a wait returns and makes the equality check fail.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Set by onSuccess. The tests poll it for non-null to learn that the load finished, then
         * cast it to the format's mediation ad type.
         */
        Object ad;

        void add(String event) {
            events.add(event);
            System.out.println("Google <- " + event);
        }

        /**
         * Returns itself, so Google's later events for this ad reach the same object and land in
         * the same events list.
         */
        @Override
        public MediationAdCallback onSuccess(Object ad) {
            this.ad = ad;
            add("loaded " + ad.getClass().getSimpleName());
            return this;
        }

        /**
         * Logs only the error code; the medium rectangle load at the end expects code 3 here.
         */
        @Override
        public void onFailure(AdError error) {
            add("load failed " + error.getCode());
        }

        @Override
        public void onAdOpened() {
            add("opened");
            // The user taps the ad while it is open: its network reports the click.
            MediationAd core = ((MediationAdBridge) ad).coreAd;
            core.getListener().onAdClicked(core);
        }

        @Override
        public void onAdClosed() {
            add("closed");
        }

        @Override
        public void reportAdImpression() {
            add("impression");
        }

        @Override
        public void reportAdClicked() {
            add("click");
        }

        @Override
        public void onAdFailedToShow(AdError error) {
            add("show failed " + error.getCode());
        }

        @Override
        public void onVideoStart() {
            add("video start");
        }

        @Override
        public void onVideoComplete() {
            add("video complete");
        }

        @Override
        public void onUserEarnedReward() {
            add("reward");
        }
    }

    /**
     * A network of the run for the formats that no network here loads: app open (Monetrix's
     * interstitial shown as one) and native (an ad with every asset).
     */
    static final class TestNetwork extends AdLoaderConfig {
        /**
         * Kept so the test can check the mapper's icon by identity and fire the click on this ad's
         * own listener.
         */
        NativeAdContent nativeAd;

        @Override
        public String getAdapterVersion() {
            return "1";
        }

        @Override
        public String getSdkVersion() {
            return "1";
        }

        /**
         * Always reports ready, which is why initAds can stay empty.
         */
        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public void initAds(InitRequest request) {
        }

        @Override
        public AdSource loadAd(AppOpenAdRequest request) {
            // Borrows the interstitial loader of the network named in the config, so that network
            // must be configured. The cast treats the app open request as an
            // InterstitialAdRequest.
            return MediationHelper.findSource("Monetrix").getLoader(false).loadAd((InterstitialAdRequest) request);
        }

        @Override
        public AdSource loadAd(NativeAdRequest request) {
            // Builds a new ad on each call with every text asset, a 4.5 rating and an icon; the
            // media content view is a plain View.
            nativeAd = new NativeAdContent() {
                @Override
                public View createMediaContentView(Context context) {
                    return new View(context);
                }
            };
            nativeAd.setHeadline("Headline");
            nativeAd.setBody("Body");
            nativeAd.setCallToAction("Install");
            nativeAd.setAdvertiser("Advertiser");
            nativeAd.setPrice("Free");
            nativeAd.setStore("Store");
            nativeAd.setStarRating(4.5);
            nativeAd.setIcon(new ColorDrawable());
            SdkBase.post(() -> request.deliverContent(nativeAd, null));
            return nativeAd;
        }
    }

    ConfigServer server;

    @After
    public void stop() {
        server.stop();
        // Clearing the static URL keeps the next test from reaching this test's server.
        MainRegistry.configUrl = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void googleMobileAds() throws Exception {
        TestNetwork network = new TestNetwork();
        // Makes source 36 use the test network as its adapter, matching the second network entry
        // in the config.
        MediationHelper.getSource(36).adapter = network;
        // Network 35 gets an app id plus banner, interstitial and rewarded unit ids; network 36
        // gets none. Of the five weight rows, the first three give all weight to the first network
        // and the last two to the second.
        server = new ConfigServer(new JSONObject().put("networks", new JSONArray().put(
                UnityBridgeExampleTest.network(35, "Monetrix", 0, "appid", "mx-google", "banner_id", "g1",
                        "inter_id", "g2", "reward_id", "g3")).put(UnityBridgeExampleTest.network(36, "Test", 0)))
                .put("weights", new JSONArray("[[1,0],[1,0],[1,0],[0,1],[0,1]]")).toString());
        // Points the SDK at the local server before any load begins.
        MainRegistry.configUrl = server.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Google creates the adapter by its class name and gives the CAS id as the unit's parameter.
        Adapter adapter = (Adapter) Class.forName("com.velvovik.adapters.google.CASMediationAdapter")
                .getDeclaredConstructor().newInstance();
        Bundle parameters = new Bundle();
        // Every load below reuses this one Bundle, so they all use the same id.
        parameters.putString("parameter", "com.game.google");

        System.out.println("Banner:");
        GoogleAd banner = new GoogleAd();
        adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, parameters, new AdSize(320, 50)), banner);
        waitFor(() -> banner.ad != null);
        // LayoutParams(-2, -2) is WRAP_CONTENT in both directions. The wait for more events starts
        // only after the view is attached.
        activity.addContentView(((MediationBannerAd) banner.ad).getView(), new ViewGroup.LayoutParams(-2, -2));
        // Four events: load, open, impression, and the click that onAdOpened fires.
        waitFor(() -> banner.events.size() == 4);
        assertEquals(List.of("loaded MediationAdBridge", "opened", "impression", "click"), banner.events);

        System.out.println("Interstitial:");
        GoogleAd interstitial = new GoogleAd();
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameters), interstitial);
        waitFor(() -> interstitial.ad != null);
        ((MediationInterstitialAd) interstitial.ad).showAd(activity);
        // Five events. The click fired in onAdOpened is logged after "closed" here, as the
        // expected list shows.
        waitFor(() -> interstitial.events.size() == 5);
        ((MediationInterstitialAd) interstitial.ad).showAd(activity); // shown once only
        // The second show adds one event, a show failure with code 0, and no second open.
        waitFor(() -> interstitial.events.size() == 6);
        assertEquals(List.of("loaded MediationAdBridge", "opened", "impression", "closed", "click", "show failed 0"),
                interstitial.events);

        System.out.println("Rewarded:");
        GoogleAd rewarded = new GoogleAd();
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameters), rewarded);
        waitFor(() -> rewarded.ad != null);
        ((MediationRewardedAd) rewarded.ad).showAd(activity);
        // Eight events: rewarded adds video start before the open, and video complete and reward
        // before the close.
        waitFor(() -> rewarded.events.size() == 8);
        assertEquals(List.of("loaded MediationAdBridge", "video start", "opened", "impression", "video complete",
                "reward", "closed", "click"), rewarded.events);

        System.out.println("App open:");
        GoogleAd appOpen = new GoogleAd();
        // Weights send app open to the test network, whose loadAd reuses the first network's
        // interstitial.
        adapter.loadAppOpenAd(new MediationAppOpenAdConfiguration(activity, parameters), appOpen);
        waitFor(() -> appOpen.ad != null);
        ((MediationAppOpenAd) appOpen.ad).showAd(activity);
        waitFor(() -> appOpen.events.size() == 5);
        assertEquals(List.of("loaded MediationAdBridge", "opened", "impression", "closed", "click"), appOpen.events);

        System.out.println("Native:");
        GoogleAd nativeAd = new GoogleAd();
        // Native loads through loadNativeAdMapper, so the stored object is a NativeAdBridgeMapper,
        // as the first event shows, not a MediationAdBridge.
        adapter.loadNativeAdMapper(new MediationNativeAdConfiguration(activity, parameters), nativeAd);
        waitFor(() -> nativeAd.ad != null);
        NativeAdMapper mapper = (NativeAdMapper) nativeAd.ad;
        // Each asset set in TestNetwork.loadAd must come back from the mapper unchanged.
        assertEquals(List.of("Headline", "Advertiser", "Body", "Install", "Free", "Store", 4.5),
                List.of(mapper.getHeadline(), mapper.getAdvertiser(), mapper.getBody(), mapper.getCallToAction(),
                        mapper.getPrice(), mapper.getStore(), mapper.getStarRating()));
        // The same Drawable instance, so the mapper hands out the network's icon itself.
        assertSame(network.nativeAd.getIcon(), mapper.getIcon().getDrawable());
        // Both overrides are true, so Google leaves clicks and impressions to the adapter; that is
        // why the test fires the click itself below.
        assertTrue(mapper.getOverrideClickHandling() && mapper.getOverrideImpressionRecording());
        assertNotNull(mapper.getMediaView());
        // Google shows the media view: once it is seen the SDK counts the impression; then a tap.
        activity.addContentView(mapper.getMediaView(), new ViewGroup.LayoutParams(100, 100));
        // Idles the main looper in 250 ms steps for at most 100 rounds (25 s of looper time) until
        // the impression follows the load event.
        for (int i = 0; i < 100 && nativeAd.events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        // The tap goes to the native ad's own listener, and the SDK relays it to Google as
        // "click".
        network.nativeAd.getListener().onAdClicked(network.nativeAd);
        waitFor(() -> nativeAd.events.size() == 3);
        assertEquals(List.of("loaded NativeAdBridgeMapper", "impression", "click"), nativeAd.events);

        // No network serves a medium rectangle: Google hears the SDK's no fill, once (no reloads).
        GoogleAd mrec = new GoogleAd();
        adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, parameters, new AdSize(300, 250)), mrec);
        // After the first event, ten more seconds of looper time pass, so any reload would add
        // events before the check.
        waitFor(() -> !mrec.events.isEmpty());
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        // 3 is Google's no fill error code.
        assertEquals(List.of("load failed 3"), mrec.events);
    }

    @Test
    public void initializeAndMaticooInterstitial() throws Exception {
        // One network with only an app id and an interstitial unit; only the second of the five
        // weight rows is non-zero.
        server = new ConfigServer(new JSONObject().put("networks", new JSONArray().put(UnityBridgeExampleTest.network(
                40, "Maticoo", 0, "appid", "0123456789abcdef".repeat(4), "inter_id", "4001")))
                .put("weights", new JSONArray("[[0],[1],[0],[0],[0]]")).toString());
        MainRegistry.configUrl = server.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructed directly here, unlike the reflective creation in the first test.
        Adapter adapter = new CASMediationAdapter();
        List<String> results = new ArrayList<>();
        InitializationCompleteCallback callback = new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                results.add("initialized");
            }

            @Override
            public void onInitializationFailed(String errorMessage) {
                results.add(errorMessage);
            }
        };
        Bundle parameters = new Bundle();
        parameters.putString("parameter", "com.game.google.maticoo");
        // The empty Bundle's call answers before this one, so its error comes first in results.
        adapter.initialize(activity, callback, List.of(new MediationConfiguration(parameters)));
        adapter.initialize(activity, callback, List.of(new MediationConfiguration(new Bundle())));
        waitFor(() -> results.size() == 2);
        assertEquals(List.of("The CAS ID cannot be empty", "initialized"), results);
        // Adapter and SDK versions are both expected to read 4.8.0.
        VersionInfo version = adapter.getVersionInfo();
        VersionInfo sdkVersion = adapter.getSDKVersionInfo();
        assertEquals(List.of(4, 8, 0, 4, 8, 0), List.of(version.getMajorVersion(), version.getMinorVersion(),
                version.getMicroVersion(), sdkVersion.getMajorVersion(), sdkVersion.getMinorVersion(),
                sdkVersion.getMicroVersion()));

        System.out.println("Maticoo interstitial:");
        // Maticoo reports only that the ad was shown: Google still hears one impression.
        GoogleAd interstitial = new GoogleAd();
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameters), interstitial);
        waitFor(() -> interstitial.ad != null);
        ((MediationInterstitialAd) interstitial.ad).showAd(activity);
        waitFor(() -> interstitial.events.contains("closed"));
        // Here the click fired in onAdOpened lands before the impression, unlike the first test's
        // interstitial.
        assertEquals(List.of("loaded MediationAdBridge", "opened", "click", "impression", "closed"), interstitial.events);
    }
}
