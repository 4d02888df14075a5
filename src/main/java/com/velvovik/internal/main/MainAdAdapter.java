package com.velvovik.internal.main;

import android.content.SharedPreferences;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.rendering.sdk.calendar.MraidCalendarOwner;
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.DeviceOrientationManager;
import com.velvovik.internal.bidding.BidAdapter;
import com.velvovik.internal.bidding.BiddingWaterfall;
import com.velvovik.internal.bidding.source.CasAiBiddingSource;
import com.velvovik.internal.content.AdContentRequest;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.mediation.MediationAdHolder;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.mediation.MediationRequest;
import com.velvovik.internal.mediation.WaterfallRunner;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.core.AdLoadRequest;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.AdSource;
import com.velvovik.mediation.core.AppOpenAdRequest;
import com.velvovik.mediation.core.BannerAdRequest;
import com.velvovik.mediation.core.InitRequest;
import com.velvovik.mediation.core.InterstitialAdRequest;
import com.velvovik.mediation.core.NativeAdRequest;
import com.velvovik.mediation.core.RewardedAdRequest;
import com.velvovik.sdk.base.SdkBase;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.AdError;
import unnamed.ConfigSource;
import unnamed.TaskRunner;

/**
 * The SDK's own adapter for one CAS id. Its init loads the mediation config of the id (kept in the
 * preferences under the hashed id, fetched from MainRegistry.configUrl when missing or a day old);
 * its loads run the config's networks of the format as a waterfall, after the bids of its bidding
 * networks.
 */
public final class MainAdAdapter extends AdLoaderConfig {

    private static final long CONFIG_TTL_MS = 24 * 3600 * 1000L;

    public final MraidCalendarOwner calendar;
    /** One load queue per format slot. */
    public final DeviceOrientationManager[] loadManagers = new DeviceOrientationManager[7];
    /** Unity listeners waiting for the init result. */
    public ArrayList initListeners;
    public String initError;
    public ConfigSource configSource;
    /** Set when SDK initialization starts. */
    public Object platformService;
    private final MediationRequest[] requests = new MediationRequest[7];
    private LoaderWeights requestsWeights;

    public MainAdAdapter(String casId) {
        AdContentRequest config = getConfig$com_velvovik_sdk_android_release();
        config.contentId = casId;
        calendar = new MraidCalendarOwner(config);
    }

    @Override
    public String getAdapterVersion() {
        return "4.8.0";
    }

    @Override
    public String getSdkVersion() {
        return "4.8.0";
    }

    @Override
    public boolean isInitialized() {
        return calendar.weights != null;
    }

    /** Ends in onInitSuccess once the config is applied; a failed fetch without a kept config reports code 9. */
    @Override
    public void initAds(InitRequest request) {
        platformService = LogTag.instance;
        String key = MediationHelper.hash(getConfig$com_velvovik_sdk_android_release().contentId);
        SharedPreferences preferences = LogTag.getPreferences();
        String kept = preferences.getString("adsremote".concat(key), null);
        if (kept != null && System.currentTimeMillis() - preferences.getLong("adsremotelasttime".concat(key), 0) < CONFIG_TTL_MS
                && applyConfig(request, kept)) {
            return;
        }
        String url = MainRegistry.configUrl;
        if (url == null) {
            onConfigFailed(request, kept, "Config URL not set");
            return;
        }
        Request.Builder builder = new Request.Builder().url(url + "config/" + key
                + "?formats=" + preferences.getInt("using_ad_formats".concat(key), 0));
        MediationHelper.prepareRequest(builder);
        MediationHelper.sendRequest(builder, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SdkBase.mainHandler.post(() -> onConfigFailed(request, kept, "Config fetch failed: " + e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : "";
                int code = response.code();
                response.close();
                SdkBase.mainHandler.post(() -> {
                    if (code != 200) {
                        onConfigFailed(request, kept, "Config server answered " + code);
                    } else if (applyConfig(request, text)) {
                        preferences.edit().putString("adsremote".concat(key), text)
                                .putLong("adsremotelasttime".concat(key), System.currentTimeMillis()).apply();
                    } else {
                        onConfigFailed(request, kept, "Config unreadable");
                    }
                });
            }
        }, this);
    }

