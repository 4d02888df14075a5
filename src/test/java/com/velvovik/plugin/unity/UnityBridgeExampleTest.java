package com.velvovik.plugin.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.configserver.ConfigServer;
import com.velvovik.internal.content.screen.FullscreenAdController;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.services.LogTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.InitResult;

/**
 * Plays the game's C# part: creates the bridge with its listener, initializes the SDK for an id
 * against the config server stand-in, loads an interstitial (its only network's adapter is not
 * integrated), a rewarded ad (no weights in the config) and shows one, printing what Unity gets.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeExampleTest {

    static final String CONFIG = "{\"country\":\"US\",\"app_ids\":[\"app1\"],"
            + "\"networks\":[{\"id\":90,\"net\":\"Absent\",\"label\":\"\",\"settings\":\"{\\\"inter_id\\\":\\\"u1\\\"}\",\"lvl\":0}],"
            + "\"weights\":[[],[2.5]]}";

    /** What the C# listener receives. */
    public static final class UnityListener implements UnityPlugin.Listener {
        public final List<String> events = new ArrayList<>();
        public InitResult init;

        @Override
        public void onCASCallback(int event, Object data, int code) {
            if (data instanceof InitResult) init = (InitResult) data;
            events.add(event + ":" + code);
            System.out.println("Unity <- event " + event + " code " + code + " " + (data instanceof InitResult
                    ? "init error " + init.error + ", country " + init.countryCode : data));
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void unityGame() throws Exception {
        ConfigServer server = new ConfigServer(CONFIG);
        MainRegistry.configUrl = server.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityListener unity = new UnityListener();
        UnityPlugin plugin = new UnityPlugin(unity);
        String casId = "com.game.unity";

        plugin.initialize(activity, casId, true, false, "2022.3", new String[]{"level", "7"});
        FullscreenAdController interstitial = plugin.createAd(activity, casId, 5);
        plugin.loadAd(interstitial); // before the config arrives: waits for init
        waitFor(() -> unity.events.contains("2:7"));

        // Job 1: settings applied, config fetched and cached, result reported.
        assertEquals("7", LogTag.extras.get("level"));
        assertTrue(LogTag.isDebug());
        assertNull(LogTag.consentManager.b);
        assertEquals("Unity_2022.3", LogTag.sdkTag);
        String key = MediationHelper.hash(casId);
        assertEquals("/config/" + key, server.lastPath);
        assertEquals(CONFIG, LogTag.getPreferences().getString("adsremote" + key, null));
        assertEquals("u1", MainRegistry.getAdapter(casId).calendar.weights.networks[0].getParameter("inter_id"));
        assertNotNull(unity.init);
        assertNull(unity.init.error);
        assertEquals("US", unity.init.countryCode);
        // Job 2: the missing adapter fails through InvalidMediationAdapter (code 7), after init.
        assertEquals(List.of("10:0", "2:7"), unity.events);

        FullscreenAdController rewarded = plugin.createAd(activity, casId, 6);
        plugin.loadAd(rewarded);
        waitFor(() -> unity.events.contains("2:3")); // no rewarded weights: no fill
        plugin.showAd(rewarded, activity);
        waitFor(() -> unity.events.contains("4:1")); // nothing loaded to show
        plugin.setMutedAdSounds(true);
        server.stop();
    }
}
