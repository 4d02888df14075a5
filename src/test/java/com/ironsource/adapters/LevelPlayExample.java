package com.ironsource.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.bidding.BiddingDataCallback;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays LevelPlay's part: creates the network adapter and its ad unit by class name, calls them as
 * LevelPlay does, shows the banner, and prints what LevelPlay gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayExample {

    @Test
    public void pangleBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdData adData = new AdData(Map.of("slotID", "980088188"), Map.of("adUnitId", "banner"));
        Events events = new Events();

        BaseAdapter network = (BaseAdapter) Class.forName("com.ironsource.adapters.pangle.PangleAdapter")
                .getConstructor().newInstance();
        network.init(adData, activity, () -> events.add("init success"));
        LevelPlayBaseBanner banner = (LevelPlayBaseBanner) Class.forName("com.ironsource.adapters.pangle.banner.PangleBannerAdapter")
                .getConstructor(NetworkSettings.class).newInstance(new NetworkSettings());
        banner.networkAdapter = network;
        banner.collectBiddingData(adData, activity, events);
        banner.loadAd(adData, activity, new ISBannerSize("BANNER"), events);
        shadowOf(Looper.getMainLooper()).idle();
        activity.addContentView(events.view, events.layoutParams);
        shadowOf(Looper.getMainLooper()).idle();
        banner.destroyAd(adData);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("LevelPlay: banner destroyed, view " + (events.view.getParent() == null ? "removed" : "still shown"));

        assertEquals(List.of("init success", "bidding data [token]", "banner 320x50", "opened"), events.got);
        assertNull(events.view.getParent());
    }

    /** LevelPlay's side of the listeners: prints and keeps each event. */
    public static class Events implements BannerAdListener, InterstitialAdListener, BiddingDataCallback {
        public final List<String> got = new ArrayList<>();
        public View view;
        public FrameLayout.LayoutParams layoutParams;

        public void add(String event) {
            System.out.println("LevelPlay: " + event);
            got.add(event);
        }

        @Override public void onSuccess(Map<String, Object> biddingData) { add("bidding data " + biddingData.keySet()); }
        @Override public void onFailure(String error) { add("bidding failed: " + error); }
        @Override public void onAdLoadSuccess(View adView, FrameLayout.LayoutParams params) {
            view = adView;
            layoutParams = params;
            add("banner " + params.width + "x" + params.height);
        }
        @Override public void onAdLoadSuccess() { add("loaded"); }
        @Override public void onAdLoadFailed(AdapterErrorType type, int code, String message) { add("load failed " + type + " " + code); }
        @Override public void onAdShowFailed(int code, String message) { add("show failed " + code); }
        @Override public void onAdOpened() { add("opened"); }
        @Override public void onAdClicked() { add("clicked"); }
        @Override public void onAdClosed() { add("closed"); }
    }
}