    private boolean applyConfig(InitRequest request, String json) {
        LoaderWeights weights;
        JSONObject document;
        try {
            document = new JSONObject(json);
            weights = LoaderWeights.parse(document);
        } catch (Throwable e) {
            Logger.log(this, "Invalid config " + e, 6);
            return false;
        }
        AdContentRequest config = getConfig$com_velvovik_sdk_android_release();
        LoaderWeights.putAll(config, document.optJSONObject("settings"));
        LogTag.loadCooldown = config.getInt(0, "load_cooldown_ms");
        Object multiplier = config.getParameter("revenue_multiplier");
        if (multiplier instanceof Number) {
            calendar.dataUnit.flags |= 0x200;
            calendar.dataUnit.multiplier = ((Number) multiplier).floatValue();
        }
        calendar.weights = weights;
        initError = null;
        request.onInitSuccess();
        SdkBase.post(new TaskRunner(this, 26));
        return true;
    }

    private void onConfigFailed(InitRequest request, String kept, String message) {
        if (kept != null && applyConfig(request, kept)) return;
        Logger.log(this, message, 6);
        initError = message;
        // Loads go on with no networks until a retry loads the config.
        if (calendar.weights == null) calendar.weights = new LoaderWeights();
        request.reportFailure(new AdError(9, message));
        SdkBase.post(new TaskRunner(this, 26));
    }

    @Override
    public AdSource loadAd(BannerAdRequest request) {
        return mediate(request);
    }

    @Override
    public AdSource loadAd(InterstitialAdRequest request) {
        return mediate(request);
    }

    @Override
    public AdSource loadAd(RewardedAdRequest request) {
        return mediate(request);
    }

    @Override
    public AdSource loadAd(NativeAdRequest request) {
        return mediate(request);
    }

    @Override
    public AdSource loadAd(AppOpenAdRequest request) {
        return mediate(request);
    }

    /**
     * The format's waterfall: the config networks of positive weight (their price), except the
     * "Core" ones the loaders pick directly, by price then level; and its bid units. None gives
     * NO_FILL.
     */
    private AdSource mediate(AdLoadRequest request) {
        NativeAdLoader loader = (NativeAdLoader) request;
        int slot = com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(loader.format);
        synchronized (requests) {
            LoaderWeights weights = calendar.weights;
            if (requestsWeights != weights) {
                java.util.Arrays.fill(requests, null);
                requestsWeights = weights;
            }
            // A request still serving another loader is left to it; this load gets its own, and
            // takes it here so the next load cannot.
            if (requests[slot] == null || requests[slot].loader != null) {
                ArrayList<MediationAdHolder> units = new ArrayList<>();
                ArrayList<BidAdapter> bids = new ArrayList<>();
                double[] prices = weights.prices[slot];
                for (int i = 0; prices != null && i < prices.length && i < weights.networks.length; i++) {
                    MediationNetworkInfo network = weights.networks[i];
                    if (prices[i] > 0 && !network.placement.equals("Core")) {
                        NativeAdLoader unit = loader.copy();
                        unit.adapter = network;
                        unit.adapterInstance = null;
                        unit.unitId = "";
                        unit.adMarkup = null;
                        unit.costPerMille = prices[i];
                        // YSO Network, the one network the CasAi source bids for (as YSO_BIDDING), bids on
                        // the SDK's exchange when marked "bidding" and its adapter bids for the slot.
                        if (network.network.name.equals("YsoNetwork")
                                && Boolean.TRUE.equals(network.getBoolean("bidding"))
                                && (network.network.getLoader(true).supportBidding() & (1 << slot)) != 0) {
                            bids.add(new CasAiBiddingSource(network, unit, MainRegistry.bidUrl, 5));
                        } else units.add(new MediationAdHolder(network, unit));
                    }
                }
                // Highest price first (the runner stops at the first unit under the floor), then level.
                units.sort((x, y) -> x.adData.costPerMille != y.adData.costPerMille
                        ? Double.compare(y.adData.costPerMille, x.adData.costPerMille)
                        : y.mediationContext.level - x.mediationContext.level);
                if (units.isEmpty() && bids.isEmpty()) {
                    request.reportFailure(AdError.NO_FILL);
                    return null;
                }
                requests[slot] = new MediationRequest(loader.format, new BiddingWaterfall(bids.toArray(new BidAdapter[0])),
                        new WaterfallRunner(units.toArray(new MediationAdHolder[0]), true), 0, false);
            }
            requests[slot].loader = loader;
            return requests[slot];
        }
    }
}
