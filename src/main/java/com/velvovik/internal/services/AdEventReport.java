/*
 * Builds a one-line description of a diagnostic event when constructed, and writes it to the
 * shared logger at level 2 each time it is run. Each public constructor formats the details from
 * different inputs: format and network; ad source and load mode; or an explicit source id and
 * name. All of them then delegate to the private constructor.
 */
package com.velvovik.internal.services;

import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.mediation.core.MediationExtras;

import unnamed.AdError;

/**
 * A diagnostic report of an id (codes 4/8/16 internal retry reasons, 32/64 revenue, 128 display
 * failure), recorded in the log when run.
 */
public final class AdEventReport implements Runnable {
    public final int code;
    public final String contentId;
    private final String details;

    public AdEventReport(int code, String contentId, int format, MediationNetworkInfo network, AdError error) {
        // Details are the format's name, the network's name and the error's string, separated by
        // spaces. A null network throws here.
        this(code, contentId, com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(format) + " " + network.getName() + " " + error);
    }

    public AdEventReport(int code, String contentId, AdError error, MediationAd ad, MediationExtras extras,
                         int loadMode, int kind) {
        this(code, contentId, ad.getSourceName() + " " + error + " mode " + loadMode + " kind " + kind);
    }

    public AdEventReport(int code, String contentId, Object extra, int format, int sourceId, String sourceName,
                         int kind) {
        this(code, contentId, com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(format) + " source " + sourceId + " "
                + sourceName + " kind " + kind);
    }

    private AdEventReport(int code, String contentId, String details) {
        this.code = code;
        this.contentId = contentId;
        this.details = details;
    }

    @Override
    public void run() {
        // Because details are fixed at construction, every run logs the same line.
        Logger.log(LogTag.shared, "Report " + code + " for " + contentId + ": " + details, 2);
    }
}
