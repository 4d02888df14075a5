package com.velvovik.adapters.ironsource.core;

import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.mediation.api.AdLoaderContract;
import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.AdSource;
import com.velvovik.mediation.core.MediationAd;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AdError;
import unnamed.BannerSize;
import unnamed.LoadQueue;

/**
 * The CAS load behind one LevelPlay ad unit: format (b), banner size (c), its lock (d), the core
 * request (e), its error (f) or ad (g), whether the ad is applied (h) and the waiting translators
 * (i).
 */
public final class a implements AdLoaderContract {
    public final int b;
    public BannerSize c;
    public final Lock d = new ReentrantLock();
    public NativeAdLoader e;
    public AdError f;
    public MediationAd g;
    public boolean h;
    public final LoadQueue i = new LoadQueue();

    public a(int format) {
        this.b = format;
    }

    /** Hands the loaded ad to the first waiting translator. */
    public void o(NativeAdLoader request, MediationAd ad) {
        d.lock();
        AdTranslator translator;
        try {
            translator = i.isEmpty() ? null : (AdTranslator) i.removeFirst();
            if (translator != null) {
                translator.ad = ad;
                g = null;
                e = null;
                h = true;
            }
        } finally {
            d.unlock();
        }
    }

    @Override
    public void setAdSource(NativeAdLoader loader, AdSource source) {
    }

    @Override
    public void onAdLoadSuccess(AdContentHolder holder, MediationAd ad) {
        d.lock();
        g = ad;
        d.unlock();
        o((NativeAdLoader) holder, ad);
    }

    @Override
    public void onLoadFailed(AdContentHolder holder, AdError error) {
        d.lock();
        f = error;
        e = null;
        d.unlock();
    }

    @Override
    public String getLogTag() {
        return com.bytedance.sdk.openadsdk.core.a.d(b) + " > LevelPlay";
    }
}
