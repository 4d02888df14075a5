/*
 * Builds the network-specific parts of an OpenRTB-style bid request and reads parts of the bid
 * response by overriding the BidRequestSource hooks. Each override switches on the final adKind
 * chosen at construction, so one class serves several exchanges. A branch either adds its own
 * fields to the shared AnalyticsEvent writer around a superclass call, replaces the superclass
 * output entirely, or delegates unchanged. The writer is streamed, so every branch writes a name
 * before its value and pairs each open(3, "{") with close(3, 5, "}") and each open(1, "[") with
 * close(1, 2, "]"), innermost first. Consent and publisher fields are read from the shared
 * InternalServices state each time a hook runs.
 */
package com.velvovik.internal.bidding.source;

import android.util.DisplayMetrics;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.nativead.PrivacySettings;
import com.velvovik.internal.AnalyticsEvent;
import com.velvovik.internal.bidding.BidRequestSource;
import com.velvovik.internal.content.banner.BannerAd;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.InternalServices;
import com.velvovik.internal.services.ServiceProvider;
import com.velvovik.mediation.bidding.BidResponse;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.MediationRequest;
import com.velvovik.mediation.core.NativeAdRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BannerSize;
import unnamed.ObjectUtils;

public final class OpenRtbBidRequest extends BidRequestSource {
	/**
	 * Selects the branch taken in every override. The switches name 0, 1, 2 and 3, and any other
	 * value takes the default branches. Kind 3 has its own branch only in processBidToken and
	 * writePlacementExt, so everywhere else it behaves like the default kind.
	 */
	public final int adKind;

	/**
	 * The superclass keeps the owner, loader, session data and trace id; only the kind is stored
	 * here, and it never changes afterwards.
	 */
	public OpenRtbBidRequest(MediationNetworkInfo owner, NativeAdLoader agent, String sessionData, int traceId, int adKind) {
		super(owner, agent, sessionData, traceId);
		this.adKind = adKind;
	}

	/**
	 * Writes an "api" array of four fixed numbers at the writer's current position, so the caller
	 * must be inside an object. Kind 1 reuses it in banner impressions, banner formats and native
	 * requests.
	 */
	public static void writeApiFrameworks(AnalyticsEvent buffer) {
		int[] frameworks = new int[]{3, 5, 6, 7};
		buffer.name("api");
		buffer.open(1, "[");
		for (int framework : frameworks) {
			buffer.number(framework);
		}
		buffer.close(1, 2, "]");
	}

	/**
	 * Kind 0 is always disabled, whatever the superclass would decide; every other kind defers to
	 * the superclass.
	 */
	@Override
	public boolean isRequestEnabled() {
		switch (adKind) {
			case 0:
				return false;
			default:
				return super.isRequestEnabled();
		}
	}

	/**
	 * For kind 0, walks bid.json, then its "ext" object, then "signaldata", and returns null as
	 * soon as any level is missing. A non-string value is stringified, so
	 * {"ext":{"signaldata":123}} yields "123".
	 */
	@Override
	public String getSignalData(BidResponse bid) {
		switch (adKind) {
			case 0:
				JSONObject json = bid.json;
				if (json != null) {
					json = json.optJSONObject("ext");
					if (json != null) {
						Object sig = json.opt("signaldata");
						if (sig != null) {
							return sig.toString();
						}
					}
				}
				return null;
			default:
				return super.getSignalData(bid);
		}
	}

	/**
	 * Kind 3 keeps the token exactly as received instead of letting the superclass transform it;
	 * writePlacementExt later sends it as buyer data.
	 */
	@Override
	public String processBidToken(BidResponse bid, String token) {
		switch (adKind) {
			case 3:
				return token;
			default:
				return super.processBidToken(bid, token);
		}
	}

