/*
 * Checks the core's failure rules, moving the Robolectric looper time forward by hand. It covers
 * the initialization timeout and retry delays, and the error Unity receives when no config URL is
 * set. It also covers the growing auto-reload delay and an internal retry that the app never hears
 * about. Last, it checks the fallback to the main network when format weights or a network adapter
 * are missing.
 */
package com.velvovik.internal.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.content.screen.FullscreenAdController;
import com.velvovik.internal.main.LoaderWeights;
import com.velvovik.internal.main.MainAdAdapter;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.InitRequest;
import com.velvovik.plugin.unity.UnityBridgeExampleTest;
import com.velvovik.plugin.unity.UnityBridgeExampleTest.UnityListener;
import com.velvovik.plugin.unity.UnityPlugin;
import com.velvovik.sdk.base.SdkBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import unnamed.AdError;

@RunWith(RobolectricTestRunner.class)
public class CoreFailureRulesTest {

    /** A network whose init never answers; it records the mute state it is given. */
    public static final class SilentAdapter extends AdLoaderConfig {
        /**
         * Returned from isInitialized. initAds only counts calls and never answers, so only the
         * core's own timers move the init state.
         */
        final boolean initialized;
        int inits;
        /**
         * Null until onMuteAdSoundsChanged is called.
         */
        public Boolean muted;

        public SilentAdapter(boolean initialized) {
            this.initialized = initialized;
        }

        @Override
        public String getAdapterVersion() {
            return "1";
        }

        @Override
        public String getSdkVersion() {
            return "1";
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }

        @Override
        public void initAds(InitRequest request) {
            inits++;
        }

        @Override
        public void onMuteAdSoundsChanged(boolean muted) {
            this.muted = muted;
        }
    }

    /**
     * Advances the looper behind SdkBase.mainHandler by the given virtual time, running the tasks
     * that fall due in that span.
     */
    private static void background(long ms) {
        shadowOf(SdkBase.mainHandler.getLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void initTimesOutAfter8sAndRetriesAfter10sOr60s() {
        SilentAdapter adapter = new SilentAdapter(false);
        AdContentRequest init = adapter.getConfig$com_velvovik_sdk_android_release();
        init.startInitialization();
        // At 7999 ms init has been requested once and the state is still 10. One more millisecond
        // makes the 8000 ms timeout fire.
        background(7999);
        assertEquals(1, adapter.inits);
        assertEquals(10, init.state);
        background(1);
        assertSame(AdError.TIMEOUT, init.lastError);
        background(120000); // a timeout is not retried
        assertSame(AdError.TIMEOUT, init.lastError);

        // Error code 9 is retried after 10000 ms: the error is still there at 9999 and cleared at
        // 10000.
        init.reportFailure(new AdError(9, "no config"));
        background(9999);
        assertEquals(9, init.lastError.code);
        background(1);
        assertNull(init.lastError);

        // Code 0 waits 60000 ms instead.
        init.reportFailure(new AdError(0, "error"));
        background(59999);
        assertEquals(0, init.lastError.code);
        background(1);
        assertNull(init.lastError);
    }

    @Test
    public void initWithoutConfigReportsTheErrorToUnity() throws Exception {
        // Clears the static URL so initialization has no server to read.
        MainRegistry.configUrl = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityListener unity = new UnityListener();
        new UnityPlugin(unity).initialize(activity, "rules.offline", false, true, "2022.3", new String[0]);
        UnityBridgeExampleTest.waitFor(() -> unity.init != null);
        assertEquals("Config URL not set", unity.init.error);
        assertEquals(11, unity.init.consentStatus);
    }

    @Test
    public void autoReloadWaitsLongerEachRetryAndInternalRetrySkipsTheApp() {
        MainRegistry.configUrl = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityListener unity = new UnityListener();
        // A format 5 ad made through the Unity plugin. Auto-load is switched on so that
        // scheduleAutoReload posts a reload.
        FullscreenAdController ad = new UnityPlugin(unity).createAd(activity, "rules.reload", 5);
        ad.autoLoadEnabled = true;
        for (int retry = 1; retry <= 3; retry++) {
            ad.scheduleAutoReload();
            // The delay grows by 6000 ms per call: 6000, then 12000, then 18000.
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            assertEquals(6000L * retry, next - SystemClock.uptimeMillis());
        }

        // With auto-load off, the failures below go only through the internal retry path.
        ad.autoLoadEnabled = false;
        MainRegistry.getOrCreate("rules.reload");
        NativeAdLoader content = ad.adContent;
        // Gives the content a current network, which the adapter exception failure then clears.
        content.adapter = new MediationNetworkInfo(MediationHelper.getSource(91), "", "", 0);
        // An adapter loader exception sets loadMode to 3, drops the failed network and sends Unity
        // nothing.
        ad.onLoadFailed(content, new AdErrorWithCause("Adapter loader exception", new Error()));
        assertEquals(3, ad.loadMode); // reloads in mode "I" with another network
        assertNull(content.adapter);
        content.adapter = new MediationNetworkInfo(MediationHelper.getSource(91), "", "", 0);
        // A plain error with code 0 reaches Unity as "2:0".
        ad.onLoadFailed(content, new AdError(0, "plain"));
        // Checked before the internal retry's posted load runs: its init may report later.
        assertEquals(List.of("2:0"), unity.events);
    }

    @Test
    public void configWithoutFormatWeightsOrAdapterFallsBackToMain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Weights whose first format entry is null and whose only network, id 92, has no adapter.
        MainAdAdapter main = MainRegistry.getOrCreate("rules.weights");
        main.calendar.weights = LoaderWeights.parse(new JSONObject("{\"networks\":[{\"id\":92,\"net\":\"Gone\","
                + "\"label\":\"Core\"}],\"weights\":[null,[1.0]]}"));
        UnityPlugin plugin = new UnityPlugin(new UnityListener());
        for (int format : new int[]{5, 6}) {
            FullscreenAdController ad = plugin.createAd(activity, "rules.weights", format);
            // For formats 5 and 6 alike, selection falls back to MainRegistry.mainNetwork, with
            // this MainAdAdapter as the instance.
            ad.selectLoader(main);
            assertSame(MainRegistry.mainNetwork, ad.adContent.adapter);
            assertSame(main, ad.adContent.adapterInstance);
        }
        assertTrue(main.calendar.loaders[1].isEmpty()); // the core network without adapter was dropped
    }
}
