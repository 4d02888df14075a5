/*
 * Single Runnable that carries one deferred action, chosen by kind, with an untyped target and
 * payload that each case casts to the types it expects. MediationAdBridge posts kinds 0 and 1 to
 * report an opened ad and a failed show to Google callbacks; the other kinds cover fullscreen
 * controllers, ad loaders, native content, image loading, service setup and calls into InMobi
 * classes. Nothing checks the pairing of kind with target and payload, so a wrong pairing fails
 * with ClassCastException when the task runs. The second constructor stores its arguments in the
 * opposite fields from the first, matching how case 1 reads them.
 */
package com.velvovik.adapters.google.wrapper;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.DeviceOrientationManager;
import com.velvovik.internal.content.AbstractAdLoader;
import com.velvovik.internal.content.AdErrorWithCause;
import com.velvovik.internal.content.CasAd;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.content.screen.ScreenAdCallback;
import com.velvovik.internal.content.screen.FullscreenAdController;
import com.velvovik.internal.integration.ContentHolderWrapper;
import com.velvovik.internal.integration.IntegrationEvent;
import com.velvovik.internal.integration.IntegrationHandler;
import com.velvovik.internal.main.MainAdAdapter;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.mediation.MediationAdHolder;
import com.velvovik.internal.mediation.MediationRequest;
import com.velvovik.internal.services.AdQueue;
import com.velvovik.internal.services.ImageLoadCall;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.internal.services.ServiceProvider;
import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.AdSource;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.mediation.core.AsyncLoader;
import com.velvovik.plugin.unity.CASBridgeImpression;
import com.velvovik.plugin.unity.UnityEvents;
import com.velvovik.plugin.unity.UnityPlugin;
import com.velvovik.sdk.android.IdRes;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.Fk;
import com.inmobi.media.H1;
import com.inmobi.media.Kc;
import com.inmobi.media.Kj;
import com.inmobi.media.N2;
import com.inmobi.media.R5;
import com.inmobi.media.Z1;
import com.inmobi.media.a2;
import com.inmobi.media.bk;
import com.inmobi.media.cl;
import com.inmobi.media.ik;
import com.inmobi.media.m1;
import com.inmobi.media.xi;

import java.io.InputStream;
import java.util.Map;

import kotlin.io.CloseableKt;

import unnamed.BannerRequest;
import unnamed.LoaderRef;

public final class CallbackTask implements Runnable {

