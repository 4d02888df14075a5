/*
 * Extends the shared bidding flow with this source's own bid request fields. It adds a fixed
 * display manager name and version to the app ext, a GDPR consent flag and consent string, a user
 * data segment carrying the bid token and how long it took to collect, and a publisher object
 * listing installed SDK versions. onBidTokenReady stores the loader's elapsed time, and
 * writeUserExt later sends it, so that callback must run before user ext writing for the value to
 * be non-zero. The app, user and publisher writers call their super method first and then append
 * their own members.
 */
package com.velvovik.internal.bidding.source;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.nativead.ConsentState;
import com.velvovik.internal.AnalyticsEvent;
import com.velvovik.internal.bidding.BiddingInfo;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.ServiceProvider;
import com.velvovik.mediation.core.AdLoaderConfig;

import java.util.List;

import org.json.JSONException;

import kotlin.text.StringsKt;

public final class CasAiBiddingSource extends BiddingInfo {

    /**
     * Loader elapsed time captured in onBidTokenReady and narrowed to int; it stays 0 until that
     * callback runs.
     */
    public int signalCollectionTimeMs;

    public CasAiBiddingSource(MediationNetworkInfo agent, NativeAdLoader settings, String url, int timeoutSeconds) {
        super(agent, settings, url, timeoutSeconds);
    }

    // Writes a dotted version as {major, minor, micro}; missing or invalid parts become 0.
    public static void writeVersion(AnalyticsEvent json, String version) {
        // Opens the version object; the end call after the three members closes it.
        json.begin(3, "{");
        // Split on dots with no limit. Each lookup below is wrapped, so a missing part (index out
        // of range) or a non-numeric part (parse failure) leaves 0. Example: "4.8" gives 4, 8, 0;
        // "4.x.1" gives 4, 0, 1; an empty string gives all zeros.
        List<String> sub = StringsKt.split(version, new char[]{'.'}, false, 0);
        json.name("major");
        int majorInt = 0;
        try {
            majorInt = Integer.parseInt(sub.get(0));
        } catch (Throwable ignored) {
        }
        json.valueInt(majorInt);
        json.name("minor");
        int minorInt = 0;
        try {
            minorInt = Integer.parseInt(sub.get(1));
        } catch (Throwable ignored) {
        }
        json.valueInt(minorInt);
        json.name("micro");
        int microInt = 0;
        try {
            microInt = Integer.parseInt(sub.get(2));
        } catch (Throwable ignored) {
        }
        json.valueInt(microInt);
        json.end(3, 5, "}");
    }

    /**
     * Records how long the loader had been running when the token arrived, then hands the token on
     * to the base class.
     */
    @Override
    public final void onBidTokenReady(String token) {
        signalCollectionTimeMs = (int) loader.getElapsedTime();
        super.onBidTokenReady(token);
    }

    @Override
    public final boolean isRequestEnabled() {
        return false;
    }

    @Override
    public final void writeAppExt(AnalyticsEvent request) throws JSONException {
        super.writeAppExt(request);
        request.name("displaymanager");
        request.value("cas_ai_mediation");
        request.name("displaymanagerver");
        request.value("4.8.0");
    }

    /**
     * The numeric consent flag is written only when GDPR applies and privacy consent is known:
     * true becomes 1, false becomes 0, and null writes nothing. The TCF consent string is written
     * whenever present, whether or not GDPR applies. Unlike the other writers, this one does not
     * call its super method.
     */
    @Override
    public final void writeGdprConsent(AnalyticsEvent request) {
        ConsentState consent = LogTag.consent;
        if (consent.isGdprApplied()) {
            Boolean hasConsent = LogTag.privacy.consent;
            if (hasConsent != null) {
                int subjectToGDPR = hasConsent ? 1 : 0;
                request.name("consent");
                request.valueInt(subjectToGDPR);
            }
        }
        String consent_string = LogTag.consent.consentString;
        if (consent_string != null) {
            request.name("tcf_consent_string");
            request.value(consent_string);
        }
    }

    /**
     * Appends a data array with one publisher-passed entry whose single segment carries the bid
     * token, a cached flag of "false" and the collection time, all as strings; for example 150 ms
     * is sent as "150". The opens nest object, array, object, array, and the ends close them
     * innermost first.
     */
    @Override
    public final void writeUserExt(AnalyticsEvent bidRequest) throws JSONException {
        super.writeUserExt(bidRequest);
        bidRequest.name("data");
        bidRequest.begin(1, "[");
        bidRequest.begin(3, "{");
        bidRequest.name("id");
        bidRequest.value("1");
        bidRequest.name("name");
        bidRequest.value("Publisher Passed");
        bidRequest.name("segment");
        bidRequest.begin(1, "[");
        bidRequest.begin(3, "{");
        bidRequest.name("is_cached");
        bidRequest.value("false");
        bidRequest.name("signal");
        bidRequest.value(bidToken);
        bidRequest.name("signal_collection_time_ms");
        bidRequest.value(String.valueOf(signalCollectionTimeMs));
        bidRequest.end(3, 5, "}");
        bidRequest.end(1, 2, "]");
        bidRequest.end(3, 5, "}");
        bidRequest.end(1, 2, "]");
    }

    /**
     * Writes a publisher object with provider id and name when non-null, then ext.installed_sdk.
     * That entry has a fixed id plus sdk and adapter versions from the loader config of
     * MediationHelper source 25, each split by writeVersion.
     */
    @Override
    public final void writePublisher(AnalyticsEvent request) {
        super.writePublisher(request);
        request.name("publisher");
        request.begin(3, "{");
        ServiceProvider provider = com.velvovik.internal.services.ServiceLocator.provider;
        String app = provider.providerId;
        if (app != null) {
            request.name("id");
            request.value(app);
        }
        app = provider.providerName;
        if (app != null) {
            request.name("name");
            request.value(app);
        }
        // nameNested names ext, opens it and names its first member, so the three end calls below
        // close the installed_sdk object opened next, then ext, then publisher.
        com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(request, "ext", 3, "{", "installed_sdk");
        request.begin(3, "{");
        request.name("id");
        request.value("YSO_BIDDING");
        AdLoaderConfig config = MediationHelper.getSource(25).getLoader(true);
        request.name("sdk_version");
        writeVersion(request, config.getSdkVersion());
        request.name("adapter_version");
        writeVersion(request, config.getAdapterVersion());
        request.end(3, 5, "}");
        request.end(3, 5, "}");
        request.end(3, 5, "}");
    }
}
