/*
 * Drives the Pangle interstitial and banner adapters through their ad-unit interfaces under
 * Robolectric, and checks the ordered event strings they report to one shared Events listener.
 * Each adapter is built by reflection from a class name with an empty NetworkSettings, then loaded
 * and shown on the test activity. Callbacks posted to the main thread reach events only when the
 * main looper is idled, so each assertion follows an idle. Listener objects are also built
 * directly, so their onError paths can be driven on their own.
 */
package com.ironsource.adapters.pangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ironsource.adapters.LevelPlayExample;
import com.ironsource.adapters.LevelPlayExample.Events;
import com.ironsource.adapters.pangle.banner.PangleBannerListener;
import com.ironsource.adapters.pangle.interstitial.PangleInterstitialAdapter;
import com.ironsource.adapters.pangle.interstitial.PangleInterstitialListener;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PangleAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events();

    /**
     * Only the slotID entry is filled; the tests pass "bad" wherever the expected events show a
     * load or bidding failure.
     */
    private static AdData slot(String slotId) {
        return new AdData(Map.of("slotID", slotId), Map.of());
    }

    /**
     * Reflection uses the public constructor taking NetworkSettings; a missing class or
     * constructor throws, and that fails the test.
     */
    private static Object create(String className) throws Exception {
        return Class.forName(className).getConstructor(NetworkSettings.class).newInstance(new NetworkSettings());
    }

    /** The banner job from LevelPlay's start: the example asserts what LevelPlay got. */
    @Test
    public void bannerJobFromLevelPlaysStart() throws Exception {
        new LevelPlayExample().pangleBanner();
    }

    @Test
    public void interstitialListenerRelaysLoadsIntoAdapterState() throws Exception {
        @SuppressWarnings("unchecked")
        BaseInterstitial<InterstitialAdListener> unit = (BaseInterstitial<InterstitialAdListener>)
                create("com.ironsource.adapters.pangle.interstitial.PangleInterstitialAdapter");
        unit.loadAd(slot("980099802"), activity, events);
        // The load result is posted to the main thread, so isAdAvailable would not see it before
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unit.isAdAvailable(slot("980099802")));
        // Two shows run before the looper does, and the expected list puts "show failed 509" ahead
        // of "opened" and "closed": one show is refused while the other's callbacks wait for the
        // idle below.
        unit.showAd(slot("980099802"), activity, events);
        unit.showAd(slot("980099802"), activity, events);
        shadowOf(Looper.getMainLooper()).idle();
        // After a show, the adapter no longer reports an ad for the slot until it loads again.
        assertFalse(unit.isAdAvailable(slot("980099802")));

        unit.loadAd(slot("980099802"), activity, events);
        shadowOf(Looper.getMainLooper()).idle();
        // This listener wraps the same adapter through a WeakReference, so its error 20001 both
        // emits the NO_FILL event and clears the availability set by the load above.
        new PangleInterstitialListener(events, new WeakReference<>((PangleInterstitialAdapter) unit)).onError(20001, "no fill");
        assertFalse(unit.isAdAvailable(slot("980099802")));
        // The slot "bad" ends as an INTERNAL 40006 failure, unlike the no-fill path above.
        unit.loadAd(slot("bad"), activity, events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "show failed 509", "opened", "closed", "loaded",
                "load failed ADAPTER_ERROR_TYPE_NO_FILL 20001", "load failed ADAPTER_ERROR_TYPE_INTERNAL 40006"), events.got);
    }

    @Test
    public void bannerFailuresAndUnknownSize() throws Exception {
        LevelPlayBaseBanner banner = (LevelPlayBaseBanner) create("com.ironsource.adapters.pangle.banner.PangleBannerAdapter");
        // No networkAdapter is set yet, which yields the first expected event, "network adapter is
        // null".
        banner.collectBiddingData(slot("980088188"), activity, events);
        banner.networkAdapter = new PangleAdapter();
        banner.collectBiddingData(slot("bad"), activity, events);
        banner.loadAd(slot("980088188"), activity, new ISBannerSize("LEADERBOARD"), events);
        // The LEADERBOARD load above is expected to produce "banner 0x0", and this "bad" slot an
        // INTERNAL 40006 failure.
        banner.loadAd(slot("bad"), activity, new ISBannerSize("BANNER"), events);
        shadowOf(Looper.getMainLooper()).idle();
        // A listener whose adapter reference is empty still reports the no-fill error to events.
        new PangleBannerListener(events, new WeakReference<>(null), new FrameLayout.LayoutParams(0, 0)).onError(20001, "no fill");
        assertEquals(List.of("bidding failed: network adapter is null", "bidding failed: Failed to receive token - Pangle",
                "banner 0x0", "load failed ADAPTER_ERROR_TYPE_INTERNAL 40006", "load failed ADAPTER_ERROR_TYPE_NO_FILL 20001"), events.got);
    }
}
