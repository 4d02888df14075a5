/*
 * Builds PubMatic OpenWrap bid request sections by overriding the base writers for the app,
 * placement, user, publisher, fullscreen, format and native parts. The constructor resolves the
 * endpoint and a profile id once; writePlacementExt sends that profile id in the wrapper ext, and
 * writePublisher sends the publisher id taken from the request. Per-call values come from shared
 * static state: session timing, impression depth and consent records in LogTag, and the SDK
 * version from MediationHelper network 28. The writers append members to the builder they are
 * given, so the caller decides where in the request they land.
 */
package com.velvovik.internal.bidding.source;

import android.os.SystemClock;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.nativead.ConsentState;
import com.velvovik.internal.AnalyticsEvent;
import com.velvovik.internal.bidding.BiddingSourceBase;
import com.velvovik.internal.content.AdContentRequest;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.SessionState;
import com.velvovik.mediation.bidding.BidInfo;
import com.velvovik.mediation.core.FormatConfig;
import com.velvovik.mediation.core.NativeConfig;

import java.util.Objects;

import org.json.JSONException;

public final class PubMaticBiddingSource extends BiddingSourceBase {

    /**
     * Publisher id copied from the request; when it is null, writePublisher leaves the publisher
     * object empty.
     */
    public final String publisherId;
    /**
     * Profile id resolved in the constructor; it is 0 when no source supplied a non-zero value.
     */
    public final int profileId;

    public PubMaticBiddingSource(MediationNetworkInfo agent, NativeAdLoader settings, AdContentRequest request) {
        // The endpoint is a constructor argument needed before super runs, which is why it comes
        // from a static helper.
        super(agent, settings, endpointOf(request), 5);
        // Lookup order is the format-specific key in settings, then the plain profileid key in
        // settings, then the request, with 0 as the not-found default. Example: if settings hold
        // only profileid 1234, the first lookup yields 0 and the second yields 1234, so the
        // request is never consulted.
        int profile = settings.optInt(0, com.bytedance.sdk.openadsdk.core.SdkUtils.keyPrefix(settings.format).concat("_profileid"));
        if (profile == 0) {
            profile = settings.optInt(0, "profileid");
        }
        if (profile == 0) {
            profile = request.optInt(0, "profileid");
        }
        profileId = profile;
        publisherId = request.publisherId;
    }

    // Custom endpoint from the request parameters, or the default OpenWrap endpoint.
    private static String endpointOf(AdContentRequest request) {
        // Any non-null parameter is used through toString; only an absent parameter falls back to
        // the default endpoint.
        Object parameter = request.getParameter("endpoint");
        String endpoint = parameter != null ? parameter.toString() : null;
        return endpoint == null ? "https://ow.pubmatic.com/openrtb/2.5" : endpoint;
    }

    /**
     * Returns the token unchanged and ignores the original bid info.
     */
    @Override
    public final String processBidToken(BidInfo original, String bidToken) {
        return bidToken;
    }

