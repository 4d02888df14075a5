/*
 * Builds Vungle bid request sections on top of the shared bidding flow. The constructor resolves
 * the endpoint, reads the app id and account id, and sets a mediation version parameter on the
 * loader settings. writeAppExt puts the current bid token under ext.vungle, writeUserExt writes
 * consent values, and writePublisher writes the app id and, only for a non-empty account id, a
 * publisher object. The native request is a fixed JSON string that does not depend on the format
 * argument.
 */
package com.velvovik.internal.bidding.source;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.nativead.ConsentState;
import com.velvovik.internal.AnalyticsEvent;
import com.velvovik.internal.bidding.BiddingInfo;
import com.velvovik.internal.content.AdContentRequest;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.core.NativeAdRequest;

import org.json.JSONException;

public final class VungleBiddingSource extends BiddingInfo {

    public final String sourceId;
    /**
     * Never null: an absent AccountID becomes an empty string, which writePublisher treats as no
     * account.
     */
    public final String accountId;

    public VungleBiddingSource(MediationNetworkInfo agent, NativeAdLoader settings, AdContentRequest request) {
        super(agent, settings, endpointOf(request), 5);
        sourceId = request.appId;

        Object accountID = request.getParameter("AccountID");
        this.accountId = accountID != null ? accountID.toString() : "";
        settings.setParameter("16.0.0", "cas_mediation_ver");
    }

    // Custom endpoint, else the bid URL built from the endpoint id parameter or its default.
    private static String endpointOf(AdContentRequest request) {
        Object parameter = request.getParameter("endpoint");
        String endpoint = parameter != null ? parameter.toString() : null;
        // Without a custom endpoint, the URL is the fixed bid path followed by EndPointID, so id
        // abc ends in /bid/t/abc; without that id, the literal VUNGLE_ENDPOINT_ID is appended
        // instead.
        if (endpoint == null) {
            Object endpointParameter = request.getParameter("EndPointID");
            String endpointId = endpointParameter != null ? endpointParameter.toString() : null;
            endpoint = "https://rtb.ads-vungle.com/bid/t/".concat(endpointId == null ? "VUNGLE_ENDPOINT_ID" : endpointId);
        }
        return endpoint;
    }

    /**
     * Appends the display manager name and the SDK version of MediationHelper source 1, then
     * ext.vungle.bid_token with the current token. nameNested opens vungle inside ext, so the two
     * ends close vungle and then ext.
     */
    @Override
    public final void writeAppExt(AnalyticsEvent bidRequest) throws JSONException {
        super.writeAppExt(bidRequest);
        bidRequest.name("displaymanager");
        bidRequest.value("Vungle");
        bidRequest.name("displaymanagerver");
        bidRequest.value(MediationHelper.getSource(1).getLoader(true).getSdkVersion());
        bidRequest.name("ext");
        bidRequest.begin(3, "{");
        com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(bidRequest, "vungle", 3, "{", "bid_token");
        bidRequest.value(this.bidToken);
        bidRequest.end(3, 5, "}");
        bidRequest.end(3, 5, "}");

        // Banner formats also get an empty video object.
        if (com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(loader.format)) {
            bidRequest.name("video");
            bidRequest.begin(3, "{");
            bidRequest.end(3, 5, "}");
        }
    }

    /**
     * Under GDPR, the consent string (when present) is written directly, and known privacy consent
     * goes into ext as "1" or "0". Outside GDPR the ext object is still written but left empty.
     */
    @Override
    public final void writeUserExt(AnalyticsEvent bidRequest) throws JSONException {
        super.writeUserExt(bidRequest);
        ConsentState consentState = LogTag.consent;
        boolean gdpr = consentState.isGdprApplied();
        if (gdpr) {
            String consent = LogTag.consent.consentString;
            if (consent != null) {
                bidRequest.name("consent");
                bidRequest.value(consent);
            }
        }
        bidRequest.name("ext");
        bidRequest.begin(3, "{");
        if (gdpr) {
            Boolean consent = LogTag.privacy.consent;
            if (consent != null) {
                bidRequest.name("consent");
                bidRequest.value(consent ? "1" : "0");
            }
        }
        bidRequest.end(3, 5, "}");
    }

    @Override
    public final void writePublisher(AnalyticsEvent request) {
        super.writePublisher(request);
        // The app id is written as id at the current level, not inside the publisher object.
        String str = this.sourceId;
        if (str != null) {
            request.name("id");
            request.value(str);
        }
        String accountId = this.accountId;
        // Example: AccountID 42 gives a publisher object with id "42" plus the provider name when
        // known; an empty account id skips the publisher object entirely.
        if (accountId.length() > 0) {
            com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(request, "publisher", 3, "{", "id");
            request.value(accountId);
            String app = com.velvovik.internal.services.ServiceLocator.provider.providerName;
            if (app != null) {
                request.name("name");
                request.value(app);
            }
            request.end(3, 5, "}");
        }
    }

    @Override
    public final void writeNativeRequest(NativeAdRequest format, AnalyticsEvent out) {
        // Only the precomposed string goes into request; ver, api and battr follow as separate
        // members, each array filled from a one-element int list.
        out.name("native");
        out.begin(3, "{");

        out.name("request");
        out.value("{\"native\":{\"ver\":\"1.2\",\"context\":1,\"privacy\":1,\"eventtrackers\":[{\"event\":1,\"methods\":[1,2]}],\"assets\":[{\"id\":1,\"title\":{\"len\":140}},{\"id\":2,\"img\":{\"type\":1,\"hmin\":50,\"wmin\":50}},{\"id\":3,\"img\":{\"type\":3,\"hmin\":200,\"wmin\":200}},{\"id\":4,\"data\":{\"type\":1,\"len\":25}},{\"id\":5,\"data\":{\"type\":2,\"len\":140}},{\"id\":6,\"data\":{\"type\":3}},{\"id\":7,\"data\":{\"type\":4}},{\"id\":8,\"data\":{\"type\":6}},{\"id\":9,\"data\":{\"type\":11,\"len\":25}},{\"id\":10,\"data\":{\"type\":12,\"len\":25}},{\"id\":11,\"video\":{\"mimes\":[\"video\\/mp4\"],\"minduration\":0,\"maxduration\":60,\"protocols\":[2,3]}}]}}");

        out.name("ver");
        out.value("1.2");

        int[] adapters = new int[]{5};
        out.name("api");
        out.begin(1, "[");
        for (int api : adapters) {
            out.valueInt(api);
        }
        out.end(1, 2, "]");

        int[] blackListed = new int[]{5};
        out.name("battr");
        out.begin(1, "[");
        for (int attr : blackListed) {
            out.valueInt(attr);
        }
        out.end(1, 2, "]");

        out.end(3, 5, "}");
    }

}
