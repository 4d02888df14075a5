/*
 * Robolectric tests that drive UnityPlugin the way Unity's C# side would, checking only what
 * reaches the listener, what the SDK stores and which views land in the activity. Each test serves
 * a JSON config from a ConfigServer and points the static MainRegistry.configUrl at it before any
 * initialize. At the end each test stops the server and clears the url, so the next test starts
 * without it. The helpers chain together: start initializes an id and waits for its result, and
 * loadAndShow loads a controller and shows it when the load succeeds. Both block through waitFor,
 * which pumps the main looper. Callbacks are recorded as "event:code" strings, and the assertions
 * compare those strings.
 */
package com.velvovik.plugin.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.configserver.ConfigServer;
import com.velvovik.internal.content.CasAd;
import com.velvovik.internal.content.screen.FullscreenAdContent;
import com.velvovik.internal.content.screen.FullscreenAdController;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.NativeAdContent;
import com.velvovik.mediation.core.NativeAdRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.InitResult;

/**
 * Plays the game's C# part: creates the bridge with its listener, initializes the SDK for an id
 * against the config server stand-in, loads an interstitial (its only network's adapter is not
 * integrated), a rewarded ad (no weights in the config) and shows one, printing what Unity gets.
 * Then loads and shows one ad of each format through the Maticoo and Monetrix adapters, and the ads
 * shown in views: taps, native assets, destroy and the adaptive banner's size.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeExampleTest {

    /**
     * The network's settings are a JSON string nested inside the JSON. unityGame checks that this
     * exact text is cached and that its inter_id is readable as "u1".
     */
    static final String CONFIG = "{\"country\":\"US\",\"app_ids\":[\"app1\"],"
            + "\"networks\":[{\"id\":90,\"net\":\"Absent\",\"label\":\"\",\"settings\":\"{\\\"inter_id\\\":\\\"u1\\\"}\",\"lvl\":0}],"
            + "\"weights\":[[],[2.5]]}";

    /** What the C# listener receives. */
    public static class UnityListener implements UnityPlugin.Listener {
        /**
         * Every callback is appended as "event:code" in arrival order, whatever its data.
         * loadAndShow reads the first entry to decide whether to show, and tests count entries
         * such as "5:0" with Collections.frequency.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * Stays null until an InitResult arrives, so tests poll it with waitFor to know that
         * initialization has reported.
         */
        public InitResult init;
        public CASBridgeImpression shown;

        @Override
        public void onCASCallback(int event, Object data, int code) {
            // Neither instanceof check matches null data, so a callback without data leaves init
            // and shown as they were but is still recorded.
            if (data instanceof InitResult) init = (InitResult) data;
            if (data instanceof CASBridgeImpression) shown = (CASBridgeImpression) data;
            events.add(event + ":" + code);
            System.out.println("Unity <- event " + event + " code " + code + " " + (data instanceof InitResult
                    ? "init error " + init.error + ", country " + init.countryCode : data instanceof CASBridgeImpression
                    ? "impression of unit " + shown.unitId + " $" + shown.cpm + " revenue " + shown.revenue : data));
        }
    }

    /**
     * Each round runs the tasks posted to the main looper, then sleeps 10 ms so that background
     * work such as the config fetch can advance. There are at most 2000 rounds, so the sleeps
     * alone cap the wait near 20 seconds. The assert re-reads the condition after the loop, so it
     * fails only when the condition is still false after the last round.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A config network entry; settings are key and value pairs. */
    public static JSONObject network(int id, String net, int level, String... settings) throws Exception {
        JSONObject values = new JSONObject();
        // Settings are read as key, value pairs. The i + 1 < length bound drops an odd trailing
        // key, so ("appid", "a", "banner_id") yields only {"appid":"a"}.
        for (int i = 0; i + 1 < settings.length; i += 2) values.put(settings[i], settings[i + 1]);
        // The settings go in as a JSON string inside the entry, the same shape CONFIG uses, not as
        // a nested object.
        return new JSONObject().put("id", id).put("net", net).put("label", "").put("settings", values.toString())
                .put("lvl", level);
    }

    /** Serves the config (weights per format slot) and initializes casId from the bridge. */
    public static ConfigServer start(Activity activity, String casId, String weights, JSONObject... networks)
            throws Exception {
        // The weights are parsed from their text, so a malformed string throws here.
        ConfigServer server = new ConfigServer(new JSONObject().put("networks", new JSONArray(List.of(networks)))
                .put("weights", new JSONArray(weights)).toString());
        // Has to be set before initialize, because initialization fetches the config from this
        // url.
        MainRegistry.configUrl = server.url();
        UnityListener unity = new UnityListener();
        new UnityPlugin(unity).initialize(activity, casId, true, false, "2022.3", new String[0]);
        // The plugin built here is then dropped. Later calls create new UnityPlugin objects for
        // the same id and still load, so the tests rely on initialized state outliving this
        // instance.
        waitFor(() -> unity.init != null);
        return server;
    }

    public static List<String> loadAndShow(Activity activity, String casId, int format) throws Exception {
        // A fresh plugin and listener per call make the returned list hold only this ad's events.
        UnityPlugin plugin = new UnityPlugin(new UnityListener());
        FullscreenAdController ad = plugin.createAd(activity, casId, format);
        return loadAndShow(activity, plugin, ad, () -> plugin.loadAd(ad));
    }

    /** Runs load; once loaded, shows the ad until it is closed (or, in a view, counted). */
    public static List<String> loadAndShow(Activity activity, UnityPlugin plugin, FullscreenAdController ad,
                                           Runnable load) throws Exception {
        // The cast means the plugin must have been built with a UnityListener, or this throws
        // ClassCastException.
        List<String> events = ((UnityListener) plugin.listener).events;
        load.run();
        // Any first event ends this wait, including a failure. In that case the events are
        // returned without a show, so the caller can assert on the failure code.
        waitFor(() -> !events.isEmpty());
        if (events.get(0).equals("1:0")) {
            plugin.showAd(ad, activity);
            // When the awaited event arrives, the list already holds the show's earlier events,
            // such as "3:0".
            waitFor(() -> events.contains(ad.adContent instanceof FullscreenAdContent ? "6:0" : "3:0"));
        }
        return events;
    }

    @Test
    public void eachFormatThroughTheNetworkAdapters() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String casId = "com.game.adapters";
        // Slot 0 serves format 2, slot 1 format 5 and slot 4 format 7, as the one-slot configs of
        // the other tests show. Weights pair with networks by position: Maticoo comes first and
        // Monetrix second. So [0,3] sends interstitials to Monetrix, the only network given an
        // inter_id.
        ConfigServer server = start(activity, casId, "[[2,0],[0,3],[2,0],[],[2,0]]",
                network(40, "Maticoo", 0, "appid", "0123456789abcdef".repeat(4), "banner_id", "4000",
                        "reward_id", "4002", "native_id", "4003"),
                network(41, "Monetrix", 0, "appid", "mx-game", "inter_id", "m41"));
        // Format 3, the adaptive banner, is left to its own test, which fixes the screen size.
        for (int format : new int[]{2, 5, 6, 7}) {
            System.out.println("Format " + format + ":");
            List<String> events = loadAndShow(activity, casId, format);
            // Only the first two events are compared. A fullscreen show adds more after them,
            // since loadAndShow waits for "6:0".
            assertEquals(List.of("1:0", "3:0"), events.subList(0, 2));
        }
        server.stop();
        MainRegistry.configUrl = null;
    }

    /**
     * The same 64-character app id that eachFormatThroughTheNetworkAdapters builds inline.
     */
    static final String MATICOO_APP = "0123456789abcdef".repeat(4);

    /** The view the last shown banner or native ad was added in. */
    static ViewGroup shownView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the shown ad being the content view's last child. With no children,
        // getChildAt(-1) gives null, so this returns null.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerShownAgainStaysOneViewTakesATapAndGoesWhenDestroyed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String casId = "com.game.banner";
        ConfigServer server = start(activity, casId, "[[2]]", network(40, "Maticoo", 0, "appid", MATICOO_APP,
                "banner_id", "4200"));
        UnityPlugin plugin = new UnityPlugin(new UnityListener());
        FullscreenAdController banner = plugin.createAd(activity, casId, 2);
        List<String> events = loadAndShow(activity, plugin, banner, () -> plugin.loadAd(banner));
        ViewGroup view = shownView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counted after the first show, so the next asserts prove that a second showAd neither
        // adds a container nor swaps it.
        int views = content.getChildCount();
        plugin.showAd(banner, activity);
        // Any work the second showAd posts is run before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, content.getChildCount());
        assertEquals(view, shownView(activity));
        // The banner view is the container's first child, and a single tap must produce exactly
        // one "5:0".
        view.getChildAt(0).performClick();
        assertEquals(1, Collections.frequency(events, "5:0"));
        banner.destroyAd();
        // destroyAd detaches the container itself, leaving one view fewer under content.
        assertNull(view.getParent());
        assertEquals(views - 1, content.getChildCount());
        server.stop();
        MainRegistry.configUrl = null;
    }

    @Test
    public void nativeAdShowsItsAssetsAndTakesATap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String casId = "com.game.native";
        ConfigServer server = start(activity, casId, "[[],[],[],[],[2]]", network(40, "Maticoo", 0, "appid",
                MATICOO_APP, "native_id", "4300"));
        UnityPlugin plugin = new UnityPlugin(new UnityListener());
        FullscreenAdController ad = plugin.createAd(activity, casId, 7);
        List<String> events = loadAndShow(activity, plugin, ad, () -> plugin.loadAd(ad));
        // The clickable views come in the order icon, headline, body, call to action. The
        // index-based asserts below depend on that order.
        List<View> assets = ((com.velvovik.internal.content.nativead.NativeAdView) shownView(activity)).getClickableViews();
        NativeAdContent loaded = (NativeAdContent) ad.currentAd;
        assertNotNull(loaded.getIcon());
        // Drawable does not override equals, so this checks that the view shows the very icon
        // object the loaded ad holds.
        assertEquals(loaded.getIcon(), ((ImageView) assets.get(0)).getDrawable());
        List<String> texts = new ArrayList<>();
        for (View text : assets.subList(1, 4)) texts.add(((TextView) text).getText().toString());
        // Each expected string carries the native_id 4300 from the settings, which shows that the
        // placement reached the adapter.
        assertEquals(List.of("Ad 4300", "Native ad of placement 4300", "Open 4300"), texts);
        assertEquals(List.of(loaded.getHeadline(), loaded.getBody(), loaded.getCallToAction()), texts);
        // Index 3 is the call-to-action view, and its tap is counted once, like the banner's.
        assets.get(3).performClick();
        assertEquals(1, Collections.frequency(events, "5:0"));
        server.stop();
        MainRegistry.configUrl = null;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-mdpi")
    public void adaptiveBannerLoadsAtItsOwnSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String casId = "com.game.adaptive";
        ConfigServer server = start(activity, casId, "[[],[],[],[],[],[2]]", network(40, "Maticoo", 0, "appid",
                MATICOO_APP, "banner_id", "4400"));
        List<String> events = loadAndShow(activity, casId, 3);
        assertEquals(List.of("1:0", "3:0"), events.subList(0, 2));
        // The first child of the shown container is the banner view whose layout size is checked.
        ViewGroup.LayoutParams size = shownView(activity).getChildAt(0).getLayoutParams();
        assertEquals(List.of(411, 90), List.of(size.width, size.height));
        server.stop();
        MainRegistry.configUrl = null;
    }

    @Test
    public void twoAdsOfOneFormatLoadAtOnceAndShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String casId = "com.game.twice";
        ConfigServer server = start(activity, casId, "[[],[1.2]]",
                network(41, "Monetrix", 0, "appid", "mx-game", "inter_id", "m41"));
        UnityPlugin first = new UnityPlugin(new UnityListener());
        UnityPlugin second = new UnityPlugin(new UnityListener());
        // Two controllers for one id and format, each on its own plugin and listener, so their
        // events stay apart.
        FullscreenAdController one = first.createAd(activity, casId, 5);
        FullscreenAdController two = second.createAd(activity, casId, 5);
        List<CasAd> shownToApp = new ArrayList<>();
        // Set only on the second controller, whose show is expected to reach this callback as well
        // as the listener.
        two.callback = shownToApp::add;
        // Started before the second load and not awaited, so both loads run at once.
        first.loadAd(one);
        List<String> events = loadAndShow(activity, second, two, () -> second.loadAd(two));
        assertEquals(List.of("1:0", "3:0"), events.subList(0, 2));
        assertEquals(1.2, ((UnityListener) second.listener).shown.cpm, 0.0); // the config's price as given
        assertEquals(1, shownToApp.size()); // the app's own callback gets the shown event too
        // The load runnable is empty because one's load was started earlier. The helper only waits
        // for that load's first event and then shows the ad.
        assertEquals(List.of("1:0", "3:0"), loadAndShow(activity, first, one, () -> { }).subList(0, 2));
        server.stop();
        MainRegistry.configUrl = null;
    }

    @Test
    public void loadBeforeAnyInitializeAndInitializeTwice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String casId = "com.game.late";
        // No initialize is called in this test. The config adds settings.reload_delay_sec of 2,
        // which the end of the test checks.
        ConfigServer server = new ConfigServer(new JSONObject().put("networks", new JSONArray(List.of(
                network(41, "Monetrix", 0, "appid", "mx-game", "inter_id", "m41")))).put("weights", new JSONArray("[[],[3]]"))
                .put("settings", new JSONObject().put("reload_delay_sec", 2)).toString());
        MainRegistry.configUrl = server.url();
        // A load for an id never initialized waits for the SDK's own init of that id.
        assertEquals("1:0", loadAndShow(activity, casId, 5).get(0));
        for (int i = 0; i < 2; i++) { // each initialize of the initialized id gets its result
            UnityListener unity = new UnityListener();
            new UnityPlugin(unity).initialize(activity, casId, true, false, "2022.3", new String[0]);
            waitFor(() -> unity.init != null);
            assertNull(unity.init.error);
        }
        // The config's reload delay paces the auto reload.
        FullscreenAdController ad = new UnityPlugin(new UnityListener()).createAd(activity, casId, 5);
        ad.autoLoadEnabled = true;
        ad.scheduleAutoReload();
        // Reads the earliest task on the main looper, which must be the reload, due 2000 ms from
        // now for a 2-second delay.
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        assertEquals(2000L, next - android.os.SystemClock.uptimeMillis());
        server.stop();
        MainRegistry.configUrl = null;
    }

    @Test
    public void mutedSoundsReachTheLoadRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlugin plugin = new UnityPlugin(new UnityListener());
        FullscreenAdController nativeAd = plugin.createAd(activity, "com.game.muted", 7);
        // A native controller's content is a NativeAdRequest. setMutedAdSounds changes the request
        // of a controller created before the call, in both directions.
        assertFalse(((NativeAdRequest) nativeAd.adContent).isStartMuted());
        plugin.setMutedAdSounds(true);
        assertTrue(((NativeAdRequest) nativeAd.adContent).isStartMuted());
        plugin.setMutedAdSounds(false);
        assertFalse(((NativeAdRequest) nativeAd.adContent).isStartMuted());
    }

    @Test
    public void unityGame() throws Exception {
        ConfigServer server = new ConfigServer(CONFIG);
        MainRegistry.configUrl = server.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityListener unity = new UnityListener();
        UnityPlugin plugin = new UnityPlugin(unity);
        String casId = "com.game.unity";

        // The extras array holds key, value pairs, so "level", "7" ends up in LogTag.extras. These
        // arguments also yield the debug mode and the "Unity_2022.3" tag asserted below.
        plugin.initialize(activity, casId, true, false, "2022.3", new String[]{"level", "7"});
        FullscreenAdController interstitial = plugin.createAd(activity, casId, 5);
        // The interstitial counts as used already, so its first load does not drop the kept config.
        LogTag.getPreferences().edit().putInt("using_ad_formats" + MediationHelper.hash(casId),
                com.bytedance.sdk.openadsdk.core.SdkUtils.formatFlag(5)).commit();
        plugin.loadAd(interstitial); // before the config arrives: waits for init
        // The init result comes before this failure, so the assertions below read it without a
        // further wait.
        waitFor(() -> unity.events.contains("2:7"));

        // Job 1: settings applied, config fetched and cached, result reported.
        assertEquals("7", LogTag.extras.get("level"));
        assertTrue(LogTag.isDebug());
        assertNull(LogTag.consentManager.pendingFlow);
        assertEquals("Unity_2022.3", LogTag.sdkTag);
        String key = MediationHelper.hash(casId);
        // The fetch path carries MediationHelper.hash of the id. The same key names the cached
        // config and the used-formats preference.
        assertEquals("/config/" + key, server.lastPath);
        // The config body is cached exactly as served.
        assertEquals(CONFIG, LogTag.getPreferences().getString("adsremote" + key, null));
        // The network's settings string is parsed, so its inter_id is readable as a parameter of
        // the first weighted network.
        assertEquals("u1", MainRegistry.getAdapter(casId).calendar.weights.networks[0].getParameter("inter_id"));
        assertNotNull(unity.init);
        assertNull(unity.init.error);
        assertEquals("US", unity.init.countryCode);
        // Job 2: the missing adapter fails through InvalidMediationAdapter (code 7), after init.
        assertEquals(List.of("10:0", "2:7"), unity.events);

        FullscreenAdController rewarded = plugin.createAd(activity, casId, 6);
        plugin.loadAd(rewarded);
        // CONFIG has only two weight slots, so the rewarded load fails with code 3.
        waitFor(() -> unity.events.contains("2:3")); // no rewarded weights: no fill
        plugin.showAd(rewarded, activity);
        // Showing an ad that never loaded answers with "4:1" instead of displaying anything.
        waitFor(() -> unity.events.contains("4:1")); // nothing loaded to show
        plugin.setMutedAdSounds(true);
        server.stop();
        MainRegistry.configUrl = null;
    }
}