    @Override
    public final void writeAppExt(AnalyticsEvent bidRequest) throws JSONException {
        // After the base app ext, adds a click browser flag, the display manager name and, when
        // known, the SDK version, then an ext object whose gpid is the loader unit id.
        super.writeAppExt(bidRequest);
        bidRequest.name("clickbrowser");
        bidRequest.valueInt(1);
        bidRequest.name("displaymanager");
        bidRequest.value("PubMatic_OpenWrap_SDK");
        String sdkVersion = MediationHelper.forNetwork(28).getConfig(true).getSDKVersion();
        if (sdkVersion != null) {
            bidRequest.name("displaymanagerver");
            bidRequest.value(sdkVersion);
        }
        bidRequest.name("ext");
        bidRequest.begin(3, "{");
        String unitId = loader.unitId;
        if (unitId != null) {
            bidRequest.name("gpid");
            bidRequest.value(unitId);
        }
        // owsdk.ctaoverlay is added for formats that are neither banner nor 7, and reward only for
        // format 6. nameNested opens owsdk, so the end after the value closes owsdk and reward
        // lands in ext.
        if (!com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(loader.format) && loader.format != 7) {
            com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(bidRequest, "owsdk", 3, "{", "ctaoverlay");
            bidRequest.valueInt(1);
            bidRequest.end(3, 5, "}");
            if (loader.format == 6) {
                bidRequest.name("reward");
                bidRequest.valueInt(1);
            }
        }
        bidRequest.end(3, 5, "}");
        // Format 4 also gets a fixed 300x250 video object with protocol, MIME, delivery, companion
        // type, bitrate and companion ad lists; the last end call closes it.
        if (loader.format == 4) {
            com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(bidRequest, "video", 3, "{", "w");
            bidRequest.valueInt(300);
            bidRequest.name("h");
            bidRequest.valueInt(250);
            bidRequest.name("protocols");
            bidRequest.begin(1, "[");
            bidRequest.valueInt(2);
            bidRequest.valueInt(3);
            bidRequest.valueInt(5);
            bidRequest.valueInt(6);
            bidRequest.valueInt(7);
            bidRequest.valueInt(8);
            bidRequest.valueInt(11);
            bidRequest.valueInt(12);
            bidRequest.valueInt(13);
            bidRequest.valueInt(14);
            bidRequest.end(1, 2, "]");
            bidRequest.name("mimes");
            bidRequest.begin(1, "[");
            bidRequest.value("video/3gpp");
            bidRequest.value("video/mp4");
            bidRequest.value("video/webm");
            bidRequest.end(1, 2, "]");
            com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(bidRequest, "linearity", 1, "boxingallowed", 1);
            bidRequest.name("delivery");
            bidRequest.begin(1, "[");
            bidRequest.valueInt(2);
            bidRequest.end(1, 2, "]");
            bidRequest.name("companiontype");
            bidRequest.begin(1, "[");
            bidRequest.valueInt(1);
            bidRequest.valueInt(2);
            bidRequest.valueInt(3);
            bidRequest.end(1, 2, "]");
            // Placement 2 and plcmt 4 here differ from 5 and 3 in writeFullscreen; the two video
            // blocks otherwise share most fields, so a change to a shared field needs making in
            // both.
            com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(bidRequest, "placement", 2, "plcmt", 4);
            com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(bidRequest, "minbitrate", 250, "maxbitrate", 5000);
            com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(bidRequest, "playbackend", 1, "startdelay", 0);
            bidRequest.name("api");
            bidRequest.begin(1, "[");
            bidRequest.valueInt(7);
            bidRequest.end(1, 2, "]");
            bidRequest.name("companionad");
            bidRequest.begin(1, "[");
            bidRequest.begin(3, "{");
            bidRequest.name("format");
            bidRequest.begin(1, "[");
            com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(bidRequest, 3, "{", "w", 300);
            bidRequest.name("h");
            bidRequest.valueInt(250);
            bidRequest.end(3, 5, "}");
            bidRequest.end(1, 2, "]");
            bidRequest.name("vcm");
            bidRequest.valueInt(1);
            bidRequest.end(3, 5, "}");
            bidRequest.end(1, 2, "]");
            bidRequest.end(3, 5, "}");
        }
    }

    /**
     * Adds source.ext with the OMID partner name and version (the version is omitted when null),
     * then ext.wrapper with profileId and clientconfig 1. Each nameNested opens an outer object
     * and names an inner one, so it is followed by a begin and two ends.
     */
    @Override
    public final void writePlacementExt(AnalyticsEvent bidRequest) {
        super.writePlacementExt(bidRequest);
        com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(bidRequest, "source", 3, "{", "ext");
        bidRequest.begin(3, "{");
        bidRequest.name("omidpn");
        bidRequest.value("Pubmatic");
        String sdkVersion = MediationHelper.forNetwork(28).getConfig(true).getSDKVersion();
        if (sdkVersion != null) {
            bidRequest.name("omidpv");
            bidRequest.value(sdkVersion);
        }
        bidRequest.end(3, 5, "}");
        bidRequest.end(3, 5, "}");
        com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(bidRequest, "ext", 3, "{", "wrapper");
        bidRequest.begin(3, "{");
        com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(bidRequest, "profileid", profileId, "clientconfig", 1);
        bidRequest.end(3, 5, "}");
        bidRequest.end(3, 5, "}");
    }

