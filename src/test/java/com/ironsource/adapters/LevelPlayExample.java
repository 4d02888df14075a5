/*
 * Two Robolectric tests that act as the LevelPlay host. They create adapter and ad-unit classes by
 * name through reflection, drive them in LevelPlay's call order (init, bidding data, load, show,
 * destroy), and record every callback through Events. pangleBanner follows a network adapter's
 * banner from init to removal. casCustomNetwork starts a local config server and runs the SDK's
 * own interstitial and banner as a custom network. Both tests compare the full recorded list in
 * order, so any extra, missing or reordered callback fails them.
 */
package com.ironsource.adapters;

import static com.velvovik.plugin.unity.UnityBridgeExampleTest.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.BaseBanner;
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.bidding.BiddingDataCallback;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner;
import com.velvovik.configserver.ConfigServer;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.plugin.unity.UnityBridgeExampleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays LevelPlay's part: creates the network adapter and its ad unit by class name, calls them as
 * LevelPlay does, shows the banner, and prints what LevelPlay gets back. Then plays it for the SDK
 * as a custom network, its ads mediated through the network adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayExample {

    @Test
    public void pangleBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first map holds the network settings with the slot id, and the second holds the
        // ad-unit data.
        AdData adData = new AdData(Map.of("slotID", "980088188"), Map.of("adUnitId", "banner"));
        Events events = new Events();

        // Created only through its class name, so the test code holds no compile-time reference to
        // the Pangle adapter types.
        BaseAdapter network = (BaseAdapter) Class.forName("com.ironsource.adapters.pangle.PangleAdapter")
                .getConstructor().newInstance();
        network.init(adData, activity, () -> events.add("init success"));
        LevelPlayBaseBanner banner = (LevelPlayBaseBanner) Class.forName("com.ironsource.adapters.pangle.banner.PangleBannerAdapter")
                .getConstructor(NetworkSettings.class).newInstance(new NetworkSettings());
        // The banner reaches its network adapter through this field, so it is set before the
        // bidding and load calls.
        banner.networkAdapter = network;
        banner.collectBiddingData(adData, activity, events);
        banner.loadAd(adData, activity, new ISBannerSize("BANNER"), events);
        // Runs the main looper's queued work, so the posted load callback delivers the view and
        // layout params before the view is attached.
        shadowOf(Looper.getMainLooper()).idle();
        // The opened event is expected after this attach and the idle that follows it.
        activity.addContentView(events.view, events.layoutParams);
        shadowOf(Looper.getMainLooper()).idle();
        // destroyAd has to detach the view; the idle afterwards lets a posted removal run before
        // getParent is checked.
        banner.destroyAd(adData);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("LevelPlay: banner destroyed, view " + (events.view.getParent() == null ? "removed" : "still shown"));

        // The size 320x50 is what ISBannerSize BANNER produces in the layout params passed to
        // onAdLoadSuccess.
        assertEquals(List.of("init success", "bidding data [token]", "banner 320x50", "opened"), events.got);
        assertNull(events.view.getParent());
    }

    @Test
    public void casCustomNetwork() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Points the SDK at a local config server for this package, serving networks 40 and 41;
        // the server is stopped and configUrl cleared at the end.
        ConfigServer server = UnityBridgeExampleTest.start(activity, "com.game.levelplay", "[[2,0],[0,3]]",
                network(40, "Maticoo", 0, "appid", "0123456789abcdef".repeat(4), "banner_id", "4000"),
                network(41, "Monetrix", 0, "appid", "mx-game", "inter_id", "m41"));
        // instanceName carries the price floor as text; the comma form 1,5 is accepted, since this
        // load still reaches loaded.
        AdData adData = new AdData(Map.of("instanceName", "1,5"), Map.of("adUnitId", "cas-inter"));
        Events events = new Events();
        String cas = "com.ironsource.adapters.custom.cas.CASCustom";

        BaseAdapter network = (BaseAdapter) Class.forName(cas + "Adapter").getConstructor().newInstance();
        // Recorded first, and the expected list pins the versions to 4.8.0 and 9.5.0.1.
        events.add("versions " + network.getNetworkSDKVersion() + " / " + network.getAdapterVersion());
        network.init(adData, activity, () -> events.add("init success"));
        BaseInterstitial<Events> interstitial = (BaseInterstitial<Events>) Class.forName(cas + "Interstitial")
                .getConstructor(NetworkSettings.class).newInstance(new NetworkSettings());
        interstitial.loadAd(adData, activity, events);
        // Loads finish off the main looper, so the test waits for the event itself instead of only
        // idling the looper.
        UnityBridgeExampleTest.waitFor(() -> events.got.contains("loaded"));
        // Availability is read once after the load and once after the close, giving true and then
        // false: showing the ad uses it up.
        events.add("available " + interstitial.isAdAvailable(adData));
        interstitial.showAd(adData, activity, events);
        UnityBridgeExampleTest.waitFor(() -> events.got.contains("closed"));
        events.add("available " + interstitial.isAdAvailable(adData));
        interstitial.destroyAd(adData);

        // The banner floor uses a dot, 0.5, the other accepted number form.
        AdData bannerData = new AdData(Map.of("instanceName", "0.5"), Map.of("adUnitId", "cas-banner"));
        BaseBanner<Events> banner = (BaseBanner<Events>) Class.forName(cas + "Banner")
                .getConstructor(NetworkSettings.class).newInstance(new NetworkSettings());
        banner.loadAd(bannerData, activity, new ISBannerSize("BANNER"), events);
        // The view arrives through onAdLoadSuccess, so waiting for it also covers the banner
        // 320x50 event.
        UnityBridgeExampleTest.waitFor(() -> events.view != null);
        activity.addContentView(events.view, events.layoutParams);
        shadowOf(Looper.getMainLooper()).idle();
        banner.destroyAd(bannerData);
        // Stopping the server and clearing configUrl undo the start call, so later tests do not
        // inherit this config source.
        server.stop();
        MainRegistry.configUrl = null;

        assertEquals(List.of("versions 4.8.0 / 9.5.0.1", "init success", "loaded", "available true", "opened",
                "closed", "available false", "banner 320x50", "opened"), events.got);
        // Checked again after destroyAd: the ad is still unavailable.
        assertFalse(interstitial.isAdAvailable(adData));
    }

    /** LevelPlay's side of the listeners: prints and keeps each event. */
    public static class Events implements BannerAdListener, RewardedVideoAdListener, BiddingDataCallback {
        /**
         * Events in arrival order; the tests compare this list against complete expected lists.
         */
        public final List<String> got = new ArrayList<>();
        public View view;
        public FrameLayout.LayoutParams layoutParams;

        public void add(String event) {
            System.out.println("LevelPlay: " + event);
            got.add(event);
        }

        /**
         * keySet prints the key names only, so a successful bid is recorded as bidding data
         * [token].
         */
        @Override public void onSuccess(Map<String, Object> biddingData) { add("bidding data " + biddingData.keySet()); }
        @Override public void onFailure(String error) { add("bidding failed: " + error); }
        /**
         * Keeps the view and params for the test to attach, and records the size taken from the
         * params, such as 320x50 for BANNER.
         */
        @Override public void onAdLoadSuccess(View adView, FrameLayout.LayoutParams params) {
            view = adView;
            layoutParams = params;
            add("banner " + params.width + "x" + params.height);
        }
        @Override public void onAdLoadSuccess() { add("loaded"); }
        /**
         * Only the type and code are recorded, so tests match on them and ignore the message; for
         * example, a no-fill load reads load failed ADAPTER_ERROR_TYPE_NO_FILL 3.
         */
        @Override public void onAdLoadFailed(AdapterErrorType type, int code, String message) { add("load failed " + type + " " + code); }
        @Override public void onAdShowFailed(int code, String message) { add("show failed " + code); }
        @Override public void onAdOpened() { add("opened"); }
        @Override public void onAdClicked() { add("clicked"); }
        @Override public void onAdClosed() { add("closed"); }
        @Override public void onAdRewarded() { add("rewarded"); }
    }
}
