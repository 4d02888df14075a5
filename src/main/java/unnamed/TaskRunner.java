/*
 * Carries a numeric type and a single payload object as a Runnable. run switches on the type,
 * casts the payload to the class that case expects, and performs one action. These actions include
 * destroying or releasing banner views, updating browser navigation buttons, reporting clicks,
 * impressions and rewards, fetching bids, loading native ads and notifying init listeners. Two
 * constructors fix the type at 19 or 10, and the third takes any type. A payload of the wrong
 * class fails with a ClassCastException only when the task runs.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.applovin.mediation.ads.MaxAdView;
import com.velvovik.adapters.exchange.rendering.views.browser.AdBrowserActivity;
import com.velvovik.internal.main.MainAdAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.B0;
import com.inmobi.media.Ci;
import com.mbridge.msdk.out.MBBannerView;
import com.vungle.ads.VungleBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import yads.c66;

public final class TaskRunner implements Runnable {
   /**
    * Chooses the case in run; values 0 through 28 each have their own case, and any other value
    * reaches the default.
    */
   public final int type;
   /**
    * The task's only argument. Its class must match the case chosen by type, and case 12 expects a
    * WeakReference to the ad rather than the ad itself.
    */
   public final Object payload;

   /**
    * Always creates a type 19 task, whose run hands the client to LogTag.consentManager.addClient.
    */
   public TaskRunner(ServiceClient payload) {
      this.type = 19;
      // Reads the services singleton so that it is initialized before the task runs.
      com.velvovik.internal.services.LogTag services = com.velvovik.internal.services.LogTag.instance;
      this.payload = payload;
   }

   @Override
   public final void run() {
      switch (this.type) {
         case 0: {
            c66.a((c66)this.payload);
            break;
         }
         case 1: {
            com.ironsource.cc.P((com.ironsource.cc)this.payload);
            break;
         }
         case 2: {
            yads.cf.a((DeferredTarget)this.payload);
            break;
         }
         case 3: {
            ((yads.cj0)this.payload).d();
            break;
         }
         case 4: {
            ((MaxAdView)this.payload).destroy();
            break;
         }
         // Reports a CLICK tracking event through the payload's eventListener; case 10 posts a
         // task of this type.
         case 5: {
            ((com.velvovik.adapters.exchange.rendering.models.i)this.payload).eventListener
                  .onTrackingEvent(com.velvovik.adapters.exchange.rendering.models.TrackingEvent.CLICK);
            break;
         }
         case 6: {
            // A null image view is skipped; otherwise its picture is replaced with the transparent
            // color resource.
            ImageView imageView = ((com.velvovik.adapters.exchange.rendering.mraid.methods.l)this.payload).f;
            if (imageView != null) {
               imageView.setImageResource(android.R.color.transparent);
            }
            break;
         }
         case 7: {
            com.velvovik.adapters.exchange.rendering.views.browser.BrowserControls controls = (com.velvovik.adapters.exchange.rendering.views.browser.BrowserControls)this.payload;
            com.velvovik.adapters.exchange.rendering.interstitial.g controlsListener = controls.eventsListener;
            // Without a listener there is no WebView to query, so only an error is logged and both
            // buttons keep their current backgrounds.
            if (controlsListener == null) {
               com.velvovik.adapters.exchange.ExchangeLog.error("zr",
                     "updateNavigationButtonsState: Unable to update state. browserControlsEventsListener is null");
            } else {
               // Each button state is read from the browser activity's WebView; a null WebView
               // counts as unable to navigate, so that button shows its inactive icon.
               WebView backWebView = ((AdBrowserActivity)controlsListener.c_3).webView;
               boolean canGoBack = backWebView != null && backWebView.canGoBack();
               View backButton = controls.backButton;
               if (canGoBack) {
                  backButton.setBackgroundResource(com.velvovik.adapters.exchange.BrowserIcons.casdsp_ic_back_active);
               } else {
                  backButton.setBackgroundResource(com.velvovik.adapters.exchange.BrowserIcons.casdsp_ic_back_inactive);
               }
               WebView forwardWebView = ((AdBrowserActivity)controls.eventsListener.c_3).webView;
               boolean canGoForward = forwardWebView != null && forwardWebView.canGoForward();
               View forwardButton = controls.forwardButton;
               if (canGoForward) {
                  forwardButton.setBackgroundResource(com.velvovik.adapters.exchange.BrowserIcons.casdsp_ic_forth_active);
               } else {
                  forwardButton.setBackgroundResource(com.velvovik.adapters.exchange.BrowserIcons.casdsp_ic_forth_inactive);
               }
            }
            break;
         }
         case 8: {
            com.velvovik.adapters.exchange.rendering.views.interstitial.d closeTask = (com.velvovik.adapters.exchange.rendering.views.interstitial.d)this.payload;
            // An exception while showing the close control is logged under the tag zr and is not
            // rethrown.
            try {
               com.velvovik.adapters.exchange.rendering.views.interstitial.e closeHost = closeTask.b;
               // When w is false and l is null, s is reset to 0
               // instead of showing anything.
               if (closeHost.w) {
                  closeHost.k.setVisibility(View.VISIBLE);
               } else {
                  View closeView = closeHost.l;
                  if (closeView != null) {
                     closeView.setVisibility(View.VISIBLE);
                  } else {
                     closeHost.s = 0;
                  }
               }
            } catch (Exception error) {
               com.bytedance.sdk.openadsdk.core.SdkUtils.logError(error,
                     new StringBuilder("Failed to render custom close icon: "), "zr");
            }
            break;
         }
         case 9: {
            com.velvovik.adapters.exchange.rendering.views.webview.d webView = (com.velvovik.adapters.exchange.rendering.views.webview.d)this.payload;
            try {
               // Failures are logged under the web view's own log tag rather than a fixed one.
               webView.initMraidExpanded();
            } catch (Exception error) {
               String tag = webView.logTag;
               com.bytedance.sdk.openadsdk.core.SdkUtils.logError(error, new StringBuilder("initMraidExpanded failed: "), tag);
            }
            break;
         }
         case 10: {
            // A null listener makes this case do nothing.
            com.velvovik.adapters.exchange.rendering.listeners.TrackingEventListener listener = ((com.velvovik.adapters.exchange.rendering.views.webview.i)this.payload).g.eventListener;
            if (listener != null) {
               com.velvovik.adapters.exchange.rendering.models.k model = (com.velvovik.adapters.exchange.rendering.models.i)listener;
               // The listener is cast to the models.i class. After F0 runs, a new type 5 task
               // holding the same model is posted through h_3, so the CLICK event is reported by a
               // later run.
               model.d_3.g.F0();
               ((com.velvovik.adapters.exchange.rendering.views.webview.d)model.h_3)
                     .post(new TaskRunner(model, 5));
            }
            break;
         }
         case 11: {
            MediationRewardedAdCallback callback = (MediationRewardedAdCallback)this.payload;
            // The video-complete callback is always issued before the reward callback.
            callback.onVideoComplete();
            callback.onUserEarnedReward();
            break;
         }
         case 12: {
            // The ad is held weakly. If it has been collected, or if it has no listener, the task
            // does nothing.
            com.velvovik.mediation.core.MediationAd ad = (com.velvovik.mediation.core.MediationAd)((WeakReference)this.payload).get();
            if (ad != null) {
               com.velvovik.mediation.api.AdEventListener listener = ad.getListener();
               if (listener != null) {
                  // The log line is written only in debug mode; onAdImpression is called either way.
                  if (com.velvovik.internal.services.LogTag.isDebug()) {
                     com.velvovik.internal.services.Logger.log(listener, "(D) Auto impression after delay", 2);
                  }
                  listener.onAdImpression(ad);
               }
            }
            break;
         }
         case 13: {
            // The listener is captured before adView.destroy(), and the bridge's core ad is
            // destroyed only afterwards, and only when a bridge is present.
            BaseAdView adView = (AdView)((com.velvovik.adapters.google.GoogleBannerAd)this.payload).adView;
            AdListener adListener = adView.getAdListener();
            com.velvovik.adapters.google.GoogleBannerListener googleListener = null;
            // Only a GoogleBannerListener carries a bridge; other listener types skip that step.
            if (adListener instanceof com.velvovik.adapters.google.GoogleBannerListener) {
               googleListener = (com.velvovik.adapters.google.GoogleBannerListener)adListener;
            }
            adView.destroy();
            if (googleListener != null) {
               com.velvovik.adapters.google.wrapper.MediationAdBridge bridge = googleListener.bridge;
               if (bridge != null) {
                  bridge.coreAd.destroy();
               }
            }
            break;
         }
         case 14: {
            ((MBBannerView)this.payload).release();
            break;
         }
         case 15: {
            com.velvovik.adapters.mintegral.e mintegralAd = (com.velvovik.adapters.mintegral.e)this.payload;
            mintegralAd.I = null;
            View view = mintegralAd.G;
            if (view != null) {
               ViewParent parent = view.getParent();
               ViewGroup group = null;
               if (parent instanceof ViewGroup) {
                  group = (ViewGroup)parent;
               }
               // Re-attach the view to its parent.
               if (group != null) {
                  // addView without an index appends, so the view becomes the parent's last child
                  // and by default is drawn above its siblings.
                  group.removeView(view);
                  group.addView(view);
               }
            }
            break;
         }
         case 16: {
            ((com.velvovik.adapters.vungle.VungleNativeAd)this.payload).nativeAd.unregisterView();
            break;
         }
         case 17: {
            ((VungleBannerView)this.payload).finishAd();
            break;
         }
         case 18: {
            com.velvovik.internal.bidding.BiddingInfo bidder = (com.velvovik.internal.bidding.BiddingInfo)this.payload;
            try {
               // Steps run in order: the body is built, the request is created from bidder.url,
               // postBid is called with the body and content type, and sendBid's result goes to
               // onBidResponse.
               com.velvovik.internal.services.Logger.log(bidder, "Fetch bid", 3);
               String bidValue = bidder.buildRequestBody();
               BidRequest request = bidder.createRequest(bidder.url);
               com.velvovik.adapters.applovin.core.h.postBid(request, bidValue, bidder.getContentType());
               bidder.onBidResponse(com.velvovik.adapters.applovin.core.h.sendBid(request, bidder));
            } catch (Throwable error) {
               // Any Throwable from the steps above, including one thrown by onBidResponse, is passed to onBidFailed.
               bidder.onBidFailed(error);
            }
            break;
         }
         case 19: {
            // The two flag arguments are the same for every type 19 task.
            com.velvovik.internal.services.LogTag.consentManager.addClient((ServiceClient)this.payload, false, true);
            break;
         }
         case 20: {
            com.velvovik.internal.content.banner.BannerAdView.U((com.velvovik.internal.content.banner.BannerAdView)this.payload);
            break;
         }
         case 21: {
            ((com.velvovik.sdk.nativead.AutoScrollingTextView)this.payload).setSelected(true);
            break;
         }
         case 22: {
            com.velvovik.adapters.applovin.core.h.l0(((com.velvovik.internal.content.screen.MaxFullscreenAd)this.payload).maxAd);
            break;
         }
         case 23: {
            com.velvovik.internal.content.nativead.NativeAdLoader nativeContent = (com.velvovik.internal.content.nativead.NativeAdLoader)this.payload;
            try {
               // A failure loading the source ad is wrapped as an AdErrorWithCause and handed to reportFailure instead
               // of propagating.
               nativeContent.loadAdContent();
            } catch (Throwable error) {
               nativeContent.reportFailure(new com.velvovik.internal.content.AdErrorWithCause("Load source ad failed", error));
            }
            break;
         }
         case 24: {
            ArrayList list = (ArrayList)this.payload;
            // The size is read once, and every item must be a NativeAdLoader.
            int size = list.size();
            int index = 0;
            // The count is fixed before the loop. Items added while it runs are skipped, and a
            // list that shrinks makes get throw IndexOutOfBoundsException.
            while (index < size) {
               Object item = list.get(index);
               index++;
               ((com.velvovik.internal.content.nativead.NativeAdLoader)item).collectSignals();
            }
            break;
         }
         case 25: {
            com.velvovik.internal.content.AbstractAdLoader content = (com.velvovik.internal.content.AbstractAdLoader)this.payload;
            // The format comes from the loader's own adContent, so the loader must already hold
            // its content.
            content.loadForFormat(content.adContent.format);
            break;
         }
         case 26: {
            MainAdAdapter adapter = (MainAdAdapter)this.payload;
            // A null listener list means there is nothing to notify, and the whole case is
            // skipped.
            ArrayList listeners = adapter.initListeners;
            if (listeners != null) {
               String message = adapter.initError;
               ConfigSource configSource = adapter.configSource;
               // Without configSource, a config source is built from the config's contentId.
               if (configSource == null) {
                  String configValue = adapter.getConfig$com_velvovik_sdk_android_release().contentId;
                  configSource = new com.velvovik.adapters.exchange.rendering.interstitial.g(configValue);
               }
               String countryCode = adapter.calendar.weights.countryCode;
               com.velvovik.adapters.exchange.nativead.ConsentState sdkState = com.velvovik.internal.services.LogTag.consent;
               int mode;
               // enabled is false when sdkState.status is 1 or the mode is 0, 4 or 10. Otherwise it
               // needs sdkState.isGdprApplied() or sdkState.isUsPrivacyApplied(). The mode is read
               // only when sdkState.status is not 1.
               boolean enabled = sdkState.status != 1
                     && (mode = com.velvovik.internal.services.LogTag.consentManager.consentStatus) != 0
                     && mode != 4
                     && mode != 10
                     && (sdkState.isGdprApplied() || sdkState.isUsPrivacyApplied());
               // A non-null initError forces status 11; otherwise the current mode is reported.
               int status = adapter.initError != null ? 11 : com.velvovik.internal.services.LogTag.consentManager.consentStatus;
               // For example, with initError null, status not 1, mode 2 and GDPR applied, the
               // result has enabled true and status 2. With initError set, status is 11 whatever
               // the mode.
               InitResult result = new InitResult(message, configSource, countryCode, enabled, status);
               Iterator iterator = listeners.iterator();
               while (iterator.hasNext()) {
                  com.velvovik.plugin.unity.UnityPlugin listener = (com.velvovik.plugin.unity.UnityPlugin)iterator.next();
                  try {
                     // Each listener gets event 10 with the same result. An exception from one
                     // listener is logged at level 6, and the remaining listeners are still
                     // notified.
                     com.velvovik.plugin.unity.UnityEvents.dispatch(listener, 10, result, 0);
                  } catch (Throwable error) {
                     com.velvovik.internal.services.Logger.log(adapter,
                           "Init listener " + Log.getStackTraceString(error), 6);
                  }
               }
               // When result.error is non-null the list is kept, so a later run of this case
               // notifies the same listeners again.
               if (result.error == null) {
                  adapter.initListeners = null;
               }
            }
            break;
         }
         case 27: {
            InMobiAudio.a((InMobiAudio)this.payload);
            break;
         }
         case 28: {
            B0.a((B0)this.payload);
            break;
         }
         default: {
            // Every type not matched above, including negative values, is treated as a Ci payload.
            Ci.a((Ci)this.payload);
         }
      }
   }

   /**
    * Always builds a type 10 task for the given payload, whatever the label.
    */
   public TaskRunner(com.velvovik.adapters.exchange.rendering.views.webview.i payload, String label) {
      this.type = 10;
      this.payload = payload;
   }

   /**
    * The payload must fit the class that the type's case expects.
    */
   public TaskRunner(Object payload, int type) {
      this.type = type;
      this.payload = payload;
   }
}