    @Override
    public final void writeUserExt(AnalyticsEvent bidRequest) throws JSONException {
        super.writeUserExt(bidRequest);
        bidRequest.name("ext");
        bidRequest.begin(3, "{");
        // Impression depth is sent as stored.
        int impressionDepth = LogTag.impressionDepth;
        bidRequest.name("impdepth");
        bidRequest.valueInt(impressionDepth);
        SessionState session = LogTag.session;
        // Session duration in whole seconds: time since start while the session runs, plus
        // accumulated time, integer-divided. Example: started 10,000 ms ago with 5,500 ms
        // accumulated gives 15,500 / 1000 = 15. A start of 0 sends only the accumulated part, and
        // no session sends 0.
        long duration = 0L;
        if (session != null) {
            long accumulatedTime = session.accumulatedTime;
            if (session.startTime != 0L) {
                duration = SystemClock.elapsedRealtime() - session.startTime;
            }
            duration = (duration + accumulatedTime) / 1000L;
        }
        bidRequest.name("sessionduration");
        bidRequest.valueLong(duration);
        ConsentState consent = LogTag.consent;
        // Under GDPR the stored consent string is preferred. Without one, TRUE sends "1", and
        // FALSE or null sends "0", since Objects.equals treats null as unequal to TRUE. Outside
        // GDPR no consent member is written. The string comes from LogTag.consentData, the flag
        // from LogTag.consent.
        if (consent.isGdprApplied()) {
            String consentString = LogTag.consentData.consentString;
            if (consentString == null) {
                if (Objects.equals(consent.hasConsent(), Boolean.TRUE)) {
                    consentString = "1";
                } else {
                    consentString = "0";
                }
            }
            bidRequest.name("consent");
            bidRequest.value(consentString);
        }
        bidRequest.end(3, 5, "}");
    }

    /**
     * The publisher object is always written, even when it is empty because publisherId is null.
     */
    @Override
    public final void writePublisher(AnalyticsEvent request) {
        super.writePublisher(request);
        request.name("publisher");
        request.begin(3, "{");

        String str = publisherId;
        if (str != null) {
            request.name("id");
            request.value(str);
        }

        request.end(3, 5, "}");
    }

    /**
     * Marks the impression as interstitial, adds a screen-sized banner object only for format 5,
     * and adds a video object for every format. Orientation is read once, so banner, video and
     * companion sizes agree.
     */
    @Override
    public final void writeFullscreen(AnalyticsEvent builder) {
        builder.name("instl");
        builder.valueInt(1);
        boolean landscape = BiddingSourceBase.isLandscape();

        if (loader.format == 5) {
            com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(builder, "banner", 3, "{", "pos");
            builder.valueInt(7);
            builder.name("format");
            builder.begin(1, "[");
            builder.begin(3, "{");
            BiddingSourceBase.writeScreenSize(landscape, builder);
            builder.end(3, 5, "}");
            builder.end(1, 2, "]");
            builder.name("api");
            builder.begin(1, "[");
            builder.valueInt(5);
            builder.valueInt(6);
            builder.valueInt(7);
            builder.end(1, 2, "]");
            builder.end(3, 5, "}");
        }

        builder.name("video");
        builder.begin(3, "{");
        BiddingSourceBase.writeScreenSize(landscape, builder);
        builder.name("pos");
        builder.valueInt(7);
        builder.name("protocols");
        builder.begin(1, "[");
        builder.valueInt(2);
        builder.valueInt(3);
        builder.valueInt(5);
        builder.valueInt(6);
        builder.valueInt(7);
        builder.valueInt(8);
        builder.valueInt(11);
        builder.valueInt(12);
        builder.valueInt(13);
        builder.valueInt(14);
        builder.end(1, 2, "]");
        builder.name("mimes");
        builder.begin(1, "[");
        builder.value("video/3gpp");
        builder.value("video/mp4");
        builder.value("video/webm");
        builder.end(1, 2, "]");
        com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(builder, "linearity", 1, "boxingallowed", 1);
        builder.name("delivery");
        builder.begin(1, "[");
        builder.valueInt(2);
        builder.end(1, 2, "]");
        builder.name("companiontype");
        builder.begin(1, "[");
        builder.valueInt(1);
        builder.valueInt(2);
        builder.valueInt(3);
        builder.end(1, 2, "]");
        // Fullscreen uses placement 5 and plcmt 3, versus 2 and 4 in the app ext video.
        com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(builder, "placement", 5, "plcmt", 3);
        com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(builder, "minbitrate", 250, "maxbitrate", 5000);
        com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(builder, "playbackend", 1, "startdelay", 0);
        builder.name("api");
        builder.begin(1, "[");
        builder.valueInt(7);
        builder.end(1, 2, "]");

        builder.name("companionad");
        builder.begin(1, "[");
        // beginWithInt opens the companion object with pos 7 as its first member; the end after
        // its api array closes it.
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(builder, 3, "{", "pos", 7);
        builder.name("format");
        builder.begin(1, "[");
        builder.begin(3, "{");
        BiddingSourceBase.writeScreenSize(landscape, builder);
        builder.end(3, 5, "}");
        builder.end(1, 2, "]");
        builder.name("vcm");
        builder.valueInt(1);
        builder.name("api");
        builder.begin(1, "[");
        builder.valueInt(5);
        builder.valueInt(6);
        builder.end(1, 2, "]");
        builder.end(3, 5, "}");
        builder.end(1, 2, "]");
        builder.end(3, 5, "}");
    }

