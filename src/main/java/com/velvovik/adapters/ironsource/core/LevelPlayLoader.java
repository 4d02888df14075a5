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
 * The CAS load behind one LevelPlay ad unit: its format, banner size and lock, the core request,
 * its error or loaded ad, whether the ad is applied and the waiting translators.
 */
public final class LevelPlayLoader implements AdLoaderContract {
    public final int format;
    public BannerSize size;
    public final Lock lock = new ReentrantLock();
    public NativeAdLoader coreRequest;
    public AdError loadError;
    public MediationAd loadedAd;
    public boolean applied;
    public final LoadQueue translators = new LoadQueue();

    public LevelPlayLoader(int format, BannerSize size) {
        this.format = format;
        this.size = size;
    }

    /**
     * Hands the loaded ad to the first waiting translator; with none waiting it is kept for the
     * next load. The loader is then applied.
     */
    public void deliver(NativeAdLoader request, MediationAd ad) {
        AdTranslator translator;
        lock.lock();
        try {
            translator = translators.isEmpty() ? null : (AdTranslator) translators.removeFirst();
            if (translator == null) {
                loadedAd = ad;
                return;
            }
            coreRequest = null;
            loadedAd = null;
            applied = true;
        } finally {
            lock.unlock();
        }
        SdkBase.runOnUi(() -> translator.onLoaded(request, ad));
    }

    @Override
    public void setAdSource(NativeAdLoader loader, AdSource source) {
    }

    @Override
    public void onAdLoadSuccess(AdContentHolder holder, MediationAd ad) {
        deliver((NativeAdLoader) holder, ad);
    }

    /** The waiting translators fail with the error, as do later loads of this loader. */
    @Override
    public void onLoadFailed(AdContentHolder holder, AdError error) {
        ArrayList<AdTranslator> waiting = new ArrayList<>();
        lock.lock();
        loadError = error;
        coreRequest = null;
        while (!translators.isEmpty()) waiting.add((AdTranslator) translators.removeFirst());
        lock.unlock();
        for (AdTranslator translator : waiting) {
            translator.listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, error.code, error.getMessage());
        }
    }

    @Override
    public String getLogTag() {
        return com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(format) + " > LevelPlay";
    }
}