	/**
	 * Each branch calls the superclass first, so its fields are appended after the common app
	 * fields rather than replacing them.
	 */
	@Override
	public final void writeAppExt(AnalyticsEvent buffer) throws JSONException {
		NativeAdLoader agent = this.agent;
		switch (adKind) {
			case 0:
				super.writeAppExt(buffer);
				buffer.name("ext");
				buffer.open(3, "{");

				String adType;
				// The banner check comes first, so a banner format never reaches the slot mapping
				// below.
				if (com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(agent.format)) {
					adType = "banner";
				} else {
					switch (com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(agent.format)) {
						case 1:
							adType = "interstitial";
							break;
						case 2:
							adType = "rewarded";
							break;
						case 3:
							adType = "appopenad";
							break;
						case 4:
							adType = "native";
							break;
						// A slot outside 1 to 4 still writes ad_type, but with a value that names
						// none of the types.
						default:
							adType = "";

					}
				}
				buffer.name("ad_type");
				buffer.value(adType);

				buffer.close(3, 5, "}");
				break;

			case 1: {
				super.writeAppExt(buffer);

				buffer.name("displaymanager");
				buffer.value("cas");

				buffer.name("displaymanagerver");
				buffer.value("4.8.0");

				// 0 - opens ad clicks in the app
				buffer.name("clickbrowser");
				buffer.number(0);

				// Marks rewarded inventory
				if (agent.format == 6) {
					// Only format 6 gets the nested ext.prebid object. The two closes below
					// balance the objects opened by this nameNested call and by the beginWithInt
					// call.
					com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(buffer, "ext", 3, "{", "prebid");

					com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(buffer, 3, "{", "is_rewarded_inventory", 1);

					buffer.close(3, 5, "}");
					buffer.close(3, 5, "}");
				}
				break;
			}

			case 2:
				super.writeAppExt(buffer);

				buffer.name("displaymanager");
				buffer.value("c_casai");
				buffer.name("displaymanagerver");
				buffer.value("4.8.0");
				break;

			default:
				super.writeAppExt(buffer);

				// With no adapterInstance the display manager fields are omitted entirely. The version is
				// written only when the adapter reports one.
				AdLoaderConfig configAdapter = agent.adapterInstance;
				if (configAdapter != null) {
					// Config mode 2 picks one display manager name and every other mode picks the
					// other. The version is written after the name so that the two fields stay
					// adjacent.
					String displayManager = configAdapter.getConfig$com_velvovik_sdk_android_release().mode == 2 ? "kidoz-sdk" : "prado-sdk";
					buffer.name("displaymanager");
					buffer.value(displayManager);
					String sdkVersion = configAdapter.getSDKVersion();
					if (sdkVersion != null) {
						buffer.name("displaymanagerver");
						buffer.value(sdkVersion);
					}
				}
				break;
		}
	}

