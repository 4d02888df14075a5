package com.velvovik.adapters;

import static com.velvovik.plugin.unity.UnityBridgeExampleTest.loadAndShow;
import static com.velvovik.plugin.unity.UnityBridgeExampleTest.network;
import static com.velvovik.plugin.unity.UnityBridgeExampleTest.start;
import static com.velvovik.plugin.unity.UnityBridgeExampleTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.maticoo.sdk.ad.interstitial.InterstitialAd;
import com.maticoo.sdk.core.MaticooAds;
import com.monetrix.adsdk.Monetrix;
import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.configserver.ConfigServer;
import com.velvovik.internal.bidding.BidAdapter;
import com.velvovik.internal.bidding.BiddingInfo;
import com.velvovik.internal.content.AdContentRequest;
import com.velvovik.internal.content.CoreFailureRulesTest.SilentAdapter;
import com.velvovik.internal.content.banner.BannerAdContent;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.content.screen.FullscreenAdContent;
import com.velvovik.internal.content.screen.FullscreenAdController;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.plugin.unity.UnityBridgeExampleTest.UnityListener;
import com.velvovik.plugin.unity.UnityPlugin;
import com.ysocorp.ysonetwork.YsoNetwork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import unnamed.AdError;
import unnamed.BannerSize;

/**
 * The adapters' jobs, each started from the Unity bridge with a config naming the networks.
 * Network ids and unit ids differ per test: sources and the stand-ins' units are process-wide.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    static final String KEY = "0123456789abcdef".repeat(4);
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ConfigServer server;

    @After
    public void stop() {
        server.stop();
        MainRegistry.configUrl = null;
        LogTag.privacy.consent = LogTag.privacy.optOutSale = LogTag.privacy.child = null;
    }

    /** Collects the unit's bidding signals through the core; returns them or the error. */
    static String signals(AdLoaderConfig adapter, MediationNetworkInfo network, String casId, String unitId)
            throws Exception {
        NativeAdLoader unit = new FullscreenAdContent(5, casId);
        unit.adapter2 = adapter;
        unit.unitId = unitId;
        String[] result = new String[1];
        unit.setBidCallback(new BiddingInfo(new BidAdapter(network, unit), new BiddingInfo.Callback() {
            @Override
            public void onSignals(BiddingInfo info, String signals) {
                result[0] = signals.replace(String.valueOf(unit.loadTime), "<time>");
            }

            @Override
            public void onFailed(BiddingInfo info, AdError error) {
                result[0] = error.toString();
            }
        }));
        unit.collectSignals();
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void maticooInitPrivacyFormatsEventsAndSignal() throws Exception {
        LogTag.privacy.consent = true;
        LogTag.privacy.optOutSale = true;
        LogTag.privacy.child = false;
        server = start(activity, "jobs.maticoo", "[[1],[1],[1],[],[1]]", network(61, "Maticoo", 0, "appid", KEY,
                "banner_id", "6100", "inter_id", "6101", "reward_id", "6102", "native_id", "6103"));
        assertEquals(List.of("1:0", "3:0"), loadAndShow(activity, "jobs.maticoo", 2));
        assertEquals(List.of("1:0", "3:0", "6:0", "2:1"), loadAndShow(activity, "jobs.maticoo", 5));
        assertEquals(List.of("1:0", "3:0", "7:0", "6:0", "2:1"), loadAndShow(activity, "jobs.maticoo", 6));
        assertEquals(List.of("1:0", "3:0"), loadAndShow(activity, "jobs.maticoo", 7));

        AdLoaderConfig maticoo = MediationHelper.findSource("Maticoo").getLoader(false);
        MediationNetworkInfo entry = MainRegistry.getAdapter("jobs.maticoo").calendar.weights.networks[0];
        assertEquals("6101:<time>", signals(maticoo, entry, "jobs.maticoo", "6101"));
        assertEquals("Invalid AdUnit id (10)", signals(maticoo, entry, "jobs.maticoo", "unit-a"));

        // A banner under 50 high is not served; an app key of other than 64 characters is refused,
        // one of 64 starts the SDK with the privacy flags set.
        BannerAdContent small = new BannerAdContent(2, "jobs.maticoo");
        small.size = new BannerSize(320, 32, false, false);
        assertNull(maticoo.loadAd((com.velvovik.mediation.core.BannerAdRequest) small));
        MaticooAdapter other = new MaticooAdapter();
        AdContentRequest init = other.getConfig$com_velvovik_sdk_android_release();
        init.appId = KEY.substring(1);
        other.initAds(init);
        assertEquals("Invalid AppId", init.lastError.getMessage());
        MaticooAds.gdprConsent = MaticooAds.doNotSell = null;
        init.appId = KEY;
        other.initAds(init);
        assertEquals(true, MaticooAds.gdprConsent);
        assertEquals(true, MaticooAds.doNotSell);
        assertEquals(0, (int) MaticooAds.coppa);
    }

    @Test
    public void monetrixRefusedWhenChildDirectedThenLoadsAndShows() throws Exception {
        LogTag.privacy.child = true;
        MonetrixAdapter monetrix = new MonetrixAdapter();
        AdContentRequest init = monetrix.getConfig$com_velvovik_sdk_android_release();
        init.appId = "mx-app";
        monetrix.initAds(init);
        assertEquals("Blocked under COPPA restrictions (2)", init.lastError.toString());
        LogTag.privacy.child = false;
        LogTag.privacy.consent = true;
        LogTag.privacy.optOutSale = true;
        monetrix.initAds(init);
        assertEquals(true, Monetrix.gdprFlag);
        assertEquals(false, Monetrix.ccpaFlag); // do-not-sell true is CCPA false

        server = start(activity, "jobs.monetrix", "[[1],[1],[1]]", network(71, "Monetrix", 0, "appid", "mx-app",
                "banner_id", "m71", "inter_id", "m72", "reward_id", "m73"));
        assertEquals(List.of("1:0", "3:0"), loadAndShow(activity, "jobs.monetrix", 2));
        assertEquals(List.of("1:0", "3:0", "6:0", "2:1"), loadAndShow(activity, "jobs.monetrix", 5));
        assertEquals(List.of("1:0", "3:0", "7:0", "6:0", "2:1"), loadAndShow(activity, "jobs.monetrix", 6));
    }

    @Test
    public void ysoInitSignalAndLoadsFromABidResponseOnly() throws Exception {
        server = start(activity, "jobs.yso", "[[1],[1],[1]]", network(81, "YsoNetwork", 0,
                "banner_id", "y81", "inter_id", "y82", "reward_id", "y83"));
        // Without a bid the waterfall's only unit fails.
        assertEquals(List.of("2:0"), loadAndShow(activity, "jobs.yso", 5));
        AdLoaderConfig yso = MediationHelper.findSource("YsoNetwork").getLoader(false);
        assertEquals(2, yso.getConfig$com_velvovik_sdk_android_release().state); // init task reported success
        MediationNetworkInfo entry = MainRegistry.getAdapter("jobs.yso").calendar.weights.networks[0];
        String signal = signals(yso, entry, "jobs.yso", "y82");
        assertEquals(YsoNetwork.getSignal(), signal);

        // A won bid: the ad object loads the bid's ad from its response and shows it.
        int[] formats = {2, 5, 6};
        String[] units = {"y81", "y82", "y83"};
        for (int i = 0; i < 3; i++) {
            UnityPlugin plugin = new UnityPlugin(new UnityListener());
            FullscreenAdController ad = plugin.createAd(activity, "jobs.yso", formats[i]);
            NativeAdLoader bid = ad.adContent.copy();
            bid.adapter = entry;
            bid.unitId = units[i];
            bid.costPerMille = 4.0;
            bid.adMarkup = "bid-for-" + signal;
            List<String> events = loadAndShow(activity, plugin, ad,
                    () -> ad.onAdLoadSuccess(bid, new BidAdapter(entry, bid)));
            assertEquals(List.of("1:0", "3:0"), events.subList(0, 2));
            assertEquals(4.0, ((UnityListener) plugin.listener).shown.cpm, 0);
        }
    }

    @Test
    public void waterfallByPriceAndLevelSkipsPenalisedFailureRevenueOnceAndExpiry() throws Exception {
        server = start(activity, "jobs.waterfall", "[[],[5,3,3],[5,0,0,2]]",
                network(91, "Maticoo", 0, "appid", KEY, "inter_id", "unit-b", "reward_id", "unit-c"),
                network(92, "Monetrix", 0, "appid", "mx-app", "inter_id", "m92"),
                network(93, "Monetrix", 1, "appid", "mx-app", "inter_id", "m93"),
                network(94, "YsoNetwork", 0, "reward_id", "y94"));
        // 91 ($5) fails; of the two at $3 the higher level (93) comes first and loads.
        UnityPlugin plugin = new UnityPlugin(new UnityListener());
        FullscreenAdController ad = plugin.createAd(activity, "jobs.waterfall", 5);
        assertEquals(List.of("1:0", "3:0", "6:0", "2:1"), loadAndShow(activity, plugin, ad, () -> plugin.loadAd(ad)));
        UnityListener unity = (UnityListener) plugin.listener;
        assertEquals("m93", unity.shown.unitId);
        assertEquals(3.0, unity.shown.revenue, 0); // the adapter's and the automatic impression count once

        // The shown ad expired and was destroyed; a show now fails, and the next load skips 91.
        plugin.showAd(ad, activity);
        waitFor(() -> unity.events.contains("4:1"));
        ShadowLog.clear();
        unity.events.clear();
        plugin.loadAd(ad);
        waitFor(() -> unity.events.contains("1:0"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Maticoo: Skipped with penalty")));

        // Every unit of the format fails: the highest error code of the units is reported (Maticoo's
        // malformed unit, 10, over YSO's missing bid, 0).
        assertEquals(List.of("2:10"), loadAndShow(activity, "jobs.waterfall", 6));
        assertTrue(!InterstitialAd.isReady("unit-b"));
    }

    @Test
    public void autoReloadAfterShowAndCallbacksInOrder() throws Exception {
        server = start(activity, "jobs.reload", "[[],[1]]", network(95, "Maticoo", 0, "appid", KEY,
                "inter_id", "9501"));
        FullscreenAdController[] ad = new FullscreenAdController[1];
        UnityListener unity = new UnityListener() {
            @Override
            public void onCASCallback(int event, Object data, int code) {
                super.onCASCallback(event, data, code);
                // The user taps the ad while it is shown.
                if (event == 3) ad[0].onAdClicked(ad[0].currentAd);
            }
        };
        UnityPlugin plugin = new UnityPlugin(unity);
        ad[0] = plugin.createAd(activity, "jobs.reload", 5);
        ad[0].setAutoLoadEnabled(true); // loads at once
        waitFor(() -> unity.events.contains("1:0"));
        MediationAd first = ad[0].currentAd;
        plugin.showAd(ad[0], activity);
        waitFor(() -> unity.events.size() == 5);
        assertEquals(List.of("1:0", "3:0", "5:0", "6:0", "1:0"), unity.events);
        assertTrue(first.isExpired() && ad[0].currentAd != first);
    }

    @Test
    public void mutedSoundsFromUnityReachEveryInitializedAdapter() throws Exception {
        server = start(activity, "jobs.mute", "[[],[1]]", network(97, "YsoNetwork", 0, "inter_id", "y97"));
        loadAndShow(activity, "jobs.mute", 5); // creates and initializes the YSO adapter
        SilentAdapter on = new SilentAdapter(true);
        SilentAdapter off = new SilentAdapter(false);
        MediationHelper.getSource(98).adapter = on;
        MediationHelper.getSource(99).adapter = off;
        new UnityPlugin(new UnityListener()).setMutedAdSounds(true);
        waitFor(() -> on.muted != null);
        assertEquals(true, on.muted);
        assertNull(off.muted);
    }
}
