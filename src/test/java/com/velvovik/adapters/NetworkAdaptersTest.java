/*
 * Runs the Maticoo, Monetrix and YsoNetwork adapters end to end from UnityPlugin. Each test starts
 * a config server whose layout lists, per ad format, the price of each named network in order,
 * with 0 leaving a network out of that format. It then checks the event strings, impression,
 * exchange signals and loss notices that result. An ExchangeServer runs only where bidding is
 * tested. stop() shuts both servers down and resets the static URLs and privacy flags so no test
 * leaks into the next. Some tests also call an adapter's initAds directly to check app-id and
 * privacy handling.
 */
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
import com.velvovik.adapters.ysonetwork.YsoNetworkInterstitialAd;
import com.velvovik.configserver.ConfigServer;
import com.velvovik.exchangeserver.ExchangeServer;
import com.velvovik.internal.content.AdContentRequest;
import com.velvovik.internal.content.CoreFailureRulesTest.SilentAdapter;
import com.velvovik.internal.content.banner.BannerAdContent;
import com.velvovik.internal.content.screen.FullscreenAdController;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.plugin.unity.CASBridgeImpression;
import com.velvovik.plugin.unity.UnityBridgeExampleTest.UnityListener;
import com.velvovik.plugin.unity.UnityPlugin;
import com.ysocorp.ysonetwork.YsoNetwork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import unnamed.BannerSize;