    /**
     * Selects the case in run; any value outside 0 to 28 falls through to the default case.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The caller must pair kind with the exact target and payload types that its case casts to.
     */
    public CallbackTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Show-failure form: kind 1 with the error in target and the callback in payload, the order
     * case 1 reads them back.
     */
    public CallbackTask(MediationAdCallback callback, AdError error) {
        kind = 1;
        payload = callback;
        target = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MediationAdBridge ad = (MediationAdBridge) target;
                MediationAdCallback callback = (MediationAdCallback) payload;
                // Only format 6 with a rewarded callback gets onVideoStart first; every other
                // format goes straight to onAdOpened.
                if (ad.getFormat() == 6) {
                    if (callback instanceof MediationRewardedAdCallback) {
                        ((MediationRewardedAdCallback) callback).onVideoStart();
                    }
                }
                // No null check here; MediationAdBridge posts this kind only when its callback is
                // non-null.
                callback.onAdOpened();
                break;
            }
            case 1: {
                MediationAdCallback callback = (MediationAdCallback) payload;
                AdError error = (AdError) target;
                // Only the app-open, interstitial and rewarded callback types report a show
                // failure; a callback of any other type is silently skipped.
                if (callback instanceof MediationAppOpenAdCallback) {
                    ((MediationAppOpenAdCallback) callback).onAdFailedToShow(error);
                } else if (callback instanceof MediationInterstitialAdCallback) {
                    ((MediationInterstitialAdCallback) callback).onAdFailedToShow(error);
                } else if (callback instanceof MediationRewardedAdCallback) {
                    ((MediationRewardedAdCallback) callback).onAdFailedToShow(error);
                }
                break;
            }
            case 2: {
                MediationRequest request = (MediationRequest) target;
                // The holder's costPerMille becomes the request floor before the request starts,
                // so the started request already uses it.
                request.applyFloor(((MediationAdHolder) payload).adData.costPerMille);
                request.startRequest();
                break;
            }
            case 3: {
                FullscreenAdController controller = (FullscreenAdController) target;
                CasAd ad = (CasAd) payload;

                // Failures in the Unity dispatch and the app's callback are logged, not rethrown, so
                // the posted task does not break the thread that runs it.
                try {
                    UnityPlugin unityPlugin = controller.getUnityListener();
                    if (unityPlugin != null) {
                        CASBridgeImpression impression = new CASBridgeImpression(ad);
                        UnityEvents.dispatch(unityPlugin, 3, impression, 0);
                    }

                    ScreenAdCallback screenCallback = controller.callback;
                    if (screenCallback != null) {
                        screenCallback.onAdShown(ad);
                    }
                } catch (Throwable e) {
                    Logger.log(controller, "On Ad Shown " + Log.getStackTraceString(e), 6);
                }
                break;
            }
            case 4:
                ((FullscreenAdController) target).onAdReady((MediationAd) payload);
                break;
            case 5: {
                NativeAdLoader loader = (NativeAdLoader) target;
                AdSource source = (AdSource) payload;
                try {
                    // An empty unitId skips the load and reports no failure. The cast to
                    // AsyncLoader sits inside the try, so a source of another type ends up as a
                    // "Loader UI exception" failure.
                    if (loader.unitId.length() > 0) {
                        ((AsyncLoader) source).load(loader);
                    }
                } catch (ActivityNotFoundException ctxNotFound) {
                    // A missing Activity is reported as an AdError with code 0; any other
                    // throwable is wrapped with its cause.
                    loader.reportFailure(new unnamed.AdError(0, "Required context (Activity) not found"));
                } catch (Throwable e) {
                    loader.reportFailure(new AdErrorWithCause("Loader UI exception", e));
                }
                break;
            }
            case 6: {
                LoaderRef loaderRef = (LoaderRef) target;
                DeviceOrientationManager manager = (DeviceOrientationManager) payload;

                // The adapter is looked up by the loader's contentId before both are bound to the
                // orientation manager.
                MainAdAdapter adapter =
                        MainRegistry.getAdapter(loaderRef.loader.adContent.contentId);

                manager.bindAdapter(loaderRef.loader, adapter);
                break;
            }
            case 7: {
                AbstractAdLoader loader = (AbstractAdLoader) target;
                unnamed.AdError error = (unnamed.AdError) payload;

                // Mode 5 is set before the callback so the check after it can tell whether the
                // callback changed the mode.
                loader.loadMode = 5;
                try {
                    loader.onAdFailedToLoad(error);
                } catch (Throwable e) {
                    Logger.log(loader, "On Ad Failed " + Log.getStackTraceString(e), 6);
                }
                // Resets to 0 only when onAdFailedToLoad left the mode at 5, so a mode set by a new
                // load started from inside the callback is kept.
                if (loader.loadMode == 5) loader.loadMode = 0;
                break;
            }
            case 8: {
                AbstractAdLoader loader = (AbstractAdLoader) target;
                CasAd ad = (CasAd) payload;
                // Exceptions from the impression callback are logged rather than propagated out of the
                // task.
                try {
                    loader.onImpression(ad);
                } catch (Throwable e) {
                    Logger.log(loader, "On Ad Impression " + Log.getStackTraceString(e), 6);
                }
                break;
            }
            case 9:
                ((IntegrationHandler) target).handle((IntegrationEvent) payload);
                break;
            case 10: {
                NativeAdLoader loader = (NativeAdLoader) target;
                AdContentHolder holder = (AdContentHolder) payload;
                // The holder is wrapped before delivery, and null is passed as the second
                // argument.
                loader.deliverContent(new ContentHolderWrapper(holder), null);
                break;
            }
            case 11: {
                AdQueue queue = (AdQueue) target;
                // Adds the ad to the queue.
                queue.enqueue((MediationAd) payload);
                break;
            }
            case 12: {
                ImageLoadCall receiver = (ImageLoadCall) target;
                Bitmap result = (Bitmap) payload;
                // A null bitmap leaves the view untouched.
                if (result != null) {
                    // The view is held weakly and may already be gone.
                    ImageView imageView = (ImageView) receiver.viewRef.get();
                    if (imageView != null) {
                        Object tag = imageView.getTag(IdRes.cas_image_loader_call_tag);
                        // The tag names the call the view last asked for; if the view was reused
                        // for a newer load, the tag is a different call and this stale bitmap is
                        // dropped. The tag is cleared once the bitmap is set.
                        if (tag == receiver) {
                            imageView.setImageBitmap(result);
                            imageView.setTag(IdRes.cas_image_loader_call_tag, null);
                        }
                    }
                }
                break;
            }
            case 13: {
                ImageLoadCall receiver = (ImageLoadCall) target;
                Uri fileUri = (Uri) payload;
                // Stays null if the resolver returns no stream or anything in the try throws, and
                // onBitmapLoaded is called with it either way, so the receiver hears back even on
                // failure.
                Bitmap result = null;
                try {
                    android.content.ContentResolver cr =
                            LogTag.contextService.getContext().getApplicationContext().getContentResolver();
                    // openInputStream can return null, which is treated like a failed load.
                    InputStream fis = cr.openInputStream(fileUri);
                    if (fis != null) {
                        Bitmap decoded;
                        try {
                            decoded = BitmapFactory.decodeStream(fis);
                        } catch (Throwable th2) {
                            // Close the stream keeping the decode failure as the reported error
                            CloseableKt.closeFinally(fis, th2);
                            throw th2;
                        }
                        // The stream is closed here on success; on a decode failure closeFinally
                        // closes it, and the rethrow reaches the outer catch, which logs it.
                        fis.close();
                        result = decoded;
                    }
                } catch (Throwable e) {
                    Logger.log(receiver, "Failed load file " + Log.getStackTraceString(e), 6);
                }
                receiver.onBitmapLoaded(result);
                break;
            }
            case 14: {
                ServiceProvider provider = (ServiceProvider) target;
                // Initializes the provider with the application passed as payload.
                ServiceProvider.initialize(provider, (Application) payload);
                break;
            }
            case 15: {
                // Kinds 15 to 28 and the default case each pass target and payload unchanged to a
                // static method on the InMobi class named in that case.
                InMobiBanner bannerAd = (InMobiBanner) target;
                BannerRequest adRequest = (BannerRequest) payload;
                InMobiBanner.a(bannerAd, adRequest);
                break;
            }
            case 16: {
                H1 sessionHelper = (H1) payload;
                H1.a((Context) target, sessionHelper);
                break;
            }
            case 17: {
                Kc analytics = (Kc) payload;
                N2 nativeAdLoader = (N2) target;
                Kc.a(nativeAdLoader, analytics);
                break;
            }
            case 18: {
                Bitmap result = (Bitmap) payload;
                bk asyncImageLoader = (bk) target;
                Kj.a(asyncImageLoader, result);
                break;
            }
            case 19: {
                Integer id = (Integer) target;
                // Here target is an Integer, not an object of an InMobi class.
                R5.a(id, (Context) payload);
                break;
            }
            case 20: {
                WindowInsets insets = (WindowInsets) target;
                R5.b(insets, (Context) payload);
                break;
            }
            case 21:
                // Raw Map target, passed through without checking its entry types.
                R5.a((Map) target, (Context) payload);
                break;
            case 22: {
                a2 viewRecyclerHelper = (a2) target;
                a2.a(viewRecyclerHelper, (RelativeLayout) payload);
                break;
            }
            case 23: {
                cl audioPlayer = (cl) target;
                cl.a(audioPlayer, (Fk) payload);
                break;
            }
            case 24: {
                cl audioPlayer = (cl) target;
                cl.a(audioPlayer, (InMobiAdRequestStatus) payload);
                break;
            }
            case 25: {
                cl audioPlayer = (cl) target;
                cl.a(audioPlayer, (String) payload);
                break;
            }
            case 26: {
                cl audioPlayer = (cl) target;
                cl.a(audioPlayer, (Z1) payload);
                break;
            }
            case 27: {
                cl audioPlayer = (cl) target;
                cl.a(audioPlayer, (AdMetaInfo) payload);
                break;
            }
            case 28: {
                Intent intent = (Intent) target;
                ik.a(intent, (Context) payload);
                break;
            }
            // Reached by any kind above 28 or below 0, so an unknown kind fails with
            // ClassCastException unless its target and payload fit this case.
            default: {
                m1 impression = (m1) target;
                m1.a(impression, (xi) payload);
                break;
            }
        }
    }
}
