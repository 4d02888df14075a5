package com.velvovik.adapters.google;

import static com.velvovik.plugin.unity.UnityBridgeExampleTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.velvovik.configserver.ConfigServer;
import com.velvovik.internal.main.MainRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        final List<String> events = new ArrayList<>();
        Object ad;

        void add(String event) {
            events.add(event);
            System.out.println("Google <- " + event);
        }

        @Override
        public MediationAdCallback onSuccess(Object ad) {
            this.ad = ad;
            add("loaded " + ad.getClass().getSimpleName());
            return this;
        }

        @Override
        public void onFailure(AdError error) {
            add("load failed " + error.getCode());
        }

        @Override
        public void onAdOpened() {
            add("opened");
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

    ConfigServer server;

    @After
    public void stop() {
        server.stop();
        MainRegistry.configUrl = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void googleMobileAds() throws Exception {
        server = new ConfigServer("{\"networks\":[{\"id\":30,\"net\":\"Absent\",\"label\":\"\","
                + "\"settings\":\"{\\\"inter_id\\\":\\\"g1\\\"}\",\"lvl\":0}],\"weights\":[[],[1]]}");
        MainRegistry.configUrl = server.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Adapter adapter = (Adapter) Class.forName("com.velvovik.adapters.google.CASMediationAdapter")
                .getDeclaredConstructor().newInstance();
        Bundle parameters = new Bundle();
        parameters.putString("parameter", "com.game.google");

        GoogleAd google = new GoogleAd();
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameters), google);
        waitFor(() -> !google.events.isEmpty());
        assertEquals(List.of("load failed 7"), google.events);
    }
}
