package com.velvovik.internal.bidding;

import com.velvovik.internal.AnalyticsEvent;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.NativeAdRequest;
import com.velvovik.sdk.base.SdkBase;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdError;
import unnamed.BidRequest;
import unnamed.TaskRunner;

/**
 * A bidding unit and its bid request: the unit's signals (the bid token) go into an OpenRTB
 * request that TaskRunner 18 sends to the exchange at url; the response's bid gives the unit its
 * price and markup, no bid fails it. Bid sources write their own parts through the write hooks.
 */
public class BiddingInfo extends BidAdapter {

    public static final class Content {
        public final BidAdapter holder;

        public Content(BidAdapter holder) {
            this.holder = holder;
        }
    }

    /** The unit's loader, told the outcome. */
    public final Object callback;
    public final Content content;
    public final NativeAdLoader loader;
    /** The exchange URL. */
    public final String url;
    public final int timeoutSeconds;
    public String bidToken;

    public BiddingInfo(MediationNetworkInfo agent, NativeAdLoader loader, String url, int timeoutSeconds) {
        super(agent, loader);
        this.loader = loader;
        this.callback = loader;
        this.content = new Content(this);
        this.url = url;
        this.timeoutSeconds = timeoutSeconds;
    }

    public void success(String signals) {
        onBidTokenReady(signals);
    }

    public void onBidTokenReady(String token) {
        bidToken = token;
        SdkBase.runInBackground(new TaskRunner(this, 18));
    }

    public void fail(Object callback, AdError error) {
        onLoadFailed((AdContentHolder) callback, error);
    }

    public boolean isRequestEnabled() {
        return true;
    }

    /** The bid request's body. */
    public String buildRequestBody() throws JSONException {
        AnalyticsEvent request = new AnalyticsEvent();
        request.name("id").value(java.util.UUID.randomUUID().toString());
        request.name("imp").begin(1, "[").begin(3, "{");
        request.name("id").value("1");
        request.name("tagid").value(loader.unitId);
        request.name("instl").valueInt(com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(loader.format) || loader.format == 7 ? 0 : 1);
        if (loader.format == 7) writeNativeRequest((NativeAdRequest) loader, request);
        writeAppExt(request);
        request.end(3, 5, "}").end(1, 2, "]");
        request.name("app").begin(3, "{");
        writePublisher(request);
        request.end(3, 5, "}");
        request.name("user").begin(3, "{");
        writeUserExt(request);
        request.end(3, 5, "}");
        request.name("regs").begin(3, "{").name("ext").begin(3, "{");
        writeGdprConsent(request);
        request.end(3, 5, "}").end(3, 5, "}");
        return request.toString();
    }

    public Object getContentType() {
        return "application/json";
    }

    public BidRequest createRequest(Object url) {
        BidRequest request = new BidRequest();
        request.url((String) url);
        return request;
    }

    /** Takes the response's first bid: price, markup and loss notice URL. */
    public void onBidResponse(Object response) throws JSONException {
        if (response == null) {
            Logger.log(this, "No bid", 3);
            fail(callback, AdError.NO_FILL);
            return;
        }
        JSONObject bid = ((JSONObject) response).getJSONArray("seatbid").getJSONObject(0)
                .getJSONArray("bid").getJSONObject(0);
        loader.costPerMille = bid.getDouble("price");
        loader.adMarkup = bid.getString("adm");
        loader.setParameter(bid.optString("lurl", null), "cas_loss_url");
        onAdLoadSuccess(loader, this);
    }

    public void onBidFailed(Throwable error) {
        Logger.log(this, "Fetch bid failed " + error, 6);
        fail(callback, new AdError(0, String.valueOf(error)));
    }

    /** Fields of the impression. */
    public void writeAppExt(AnalyticsEvent request) throws JSONException {
    }

    /** The impression's native object. */
    public void writeNativeRequest(NativeAdRequest format, AnalyticsEvent request) {
    }

    /** Fields of regs.ext. */
    public void writeGdprConsent(AnalyticsEvent request) {
    }

    /** Fields of the user. */
    public void writeUserExt(AnalyticsEvent request) throws JSONException {
    }

    /** Fields of the app. */
    public void writePublisher(AnalyticsEvent request) {
    }
}