    /**
     * Wraps whatever the base writes for the format inside the single object of a one-element
     * format array, then adds api 5, 6 and 7. The base output runs inside that open object, so it
     * must leave the nesting balanced.
     */
    @Override
    public final void writeFormats(FormatConfig format, AnalyticsEvent out) {
        out.name("format");
        out.begin(1, "[");
        out.begin(3, "{");
        super.writeFormats(format, out);
        out.end(3, 5, "}");
        out.end(1, 2, "]");
        out.name("api");
        out.begin(1, "[");
        out.valueInt(5);
        out.valueInt(6);
        out.valueInt(7);
        out.end(1, 2, "]");
    }

    /**
     * Writes a native object with version and api 7, plus a request member holding the native
     * request as a JSON string. The format argument is not read.
     */
    @Override
    public final void writeNativeRequest(NativeConfig format, AnalyticsEvent out) {
        out.name("native");
        out.begin(3, "{");

        out.name("ver");
        out.value("1.2");
        out.name("api");
        out.begin(1, "[");
        out.valueInt(7);
        out.end(1, 2, "]");

        // A separate builder is used so its buffer holds only the native request and can be
        // embedded as a string value.
        AnalyticsEvent request = new AnalyticsEvent();
        request.begin(3, "{");

        request.name("ver");
        request.value("1.2");

        request.name("assets");
        request.begin(1, "[");

        // Eight optional assets (required 0) with ids 0 to 7: five data assets, a title of up to
        // 25 characters, and two images with minimum sizes 50x50 and 284x144, each accepting jpg,
        // jpeg and png.
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "id", 0);
        request.name("required");
        request.valueInt(0);
        request.name("data");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "type", 12);
        request.end(3, 5, "}");
        request.end(3, 5, "}");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "id", 1);
        request.name("required");
        request.valueInt(0);
        request.name("data");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "type", 1);
        request.end(3, 5, "}");
        request.end(3, 5, "}");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "id", 2);
        request.name("required");
        request.valueInt(0);
        request.name("data");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "type", 2);
        request.end(3, 5, "}");
        request.end(3, 5, "}");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "id", 3);
        request.name("required");
        request.valueInt(0);
        request.name("data");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "type", 3);
        request.end(3, 5, "}");
        request.end(3, 5, "}");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "id", 4);
        request.name("required");
        request.valueInt(0);
        request.name("data");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "type", 6);
        request.end(3, 5, "}");
        request.end(3, 5, "}");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "id", 5);
        request.name("required");
        request.valueInt(0);
        request.name("title");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "len", 25);
        request.end(3, 5, "}");
        request.end(3, 5, "}");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "id", 6);
        request.name("required");
        request.valueInt(0);
        request.name("img");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "type", 1);
        com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(request, "wmin", 50, "hmin", 50);
        request.name("mimes");
        request.begin(1, "[");
        request.value("image/jpg");
        request.value("image/jpeg");
        request.value("image/png");
        request.end(1, 2, "]");
        request.end(3, 5, "}");
        request.end(3, 5, "}");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "id", 7);
        request.name("required");
        request.valueInt(0);
        request.name("img");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "type", 3);
        com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(request, "wmin", 284, "hmin", 144);
        request.name("mimes");
        request.begin(1, "[");
        request.value("image/jpg");
        request.value("image/jpeg");
        request.value("image/png");
        request.end(1, 2, "]");
        request.end(3, 5, "}");
        request.end(3, 5, "}");

        request.end(1, 2, "]");

        // One event tracker for event 1 with methods 1 and 2, followed by privacy 1.
        request.name("eventtrackers");
        request.begin(1, "[");
        com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(request, 3, "{", "event", 1);
        request.name("methods");
        request.begin(1, "[");
        request.valueInt(1);
        request.valueInt(2);
        request.end(1, 2, "]");
        request.end(3, 5, "}");
        request.end(1, 2, "]");

        request.name("privacy");
        request.valueInt(1);

        request.end(3, 5, "}");

        // Read only after the closing end above, so the string is a complete object.
        String requestJSON = request.buffer.toString();
        out.name("request");
        out.value(requestJSON);

        out.end(3, 5, "}");
    }

}
