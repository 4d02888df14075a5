// Stand-in for Maticoo's BannerAd: a view that loads for its placement, reports ready, and reports
// shown once it is loaded and on screen.
package com.maticoo.sdk.ad.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.base.common.MaticooStandIn;
import com.zmaticoo.sdk.flow.model.ComponentError;

import java.util.Map;

public class BannerAd extends FrameLayout {
    private final BannerAdOptions options;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean shown;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(null);
    }

    public void loadAd(String bid) {
        load(bid);
    }

    private void load(String bid) {
        ComponentError error = MaticooStandIn.check(options.placementId, bid);
        MaticooStandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onBannerAdFailed(new MaticooIds(options.placementId), error);
                return;
            }
            loaded = true;
            listener.onBannerAdReady(new MaticooIds(options.placementId), this);
            reportShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    private void reportShown() {
        if (loaded && !shown && listener != null && isAttachedToWindow()) {
            shown = true;
            listener.onBannerAdShow(new MaticooIds(options.placementId));
        }
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
