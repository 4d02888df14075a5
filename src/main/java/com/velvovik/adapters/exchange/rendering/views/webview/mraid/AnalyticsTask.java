package com.velvovik.adapters.exchange.rendering.views.webview.mraid;

import com.velvovik.internal.AnalyticsEvent;
import com.velvovik.internal.content.CasAd;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;

/**
 * One analytics event of a kind (0 load mode, 1 load failed, 2 loaded, 4 click): its format, the
 * ad it is about and its body. Running it records the event in the log.
 */
public final class AnalyticsTask implements Runnable {
    public final int kind;
    public final Object event = new AnalyticsEvent();
    public int format;
    public CasAd ad;

    public AnalyticsTask(int kind) {
        this.kind = kind;
    }

    public void bind(CasAd ad, Object extra) {
        this.ad = ad;
        this.format = ad.format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    @Override
    public void run() {
        Logger.log(LogTag.shared, "Event " + kind + " [" + com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(format) + "] " + event, 2);
    }
}
