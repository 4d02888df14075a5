/*
 * Describes one network entry in a mediation setup, built from a JSON object. The numeric "id"
 * becomes an AdSource, "label" becomes the placement, "settings" holds a raw JSON string and "lvl"
 * gives the level. Sources for unlisted ids are created once and cached in AdSource.byId while
 * AdSource.lock is held, so later entries with the same id share them. The settings string is
 * parsed into `parameters` only when ensureParameters is called, and getName supplies the label
 * used in logs and error messages.
 */
package com.velvovik.internal.mediation;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.internal.content.AdParameters;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.MediationEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class MediationNetworkInfo extends AdParameters implements MediationEntry {

    public final AdSource network;
    public final String placement;
    public final String settings;
    public final int level;

    public MediationNetworkInfo(JSONObject obj) {
        this(
                resolveNetwork(obj),
                obj.optString("label"),
                obj.optString("settings"),
                obj.optInt("lvl", 0)
        );
    }

    /**
     * A missing "id" counts as 1. Ids 14, 44 and 53 share one source, 29 and 77 share another, and
     * 67 and 68 are resolved through MediationHelper.getSource.
     */
    private static final AdSource resolveNetwork(JSONObject obj) {
        AdSource network;
        int id = obj.optInt("id", 1);
        switch (id) {
            case 14:
            case 44:
            case 53:
                network = AdSource.sourceForId14;
                break;

            case 29:
            case 77:
                network = AdSource.sourceForId29;
                break;

            case 67:
                network = MediationHelper.getSource(2);
                break;

            case 68:
                network = MediationHelper.getSource(26);
                break;

            default:
                synchronized (AdSource.lock) {
                    // getOrNull yields null for an index past the end or below zero, so an unseen
                    // id falls through to creation.
                    network = (AdSource) CollectionsKt.getOrNull(AdSource.byId, id);
                    if (network == null) {
                        Object net = obj.opt("net");
                        String name = net != null ? net.toString() : null;
                        if (Objects.equals(name, "AdMob")) {
                            // A "net" of exactly "AdMob" produces a source of type 30 named
                            // "DSPExchange", not a lookup by that name.
                            network = new AdSource(30, id, "DSPExchange", null, null);
                        } else {
                            if (name != null) {
                                network = MediationHelper.findSource(name);
                                if (network != null) {
                                    // Sources found by name are not cached by id
                                    break;
                                }
                            }
                            // When "net" is absent the source is named "Custom".
                            network = new AdSource(32, id, name == null ? "Custom" : name, null, null);
                        }
                        // The list is padded with nulls so set(id) stays in range. For example,
                        // with size 2 and id 5, four nulls are added (indices 2 to 5) and index 5
                        // is then set. A negative id is never cached, so a new source is created
                        // on every call.
                        if (id >= 0) {
                            ArrayList sources = AdSource.byId;
                            while (sources.size() <= id) {
                                sources.add(null);
                            }
                            sources.set(id, network);
                        }
                    }
                }
                break;
        }
        return network;
    }

    @Override
    public final String getPlacement() {
        return placement;
    }

    public final String getName() {
        // displayName is preferred over name. With an empty placement the result is just that
        // name, otherwise it is "Name_placement".
        if (placement.length() == 0) {
            String name = network.displayName;
            return name == null ? network.name : name;
        }
        StringBuilder sb = new StringBuilder();
        String name = network.displayName;
        return sb.append(name == null ? network.name : name)
                .append('_')
                .append(placement)
                .toString();
    }

    @Override
    public final void ensureParameters() {
        // The message is built before parsing so the catch block can log the entry name and the
        // raw settings.
        String message = "Invalid json " + getName() + ": " + settings;
        try {
            HashMap map = null;
            // Empty settings assign a null map. A top-level value that is not an object, such as
            // an array, is rejected as a JSONException. On any failure `parameters` is left as it
            // was and the error is logged.
            if (settings.length() > 0) {
                Object tokens = new JSONTokener(settings).nextValue();
                if (tokens instanceof JSONObject) {
                    map = Logger.toMap((JSONObject) tokens);
                } else {
                    throw new JSONException("Unterminated object");
                }
            }
            this.parameters = map;
        } catch (Throwable e) {
            Logger.logError(e, Logger.buildMessage(message, ' '), LogTag.shared, 6);
        }
    }

    @Override
    public final String toString() {
        return getName();
    }

    public MediationNetworkInfo(AdSource network, String placement, String settings, int level) {
        super(null);
        this.network = network;
        this.placement = placement;
        this.settings = settings;
        this.level = level;
    }

    /**
     * Bit 2 of the mask drops the placement. For example, mask 3 gives an empty placement and mask
     * 1 keeps it. Settings are empty and the level is 0.
     */
    public MediationNetworkInfo(AdSource network, String placement, int mask) {
        this(network, (mask & 2) != 0 ? "" : placement, "", 0);
    }
}
