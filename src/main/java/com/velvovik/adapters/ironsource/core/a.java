package com.velvovik.adapters.ironsource.core;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.mediation.api.AdLoaderContract;
import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.AdSource;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.sdk.base.SdkBase;

import java.util.ArrayList;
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

    public a(int format, BannerSize size) {
        this.b = format;
        this.c = size;
    }

    /**
     * Hands the loaded ad to the first waiting translator; with none waiting it is kept for the
     * next load. The loader is then applied.
     */
    public void o(NativeAdLoader request, MediationAd ad) {
        AdTranslator translator;
        d.lock();
        try {
            translator = i.isEmpty() ? null : (AdTranslator) i.removeFirst();
            if (translator == null) {
                g = ad;
                return;
            }
            e = null;
            g = null;
            h = true;
        } finally {
            d.unlock();
        }
        SdkBase.runOnUi(() -> translator.onLoaded(request, ad));
    }

    @Override
    public void setAdSource(NativeAdLoader loader, AdSource source) {
    }

    @Override
    public void onAdLoadSuccess(AdContentHolder holder, MediationAd ad) {
        o((NativeAdLoader) holder, ad);
    }

    /** The waiting translators fail with the error, as do later loads of this loader. */
    @Override
    public void onLoadFailed(AdContentHolder holder, AdError error) {
        ArrayList<AdTranslator> waiting = new ArrayList<>();
        d.lock();
        f = error;
        e = null;
        while (!i.isEmpty()) waiting.add((AdTranslator) i.removeFirst());
        d.unlock();
        for (AdTranslator translator : waiting) {
            translator.listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, error.code, error.getMessage());
        }
    }

    @Override
    public String getLogTag() {
        return com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(b) + " > LevelPlay";
    }
}