	/**
	 * Writes the impression fields without calling the superclass, so each branch alone decides
	 * what the impression contains.
	 */
	@Override
	public final void writeImpression(AnalyticsEvent buffer) {
		int instl;
		switch (adKind) {
			case 0:
				/* To signal if it is interstitial/full-screen.
					Set to: 0 – The ad is not interstitial format
					1 – The ad is interstitial */
				instl = agent.format == 5 ? 1 : 0;
				// For kind 0, instl is 1 only for format 5, so every other format is reported as
				// not interstitial.
				buffer.name("instl");
				buffer.number(instl);
				break;
			case 1: {
				// Interstitial
				buffer.name("instl");
				buffer.number(1);

				// The flag is read once and reused for every writeTID call in this branch, so all
				// of them agree even if the setting changes while the request is being written.
				boolean isTIDEnabled = BidRequestSource.isTIDEnabled();

				// Format 6 gets a video object with one companion ad; every other format gets a
				// banner object instead.
				if (agent.format == 6) {

					buffer.name("video");
					buffer.open(3, "{");

					buffer.name("mimes");
					buffer.open(1, "[");
					String[] mimes = {"video/mp4", "video/3gpp", "video/webm", "video/mkv"};
					for (String mime : mimes) {
						buffer.value(mime);
					}
					buffer.close(1, 2, "]");


					// protocols
					int[] protocols = new int[]{2, 5};
					buffer.name("protocols");
					buffer.open(1, "[");
					for (int protocol : protocols) {
						buffer.number(protocol);
					}
					buffer.close(1, 2, "]");

					// placement
					com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(buffer, "pos", 7, "placement", 5);

					// Skip
					com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(buffer, "skip", 0, "playbackend", 1);

					// playbackmethod
					int[] playbackMethod = new int[]{1};
					buffer.name("playbackmethod");
					buffer.open(1, "[");
					buffer.number(playbackMethod[0]);
					buffer.close(1, 2, "]");

					// Linearity
					buffer.name("linearity");
					buffer.number(1);

					// delivery
					int[] deliveryMethod = new int[]{3};
					buffer.name("delivery");
					buffer.open(1, "[");
					buffer.number(deliveryMethod[0]);
					buffer.close(1, 2, "]");

					BidRequestSource.writeTID(isTIDEnabled, buffer);

					// Max Bitrate
					int maxBitrate = 2500;
					buffer.name("maxbitrate");
					buffer.number(maxBitrate);

					// Min Duration
					int minDur = 5;
					buffer.name("minduration");
					buffer.number(minDur);

					// Max Duration
					int maxDuration = 60;
					buffer.name("maxduration");
					buffer.number(maxDuration);

					// battr -- Blocked creative attributes
					int[] bannerAttr = new int[]{1, 2, 3, 4, 5, 8, 9, 10, 12, 13, 14, 17, 16};
					String bannerAttrKey = "battr";
					buffer.name(bannerAttrKey);
					buffer.open(1, "[");
					for (int battr : bannerAttr) {
						buffer.number(battr);
					}
					buffer.close(1, 2, "]");

					int[] companiontype = new int[]{1, 2, 3};
					buffer.name("companiontype");
					buffer.open(1, "[");
					for (int companionType : companiontype) {
						buffer.number(companionType);
					}
					buffer.close(1, 2, "]");


					buffer.name("companionad");
					buffer.open(1, "[");
					buffer.open(3, "{");

					// companion ad id
					buffer.name("id");
					buffer.value("1");

					int[] companionAdVcm = new int[]{1, 2, 6, 7};
					com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(buffer, "pos", 7, "vcm", 1);

					buffer.name("battr");
					buffer.open(1, "[");
					for (int battr : companionAdVcm) {
						buffer.number(battr);
					}
					buffer.close(1, 2, "]");

					BidRequestSource.writeTID(isTIDEnabled, buffer);

					buffer.close(3, 5, "}");
					buffer.close(1, 2, "]");
					buffer.close(3, 5, "}");
				} else {
					// The call leaves the writer inside a new banner object right after the "pos"
					// name, so the next number becomes its value. The close at the end of this
					// branch ends that object.
					com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(buffer, "banner", 3, "{", "pos");

					int adPos = 7;

					buffer.number(adPos);

					// formats
					buffer.name("format");
					buffer.open(1, "[");
					buffer.open(3, "{");
					BidRequestSource.writeTID(false, buffer);
					buffer.close(3, 5, "}");
					buffer.open(3, "{");
					BidRequestSource.writeTID(true, buffer);
					buffer.close(3, 5, "}");
					buffer.close(1, 2, "]");

					BidRequestSource.writeTID(isTIDEnabled, buffer);
					// API Frameworks
					writeApiFrameworks(buffer);

					int[] banAttr = new int[]{1, 2, 3, 4, 5, 8, 9, 10, 12, 14, 17};
					buffer.name("battr");
					buffer.open(1, "[");
					for (int bannerAttr : banAttr) {
						buffer.number(bannerAttr);
					}
					buffer.close(1, 2, "]");

					buffer.close(3, 5, "}");
				}
				break;
			}
			case 2: {
				instl = 1;
				buffer.name("instl");
				buffer.number(instl);

				buffer.name("video");
				buffer.open(3, "{");

				String[] mimes = new String[]{"video/mp4", "video/3gpp", "video/webm", "video/mkv"};
				buffer.name("mimes");
				buffer.open(1, "[");
				for (String mime : mimes) {
					buffer.value(mime);
				}
				buffer.close(1, 2, "]");

				// Screen size is converted from pixels to density-independent units with
				// truncation. For example, 1080 x 2340 pixels at density 2.625 gives w 411 (from
				// 411.43) and h 891 (from 891.43).
				DisplayMetrics dispMet = InternalServices.contextService.getContext().getResources().getDisplayMetrics();
				int w = (int) (dispMet.widthPixels / dispMet.density);
				int h = (int) (dispMet.heightPixels / dispMet.density);

				buffer.name("w");
				buffer.number(w);
				buffer.name("h");
				buffer.number(h);

				int minDuration = 0;
				buffer.name("minduration");
				buffer.number(minDuration);

				int maxDuration = 90;
				buffer.name("maxduration");
				buffer.number(maxDuration);

				int startdelay = 0;
				buffer.name("startdelay");
				buffer.number(startdelay);

				int[] protocols = new int[]{2, 3, 5, 6};
				buffer.name("protocols");
				buffer.open(1, "[");
				for (int protocol : protocols) {
					buffer.number(protocol);
				}
				buffer.close(1, 2, "]");

				int[] apis = new int[]{1, 2, 4, 3, 5, 6, 7};
				buffer.name("api");
				buffer.open(1, "[");
				for (int api : apis) {
					buffer.number(api);
				}
				buffer.close(1, 2, "]");
				int adPos = 7;
				int adPlacement = 5;
				com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(buffer, "pos", adPos, "placement", adPlacement);
				int adPlcmt = 3;
				int adLinearity = 1;
				com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(buffer, "plcmt", adPlcmt, "linearity", adLinearity);
				int adSkip = 0;
				int adSkipAfter = 5;
				NativeAdLoader loader = agent;
				// Skipping is offered, with skipafter 5, unless the ad is format 6 and the privacy
				// settings forbid skipping rewarded ads; only in that case is skip 0 written.
				if (!(loader.format == 6 && !InternalServices.privacy.allowsRewardedSkip())) {
					com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(buffer, "skip", 1, "skipafter", adSkipAfter);
				} else {
					buffer.name("skip");
					buffer.number(adSkip);
				}

				buffer.name("ext");
				buffer.open(3, "{");
				// ext.rewarded uses the same format 6 test, so the skip rule and the rewarded flag
				// stay consistent.
				int rewarded = loader.format == 6 ? 1 : 0;

				buffer.name("rewarded");
				buffer.number(rewarded);
				buffer.close(3, 5, "}");

				buffer.close(3, 5, "}");
				break;
			}
			default:
				buffer.name("instl");
				buffer.number(1);

				// The default kind sends both a banner and a video object in one impression, with
				// the flag read once for all the writeTID calls in both.
				boolean isTIDEnabled2 = BidRequestSource.isTIDEnabled();

				buffer.name("banner");
				buffer.open(3, "{");

				// banner nodes: mimes
				String[] mimes = new String[]{"image/jpg", "image/gif", "text/html"};
				buffer.name("mimes");
				buffer.open(1, "[");
				for (String mime : mimes) {
					buffer.value(mime);
				}
				buffer.close(1, 2, "]");

				BidRequestSource.writeTID(isTIDEnabled2, buffer);

				buffer.name("format");
				buffer.open(1, "[");
				buffer.open(3, "{");
				BidRequestSource.writeTID(isTIDEnabled2, buffer);
				buffer.close(3, 5, "}");
				buffer.close(1, 2, "]");


				int[] position = new int[]{7};
				buffer.name("pos");
				buffer.number(position[0]);

				int[] apis2 = new int[]{5, 6, 7};
				buffer.name("api");
				buffer.open(1, "[");
				for (int api : apis2) {
					buffer.number(api);
				}
				buffer.close(1, 2, "]");

				buffer.name("vcm");
				buffer.number(1);
				buffer.close(3, 5, "}");

				/* =========================== Video =========================== */
				buffer.name("video");
				buffer.open(3, "{");

				String[] mimetypes = new String[]{"video/mp4"};
				buffer.name("mimes");
				buffer.open(1, "[");
				buffer.value(mimetypes[0]);
				buffer.close(1, 2, "]");

				BidRequestSource.writeTID(isTIDEnabled2, buffer);

				// Min Duration
				int minDur2 = 5;
				buffer.name("minduration");
				buffer.number(minDur2);

				// Max Duration
				int maxDuration2 = 120;
				buffer.name("maxduration");
				buffer.number(maxDuration2);

				// Linearity
				int linearity = 1;
				buffer.name("linearity");
				buffer.number(linearity);

				// Boxing Allowed
				int boxingallowed = 1;
				buffer.name("boxingallowed");
				buffer.number(boxingallowed);

				// Video Sequence
				int sequence = 1;
				buffer.name("sequence");
				buffer.number(sequence);

				// Skip
				int canSkip = 1;
				buffer.name("skip");
				buffer.number(canSkip);

				// position
				int[] position2 = new int[]{7};
				buffer.name("pos");
				buffer.number(position2[0]);

				// Video Placement
				int placementType = 5;
				buffer.name("placement");
				buffer.number(placementType);

				// Video Placement
				int videoPlcmt = 3;
				buffer.name("plcmt");
				buffer.number(videoPlcmt);

				// protocols
				int[] protocols2 = new int[]{2, 5, 3, 6, 7, 8};
				buffer.name("protocols");
				buffer.open(1, "[");
				for (int protocol : protocols2) {
					buffer.number(protocol);
				}
				buffer.close(1, 2, "]");

				// Delivery method
				int[] deliveryMethod2 = new int[]{1};
				buffer.name("delivery");
				buffer.open(1, "[");
				for (int delvry : deliveryMethod2) {
					buffer.number(delvry);
				}
				buffer.close(1, 2, "]");

				// playbackmethod
				int[] playbackMethod2 = new int[]{1, 2};
				buffer.name("playbackmethod");
				buffer.open(1, "[");
				for (int playbackMethod : playbackMethod2) {
					buffer.number(playbackMethod);
				}
				buffer.close(1, 2, "]");

				// API Frameworks
				int[] frameworks = new int[]{7};
				buffer.name("api");
				buffer.open(1, "[");
				for (int framework : frameworks) {
					buffer.number(framework);
				}
				buffer.close(1, 2, "]");

				// companiontype
				int[] companiontype2 = new int[]{1, 2}; /* allowed types */
				buffer.name("companiontype");
				buffer.open(1, "[");
				for (int type : companiontype2) {
					buffer.number(type);
				}
				buffer.close(1, 2, "]");

				// battr
				int[] battr = new int[]{1, 3, 5, 8, 9, 13};
				buffer.name("battr");
				buffer.open(1, "[");
				for (int attribute : battr) {
					buffer.number(attribute);
				}
				buffer.close(1, 2, "]");

				// companionad
				buffer.name("companionad");
				buffer.open(1, "[");
				buffer.open(3, "{");

				buffer.name("id");
				buffer.value("1");
				com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(buffer, "pos", 7, "vcm", 1);

				// API Frameworks
				frameworks = new int[]{5, 6, 7};
				buffer.name("api");
				buffer.open(1, "[");
				for (int framework : frameworks) {
					buffer.number(framework);
				}
				buffer.close(1, 2, "]");

				int[] companionbattr = new int[]{1, 3, 5, 6, 8, 9};
				buffer.name("battr");
				buffer.open(1, "[");
				for (int attr : companionbattr) {
					buffer.number(attr);
				}
				buffer.close(1, 2, "]");

				BidRequestSource.writeTID(isTIDEnabled2, buffer);

				// The companion's format array sits inside the companion object, before the three
				// closes that end the companion object, the companionad array and the video
				// object.
				buffer.name("format");
				buffer.open(1, "[");
				buffer.open(3, "{");
				BidRequestSource.writeTID(isTIDEnabled2, buffer);
				buffer.close(3, 5, "}");
				buffer.close(1, 2, "]");


				// END companionad
				buffer.close(3, 5, "}");
				buffer.close(1, 2, "]");
				buffer.close(3, 5, "}");


		}
	}