/**
 * The adapters' jobs, each started from the Unity bridge with a config naming the networks.
 * Network ids and unit ids differ per test: sources and the stand-ins' units are process-wide.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    /**
     * 16 characters repeated 4 times gives 64, the app-key length the Maticoo test accepts;
     * KEY.substring(1) gives 63, which is refused.
     */
    static final String KEY = "0123456789abcdef".repeat(4);
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ConfigServer server;
    ExchangeServer exchange;

    @After
    public void stop() {
        // Every test sets server, so it is stopped unconditionally; exchange is started only by
        // some tests.
        server.stop();
        if (exchange != null) exchange.stop();
        MainRegistry.configUrl = MainRegistry.bidUrl = null;
        LogTag.privacy.consent = LogTag.privacy.optOutSale = LogTag.privacy.child = null;
    }

    /** Starts the bid exchange stand-in and sets its URL. */
    ExchangeServer exchange() throws Exception {
        exchange = new ExchangeServer();
        // Loads ask for bids at this URL; stop() clears it again.
        MainRegistry.bidUrl = exchange.url();
        return exchange;
    }

    /** Loads and shows one ad of the format; returns what Unity was shown. */
    CASBridgeImpression loadAndShowAd(String casId, int format) throws Exception {
        // A fresh plugin and listener each time, so shown holds only this ad's impression.
        UnityPlugin plugin = new UnityPlugin(new UnityListener());
        FullscreenAdController ad = plugin.createAd(activity, casId, format);
        // Only the first two events, the load and the show, are checked; the rest depend on
        // format.
        assertEquals(List.of("1:0", "3:0"), loadAndShow(activity, plugin, ad, () -> plugin.loadAd(ad)).subList(0, 2));
        return ((UnityListener) plugin.listener).shown;
    }

    @Test
    public void maticooInitPrivacyFormatsEventsAndBiddingMark() throws Exception {
        // These flags must be set before the adapter starts; the asserts on MaticooAds below read
        // the values they produce.
        LogTag.privacy.consent = true;
        LogTag.privacy.optOutSale = true;
        LogTag.privacy.child = false;
        server = start(activity, "jobs.maticoo", "[[1],[1],[1],[],[1]]", network(61, "Maticoo", 0, "appid", KEY,
                "banner_id", "6100", "inter_id", "6101", "reward_id", "6102", "native_id", "6103"));
        // Format 2 is the banner, 5 the interstitial and 6 the rewarded ad, matching the unit ids
        // checked in the YSO test; each format has its own expected event list.
        assertEquals(List.of("1:0", "3:0"), loadAndShow(activity, "jobs.maticoo", 2));
        assertEquals(List.of("1:0", "3:0", "6:0", "2:1"), loadAndShow(activity, "jobs.maticoo", 5));
        assertEquals(List.of("1:0", "3:0", "7:0", "6:0", "2:1"), loadAndShow(activity, "jobs.maticoo", 6));
        assertEquals(List.of("1:0", "3:0"), loadAndShow(activity, "jobs.maticoo", 7));

        // Marked as a bidder it stays in the waterfall: the exchange, which bids as YSO, gets nothing.
        exchange().prices.put("YSO_BIDDING", 4.0);
        server.stop();
        server = start(activity, "jobs.maticoo.bid", "[[],[2]]", network(62, "Maticoo", 0, "appid", KEY,
                "bidding", "1", "inter_id", "6101"));
        CASBridgeImpression shown = loadAndShowAd("jobs.maticoo.bid", 5);
        // Revenue 2.0 is the layout price [2] for the interstitial.
        assertEquals(List.of("6101", 2.0), List.of(shown.unitId, shown.revenue));
        assertTrue(exchange.signals.isEmpty());

        AdLoaderConfig maticoo = MediationHelper.findSource("Maticoo").getLoader(false);

        // A banner under 50 high is not served; an app key of other than 64 characters is refused,
        // one of 64 starts the SDK with the privacy flags set.
        BannerAdContent small = new BannerAdContent(2, "jobs.maticoo");
        small.size = new BannerSize(320, 32, false, false);
        assertNull(maticoo.loadAd((com.velvovik.mediation.core.BannerAdRequest) small));
        MaticooAdapter other = new MaticooAdapter();
        AdContentRequest init = other.getConfig$com_velvovik_sdk_android_release();
        // 63 characters, one short of 64.
        init.appId = KEY.substring(1);
        other.initAds(init);
        assertEquals("Invalid AppId", init.lastError.getMessage());
        // Cleared so the asserts prove this init set the flags.
        MaticooAds.gdprConsent = MaticooAds.doNotSell = null;
        init.appId = KEY;
        other.initAds(init);
        assertEquals(true, MaticooAds.gdprConsent);
        assertEquals(true, MaticooAds.doNotSell);
        // Child false passes to the SDK as 0.
        assertEquals(0, (int) MaticooAds.coppa);
    }

    @Test
    public void monetrixRefusedWhenChildDirectedThenLoadsAndShows() throws Exception {
        LogTag.privacy.child = true;
        MonetrixAdapter monetrix = new MonetrixAdapter();
        AdContentRequest init = monetrix.getConfig$com_velvovik_sdk_android_release();
        init.appId = "mx-app";
        monetrix.initAds(init);
        // Child-directed traffic stops init with an error and no SDK start.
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
    public void ysoBidAboveTheWaterfallWinsLoadsWithItsMarkupAndShows() throws Exception {
        // YSO bids 4.0, above Monetrix's 2 in the interstitial waterfall, so it wins every format.
        exchange().prices.put("YSO_BIDDING", 4.0);
        // Banner and rewarded have YSO alone; the interstitial's waterfall has Monetrix at $2.
        server = start(activity, "jobs.yso", "[[0,1],[2,1],[0,1]]", network(74, "Monetrix", 0, "appid", "mx-app",
                "inter_id", "m74"), network(81, "YsoNetwork", 0, "bidding", "1",
                "banner_id", "y81", "inter_id", "y82", "reward_id", "y83"));
        int[] formats = {2, 5, 6};
        for (int i = 0; i < 3; i++) {
            CASBridgeImpression shown = loadAndShowAd("jobs.yso", formats[i]);
            assertEquals("y8" + (i + 1), shown.unitId);
            assertEquals(4.0, shown.revenue, 0);
        }
        // Each of the three loads sends the YSO signal once.
        assertEquals(Collections.nCopies(3, YsoNetwork.getSignal()), exchange.signals);

        // The SDK holds an ad that YSO has already shown: its show reports a failure.
        UnityPlugin plugin = new UnityPlugin(new UnityListener());
        FullscreenAdController ad = plugin.createAd(activity, "jobs.yso", 5);
        List<String> events = ((UnityListener) plugin.listener).events;
        plugin.loadAd(ad);
        // Waits for the load before using currentAd, which is empty until then.
        waitFor(() -> events.contains("1:0"));
        YsoNetwork.show(((YsoNetworkInterstitialAd) ad.currentAd).adKey(), activity);
        plugin.showAd(ad, activity);
        waitFor(() -> events.size() > 1);
        assertEquals(List.of("1:0", "4:1"), events);
    }

    @Test
    public void ysoBidBelowTheWaterfallLosesAndGetsItsLossNotice() throws Exception {
        exchange().prices.put("YSO_BIDDING", 1.0);
        server = start(activity, "jobs.yso.loss", "[[],[2,1]]", network(75, "Monetrix", 0, "appid", "mx-app",
                "inter_id", "m75"), network(82, "YsoNetwork", 0, "bidding", "1", "inter_id", "y84"));
        CASBridgeImpression shown = loadAndShowAd("jobs.yso.loss", 5);
        assertEquals("m75", shown.unitId);
        assertEquals(2.0, shown.revenue, 0);
        // The loss notice is sent after the show, so it is awaited. It names the bidder and a
        // reason code.
        waitFor(() -> !exchange.losses.isEmpty());
        assertEquals(List.of("/loss?bidder=YSO_BIDDING&reason=102"), exchange.losses);
    }

    @Test
    public void withNoBidOrTheExchangeDownTheLoadFallsToTheWaterfall() throws Exception {
        exchange(); // no price: no bid
        server = start(activity, "jobs.yso.none", "[[],[2,1]]", network(76, "Monetrix", 0, "appid", "mx-app",
                "inter_id", "m76"), network(83, "YsoNetwork", 0, "bidding", "1", "inter_id", "y85"));
        assertEquals("m76", loadAndShowAd("jobs.yso.none", 5).unitId);
        // The exchange is asked once even though it returns no bid.
        assertEquals(1, exchange.signals.size());
        exchange.stop();
        // With the exchange stopped, the load still falls back to the waterfall and the same unit.
        assertEquals("m76", loadAndShowAd("jobs.yso.none", 5).unitId);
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
        // Logs and events are cleared so the check below sees only the next load.
        ShadowLog.clear();
        unity.events.clear();
        plugin.loadAd(ad);
        waitFor(() -> unity.events.contains("1:0"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Maticoo: Skipped with penalty")));

        // Every unit of the format fails: the highest error code of the units is reported (Maticoo's
        // malformed unit, 10, over YSO's missing bid, 0).
        assertEquals(List.of("2:10"), loadAndShow(activity, "jobs.waterfall", 6));
        // The failed unit-b is not left holding a ready ad.
        assertTrue(!InterstitialAd.isReady("unit-b"));
    }

    @Test
    public void autoReloadAfterShowAndCallbacksInOrder() throws Exception {
        server = start(activity, "jobs.reload", "[[],[1]]", network(95, "Maticoo", 0, "appid", KEY,
                "inter_id", "9501"));
        // A one-element holder lets the listener reach the ad created after it.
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
        // The list ends with a second "1:0", the automatic reload after the ad closes.
        assertEquals(List.of("1:0", "3:0", "5:0", "6:0", "1:0"), unity.events);
        // The shown ad is expired, and the controller holds a new one.
        assertTrue(first.isExpired() && ad[0].currentAd != first);
    }

    @Test
    public void mutedSoundsFromUnityReachEveryInitializedAdapter() throws Exception {
        server = start(activity, "jobs.mute", "[[],[1]]", network(97, "YsoNetwork", 0, "inter_id", "y97"));
        loadAndShow(activity, "jobs.mute", 5); // creates and initializes the YSO adapter
        SilentAdapter on = new SilentAdapter(true);
        SilentAdapter off = new SilentAdapter(false);
        // Sources 98 and 99 get adapters built with true and false; only the one built with true
        // records the mute, and the other keeps muted null.
        MediationHelper.getSource(98).adapter = on;
        MediationHelper.getSource(99).adapter = off;
        new UnityPlugin(new UnityListener()).setMutedAdSounds(true);
        waitFor(() -> on.muted != null);
        assertEquals(true, on.muted);
        assertNull(off.muted);
    }
}
