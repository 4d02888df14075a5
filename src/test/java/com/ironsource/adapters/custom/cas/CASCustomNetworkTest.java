/*
 * Robolectric tests of the SDK's LevelPlay custom-network classes, each backed by a local config
 * server. They cover a rewarded load, click, show, reward and close cycle; paired interstitial
 * loads across repeated inits; three refused loads with their codes; and banner sizes on an xlarge
 * screen. Callbacks go into LevelPlayExample's Events. Each test stops its server and clears
 * MainRegistry.configUrl before ending.
 */
package com.ironsource.adapters.custom.cas;

import static com.velvovik.plugin.unity.UnityBridgeExampleTest.network;
import static com.velvovik.plugin.unity.UnityBridgeExampleTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ironsource.adapters.LevelPlayExample.Events;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.velvovik.configserver.ConfigServer;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.plugin.unity.UnityBridgeExampleTest;

import unnamed.SdkServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The SDK's rewarded ad and banners as a LevelPlay custom network, and the loads it refuses. */
@RunWith(RobolectricTestRunner.class)
public class CASCustomNetworkTest {

    /**
     * Puts the floor text under instanceName next to the ad-unit id; the adapter parses that text,
     * so a non-number such as one fails the load.
     */
    static AdData adData(String floor, String adUnitId) {
        return new AdData(Map.of("instanceName", floor), Map.of("adUnitId", adUnitId));
    }

    @Test
    public void rewardedLoadsShowsRewardsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigServer server = UnityBridgeExampleTest.start(activity, "com.game.rewarded", "[[],[],[2]]",
                network(40, "Maticoo", 0, "appid", "0123456789abcdef".repeat(4), "reward_id", "4002"));
        CASCustomRewardedVideo rewarded = new CASCustomRewardedVideo(new NetworkSettings());
        AdData data = adData("2.0", "cas-reward");
        Events events = new Events();
        // Gives show failed 1, the first expected event; 1 is the code AdError uses for no ad and
        // not ready.
        rewarded.showAd(data, activity, events); // nothing held yet
        rewarded.loadAd(data, activity, events);
        waitFor(() -> events.got.contains("loaded"));
        assertTrue(rewarded.isAdAvailable(data));
        // Fires the translator's click callback by hand with its held ad, so clicked lands between
        // loaded and opened.
        rewarded.getTranslator().onAdClicked(rewarded.getTranslator().ad);
        // This show yields opened, rewarded and closed, in that order.
        rewarded.showAd(data, activity, events);
        waitFor(() -> events.got.contains("closed"));
        // Once closed, the ad is spent and is no longer available.
        assertFalse(rewarded.isAdAvailable(data));
        rewarded.destroyAd(data);
        server.stop();
        MainRegistry.configUrl = null;
        assertEquals(List.of("show failed 1", "loaded", "clicked", "opened", "rewarded", "closed"), events.got);
    }

    /** A pair right after each of five inits, then 30 more pairs: each load gets its answer. */
    @Test
    public void twoInterstitialUnitsLoadTogether() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int init = 0; init < 5; init++) {
            ConfigServer server = UnityBridgeExampleTest.start(activity, "com.game.units" + init, "[[],[3]]",
                    network(41, "Monetrix", 0, "appid", "mx-game", "inter_id", "m41"));
            // The first four inits load one pair each and the fifth loads 31, so 4 + 31 = 35 pairs
            // in all.
            for (int pair = 0; pair < (init < 4 ? 1 : 31); pair++) {
                Events first = new Events();
                Events second = new Events();
                // Two units with different ad-unit ids load at the same time; the wait needs both
                // loaded events, so a load that gets no answer keeps it from ending.
                new CASCustomInterstitial(new NetworkSettings()).loadAd(adData("1.0", "cas-first"), activity, first);
                new CASCustomInterstitial(new NetworkSettings()).loadAd(adData("1.0", "cas-second"), activity, second);
                waitFor(() -> first.got.contains("loaded") && second.got.contains("loaded"));
            }
            // Each init stops its own server before the next one starts under a new package name.
            server.stop();
        }
        MainRegistry.configUrl = null;
    }

    @Test
    public void loadsFailWithoutLoaderWithBadFloorAndWithoutFill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        MainRegistry.activeUnitId = null; // the SDK not initialized: no loader for the ad unit
        // The previous test mode is saved here and restored after the load, so the global setting
        // is left as it was.
        boolean debug = SdkServiceLocator.settings.testMode;
        SdkServiceLocator.settings.testMode = true; // its debug line must not need the ad unit map
        // The ad-unit map is null and there is no active unit id, so this load fails with code 0.
        new CASCustomInterstitial(new NetworkSettings()).loadAd(new AdData(Map.of("instanceName", "1.0"), null), activity, events);
        SdkServiceLocator.settings.testMode = debug;
        // No networks are passed, so a load with a valid floor gets no fill.
        ConfigServer server = UnityBridgeExampleTest.start(activity, "com.game.nofill", "[]");
        // The floor one is not a number, so the load fails with code 10, AdError's invalid
        // configuration code.
        new CASCustomInterstitial(new NetworkSettings()).loadAd(adData("one", "cas-fail"), activity, events);
        // A valid floor with no networks fails with code 3, No Fill.
        new CASCustomInterstitial(new NetworkSettings()).loadAd(adData("1.0", "cas-fail"), activity, events);
        // Waits for all three failures, however late the last ones arrive.
        waitFor(() -> events.got.size() == 3);
        server.stop();
        MainRegistry.configUrl = null;
        // All three map to the NO_FILL adapter error type; only the codes 0, 10 and 3 tell them
        // apart.
        assertEquals(List.of("load failed ADAPTER_ERROR_TYPE_NO_FILL 0", "load failed ADAPTER_ERROR_TYPE_NO_FILL 10",
                "load failed ADAPTER_ERROR_TYPE_NO_FILL 3"), events.got);
    }

    /**
     * The xlarge qualifier gives a large screen, on which SMART gets the same 728x90 as
     * LEADERBOARD.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void leaderboardAndSmartBannersKeepLevelPlaySizes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigServer server = UnityBridgeExampleTest.start(activity, "com.game.sizes", "[[2],[],[],[],[],[2]]",
                network(40, "Maticoo", 0, "appid", "0123456789abcdef".repeat(4), "banner_id", "4000"));
        Events events = new Events();
        new CASCustomBanner(new NetworkSettings()).loadAd(adData("0.5", "leaderboard"), activity,
                new ISBannerSize("LEADERBOARD"), events);
        new CASCustomBanner(new NetworkSettings()).loadAd(adData("0.5", "smart"), activity, new ISBannerSize("SMART"), events);
        // The two loads are checked by count, and both report 728x90, so their arrival order does
        // not matter.
        waitFor(() -> events.got.size() == 2);
        server.stop();
        MainRegistry.configUrl = null;
        assertEquals(List.of("banner 728x90", "banner 728x90"), events.got);
    }
}