	/**
	 * Only kind 0 writes anything here, and no branch calls the superclass, so the other kinds put
	 * no consent fields at this point.
	 */
	@Override
	public void writeGdprConsent(AnalyticsEvent buffer) {
		switch (adKind) {
			case 0:
				PrivacySettings account = InternalServices.privacy;
				// The numeric consent is written only when GDPR applies and a consent answer is
				// stored; a null answer leaves the field out.
				if (account.isGdprApplied()) {
					Boolean userConsent = account.getConsent();
					if (userConsent != null) {
						int consent = userConsent ? 1 : 0;
						buffer.name("consent");
						buffer.number(consent);
					}
				}
				// The TCF string is written whenever one is stored, regardless of the GDPR check
				// above.
				String tcfString = InternalServices.consent.consentString;
				if (tcfString != null) {
					buffer.name("tcf_consent_string");
					buffer.value(tcfString);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only kind 3 extends the placement ext; the listed kinds 0, 1 and 2 share the default path.
	 */
	@Override
	public void writePlacementExt(AnalyticsEvent buffer) {
		switch (adKind) {
			case 3:
				super.writePlacementExt(buffer);
				buffer.name("ext");
				buffer.open(3, "{");

				String placementType = com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(agent.format);
				buffer.name("placementType");

				// Locale.ROOT keeps the lowercasing independent of the device language, so a
				// format name gives the same text on every locale.
				placementType = placementType.toLowerCase(Locale.ROOT);
				buffer.value(placementType);

				// The buyer data object is always opened and closed, and holds "data" only when a
				// bid token exists, so a null token yields an empty object.
				buffer.name("buyer_generated_request_data");
				buffer.open(3, "{");
				String signals = bidToken;

				if (signals != null) {
					String buyerData = signals;
					buffer.name("data");
					buffer.value(buyerData);
				}

				buffer.close(3, 5, "}");
				buffer.close(3, 5, "}");
				break;
			case 1:
			case 2:
			case 0:
			default:
				super.writePlacementExt(buffer);
		}
	}

	/**
	 * Each branch begins with the superclass output and then adds its own user fields.
	 */
	@Override
	public final void writeUserExt(AnalyticsEvent buffer) throws JSONException {
		switch (adKind) {
			case 0:
				super.writeUserExt(buffer);
				buffer.name("data");
				buffer.open(1, "[");
				// Kind 0 nests the bid token as data[0].segment[0].signal.
				buffer.open(3, "{");
				buffer.name("segment");
				buffer.open(1, "[");
				buffer.open(3, "{");
				buffer.name("signal");
				buffer.value(bidToken);
				buffer.close(3, 5, "}");
				buffer.close(1, 2, "]");
				buffer.close(3, 5, "}");
				buffer.close(1, 2, "]");
				break;

			// Kind 1 writes ext.consent only when a consent string is stored; with none, no ext
			// object is written.
			case 1: {
				super.writeUserExt(buffer);
				String consent = InternalServices.consent.consentString;
				if (consent != null) {
					com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(buffer, "ext", 3, "{", "consent");
					buffer.value(consent);
					buffer.close(3, 5, "}");
				}
				break;
			}

			case 2: {
				String userId;
				super.writeUserExt(buffer);
				// The bid token is sent as buyeruid and omitted when null. The ext object is
				// always written, even when GDPR does not apply and it stays empty.
				userId = bidToken;
				if (userId != null) {
					buffer.name("buyeruid");
					buffer.value(userId);
				}
				buffer.name("ext");
				buffer.open(3, "{");

				PrivacySettings account = InternalServices.privacy;
				if (account.isGdprApplied()) {
					String userConsent = InternalServices.consent.consentString;
					String consentValue;
					// A stored consent string wins. Without one, the stored consent answer becomes
					// "1" when it equals TRUE and "0" otherwise.
					if (userConsent == null) {
						consentValue = ObjectUtils.areEqual(account.getConsent(), Boolean.TRUE) ? "1" : "0";
					} else {
						consentValue = userConsent;
					}

					String consent = consentValue;
					buffer.name("consent");
					buffer.value(consent);
				}
				buffer.close(3, 5, "}");
				break;
			}

			// Unlike kind 2, the default kind writes consent whether or not GDPR applies, with the
			// same fallback to "1" or "0".
			default:
				super.writeUserExt(buffer);
				PrivacySettings account = InternalServices.privacy;
				String userConsent = InternalServices.consent.consentString;
				String consentValue;
				if (userConsent == null) {
					consentValue = ObjectUtils.areEqual(account.getConsent(), Boolean.TRUE) ? "1" : "0";
				} else {
					consentValue = userConsent;
				}

				String consent = consentValue;
				buffer.name("consent");
				buffer.value(consent);
				break;
		}
	}

	/**
	 * Kinds 0, 1 and 2 take publisher id and name from the service provider, each written only
	 * when non-null; the default kind sends only an id from MediationHelper.
	 */
	@Override
	public final void writePublisher(AnalyticsEvent buffer) {
		switch (adKind) {
			case 0:
				super.writePublisher(buffer);
				buffer.name("publisher");
				buffer.open(3, "{");

				ServiceProvider provider = InternalServices.serviceProvider;
				String id = provider.publisherId;
				if (id != null) {
					buffer.name("id");
					buffer.value(id);
				}
				String name = provider.publisherName;
				if (name != null) {
					buffer.name("name");
					buffer.value(name);
				}
				buffer.close(3, 5, "}");
				break;
			case 1:
				super.writePublisher(buffer);
				// The call opens ext and names cas, and the open below starts the cas object. That
				// is why two closes follow.
				com.bytedance.sdk.openadsdk.core.SdkUtils.nameNested(buffer, "ext", 3, "{", "cas");
				buffer.open(3, "{");
				buffer.name("ver");
				buffer.value("4.8.0");
				buffer.name("code");
				buffer.number(408050);
				buffer.close(3, 5, "}");
				buffer.close(3, 5, "}");


				buffer.name("publisher");
				buffer.open(3, "{");

				ServiceProvider provider2 = InternalServices.serviceProvider;
				String id2 = provider2.publisherId;
				if (id2 != null) {
					buffer.name("id");
					buffer.value(id2);
				}
				String name2 = provider2.publisherName;
				if (name2 != null) {
					buffer.name("name");
					buffer.value(name2);
				}
				buffer.close(3, 5, "}");
				break;
			case 2:
				super.writePublisher(buffer);
				buffer.name("publisher");
				buffer.open(3, "{");

				ServiceProvider provider3 = InternalServices.serviceProvider;
				String id3 = provider3.publisherId;
				if (id3 != null) {
					buffer.name("id");
					buffer.value(id3);
				}
				String name3 = provider3.publisherName;
				if (name3 != null) {
					buffer.name("name");
					buffer.value(name3);
				}
				buffer.close(3, 5, "}");
				break;
			default:
				super.writePublisher(buffer);
				buffer.name("publisher");
				buffer.open(3, "{");
				String id4 = MediationHelper.publisherId;
				if (id4 != null) {
					buffer.name("id");
					buffer.value(id4);
				}
				buffer.close(3, 5, "}");
				break;
		}
	}

	/**
	 * Kinds 0 and 1 cast the request to BannerAd, so they require a banner request; any other
	 * request type fails with a ClassCastException. Those two kinds also skip the superclass
	 * output.
	 */
	@Override
	public final void writeFormats(MediationRequest ad, AnalyticsEvent buffer) {
		switch (adKind) {
			case 2:
				super.writeFormats(ad, buffer);
				int[] adFormatsVideo = new int[]{3, 5, 7};
				buffer.name("api");
				buffer.open(1, "[");
				for (int adFormat : adFormatsVideo) {
					buffer.number(adFormat);
				}
				buffer.close(1, 2, "]");
				break;

			case 0: {
				/* "imp":[{
				"banner": {
				"w": 320,
				"h": 50,
				},*/
				BannerAd bannerAd = (BannerAd) ad;
				// Kind 0 sends only the banner's own width and height.
				BannerSize adSize = bannerAd.size;
				int width = adSize.width;
				buffer.name("w");
				buffer.number(width);

				int height = adSize.height;
				buffer.name("h");
				buffer.number(height);
				break;
			}

			case 1: {
				// Banner
				/*
				  "imp": [{
					  "banner": {
						"w": 320,
						"h": 50,
						"api": [...],
						"battr": [...],
						"format": [
							{"w": 300, "h": 250},
							{"w": 320, "h": 50}
						  ]
						},
				 */

				BannerSize adSize = ((BannerAd) ad).size;

				// Kind 1 writes api, pos and battr before the size fields, then the sizes depend
				// on whether a container size is known.
				writeApiFrameworks(buffer);

				buffer.name("pos");
				buffer.number(1);

				int[] battr = new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
				buffer.name("battr");
				buffer.open(1, "[");
				for (int bannerAttr : battr) {
					buffer.number(bannerAttr);
				}
				buffer.close(1, 2, "]");


				// An adaptive or inline banner with a known container reports the container as w
				// and h and lists both sizes. A 360 x 600 container holding a 360 x 90 ad gives w
				// 360, h 600 and format [{360,600},{360,90}].
				if (adSize.isAdaptive() || adSize.isInline()) {
					BannerSize container = adSize.getContainerSize();
					if (container != null) {
						int containserSize_h = container.height;
						int containerSize_w = container.width;

						com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(buffer, "w", containerSize_w, "h", containserSize_h);

						// "format": [{"w": 300, "h": 250},{"w": 320, "h": 50}]
						buffer.name("format");
						buffer.open(1, "[");

						com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(buffer, 3, "{", "w", containerSize_w);

						buffer.name("h");
						buffer.number(containserSize_h);
						buffer.close(3, 5, "}");

						com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(buffer, 3, "{", "w", adSize.width);

						buffer.name("h");
						buffer.number(adSize.height);
						buffer.close(3, 5, "}");

						buffer.close(1, 2, "]");
						// Leaving the switch here keeps the fixed-size path below from writing a
						// second set of fields.
						break;
					}
				}
				// The fixed-size path, also taken when the container size is null, sends the ad
				// size once as w and h and as the only format entry.
				com.bytedance.sdk.openadsdk.core.SdkUtils.writeInts(buffer, "w", adSize.width, "h", adSize.height);

				// "format": [{"w": 300, "h": 250},{"w": 320, "h": 50}]
				buffer.name("format");
				buffer.open(1, "[");

				com.bytedance.sdk.openadsdk.core.SdkUtils.beginWithInt(buffer, 3, "{", "w", adSize.width);

				buffer.name("h");
				buffer.number(adSize.height);
				buffer.close(3, 5, "}");
				buffer.close(1, 2, "]");
				break;
			}
			default:
				super.writeFormats(ad, buffer);
				int[] adFormats = new int[]{5, 6, 7};
				buffer.name("api");
				buffer.open(1, "[");
				for (int adFormat : adFormats) {
					buffer.number(adFormat);
				}
				buffer.close(1, 2, "]");

				int[] banAttr = new int[]{1, 2, 3, 5, 6, 8, 9, 13, 14, 17};
				buffer.name("battr");
				buffer.open(1, "[");
				for (int bannerAttr : banAttr) {
					buffer.number(bannerAttr);
				}
				buffer.close(1, 2, "]");
		}
	}

	/**
	 * Kind 0 writes no native object at all. Kinds 1 and 2 send the same native request as an
	 * escaped JSON string value rather than a nested object, and differ only in their api list.
	 */
	@Override
	public void writeNativeRequest(NativeAdRequest request, AnalyticsEvent buffer) {
		switch (adKind) {
			case 0:
				return; // Native Is Not Supported
			case 1:
				buffer.name("native");
				buffer.open(3, "{");
				buffer.name("request");

				// The whole native specification travels as one string, so editing it means
				// keeping it valid JSON with its quotes escaped for Java.
				buffer.value("{\"native\":{\"ver\":\"1.2\",\"context\":1,\"privacy\":1,\"eventtrackers\":[{\"event\":1,\"methods\":[1,2]}],\"assets\":[{\"id\":1,\"title\":{\"len\":140}},{\"id\":2,\"img\":{\"type\":1,\"hmin\":50,\"wmin\":50}},{\"id\":3,\"img\":{\"type\":3,\"hmin\":200,\"wmin\":200}},{\"id\":4,\"data\":{\"type\":1,\"len\":25}},{\"id\":5,\"data\":{\"type\":2,\"len\":140}},{\"id\":6,\"data\":{\"type\":3}},{\"id\":7,\"data\":{\"type\":4}},{\"id\":8,\"data\":{\"type\":6}},{\"id\":9,\"data\":{\"type\":11,\"len\":25}},{\"id\":10,\"data\":{\"type\":12,\"len\":25}},{\"id\":11,\"video\":{\"mimes\":[\"video\\/mp4\"],\"minduration\":0,\"maxduration\":60,\"protocols\":[2,3]}}]}}");

				buffer.name("ver");
				buffer.value("1.2");

				writeApiFrameworks(buffer);

				buffer.close(3, 5, "}");
				break;
			case 2:
				buffer.name("native");
				buffer.open(3, "{");
				buffer.name("request");

				buffer.value("{\"native\":{\"ver\":\"1.2\",\"context\":1,\"privacy\":1,\"eventtrackers\":[{\"event\":1,\"methods\":[1,2]}],\"assets\":[{\"id\":1,\"title\":{\"len\":140}},{\"id\":2,\"img\":{\"type\":1,\"hmin\":50,\"wmin\":50}},{\"id\":3,\"img\":{\"type\":3,\"hmin\":200,\"wmin\":200}},{\"id\":4,\"data\":{\"type\":1,\"len\":25}},{\"id\":5,\"data\":{\"type\":2,\"len\":140}},{\"id\":6,\"data\":{\"type\":3}},{\"id\":7,\"data\":{\"type\":4}},{\"id\":8,\"data\":{\"type\":6}},{\"id\":9,\"data\":{\"type\":11,\"len\":25}},{\"id\":10,\"data\":{\"type\":12,\"len\":25}},{\"id\":11,\"video\":{\"mimes\":[\"video\\/mp4\"],\"minduration\":0,\"maxduration\":60,\"protocols\":[2,3]}}]}}");

					buffer.name("ver");
					buffer.value("1.2");
					int[] adFormats = new int[]{3, 5, 7};
					buffer.name("api");
					buffer.open(1, "[");
					for (int adFormat : adFormats) {
						buffer.number(adFormat);
					}
					buffer.close(1, 2, "]");
					buffer.close(3, 5, "}");
					break;
				default:
					super.writeNativeRequest(request, buffer);
			}

		}

	/**
	 * Kind 1 copies details of the stored bid into the loader's extras before the superclass
	 * applies the result.
	 */
	@Override
	public void applyBidResult(NativeAdLoader loader, double price, int order) {
		BidResponse bid;
		switch (adKind) {
			case 1:
				bid = this.bid;
				if (bid != null) {
					JSONObject info = bid.json;
					int width;
					int height;
					String lossUrl;
					if (info != null) {
						// The optInt calls give 0 when the bid has no w or h, so the extras are
						// still set.
						width = info.optInt("w");
						loader.putExtra(width, "cas_exchange_w");
						height = info.optInt("h");
						loader.putExtra(height, "cas_exchange_h");
					}
					// The loss URL comes from the bid's lurl event with the ${AUCTION_LOSS} macro
					// passed in, and is stored only when the call returns one.
					lossUrl = bid.getEventUrl("lurl", 0.0D, 0.0D, "${AUCTION_LOSS}");
					if (lossUrl != null) {
						loader.putExtra(lossUrl, "cas_loss_url");
					}
				}
				// The superclass runs after the extras are stored, whether or not a bid was
				// present.
				super.applyBidResult(loader, price, order);
				break;
			default:
				super.applyBidResult(loader, price, order);
		}
	}
}
