/*
 * Holds one ad network's identity and shared settings, plus an adapter created lazily by
 * reflection from the network's name. getLoader(true) builds the adapter once under a single
 * static lock. On any failure during creation it falls back to InvalidMediationAdapter.instance,
 * so callers asking for creation never get null. getLoader(false) only returns what already
 * exists, which may be null.
 */
package com.velvovik.internal.mediation;

import com.velvovik.internal.content.AdParameters;
import com.velvovik.mediation.core.AdLoaderConfig;

import java.util.ArrayList;

/**
 * One ad network known to the SDK. Its adapter, com.velvovik.adapters.{name}Adapter, is created on
 * demand; InvalidMediationAdapter stands in when that class can't be created.
 */
public final class AdSource {

    /**
     * One lock shared by every source, so concurrent getLoader calls create at most one adapter
     * per source.
     */
    public static final Object lock = new Object();
    /** Sources by id; entries may be null. */
    public static final ArrayList byId = new ArrayList();
    public static final Iterable<AdSource> all = byId;
    public static final AdSource DEFAULT = new AdSource(33, 33, "CAS", null, null);
    public static final AdSource sourceForId14 = new AdSource(14, 14, "Source14", null, null);
    public static final AdSource sourceForId29 = new AdSource(29, 29, "Source29", null, null);

    public final int networkId;
    public final int id;
    public final String name;
    public final String displayName;
    public final String code;
    public final String version;
    public AdLoaderConfig adapter;
    private final AdParameters settings = new AdParameters(null) {
    };

    public AdSource(int networkId, int id, String name, String displayName, String version) {
        this.networkId = networkId;
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        // A null version becomes the empty string, so readers need no null check.
        this.version = version == null ? "" : version;
        // code is the id as text, for example id 33 gives "33".
        this.code = String.valueOf(id);
    }

    /** Network-wide settings (floor_timeout, floor_penalty_sec, irld_on_show). */
    public AdParameters getSettings() {
        return settings;
    }

    public AdLoaderConfig getLoader(boolean create) {
        synchronized (lock) {
            if (adapter == null && create) {
                try {
                    adapter = (AdLoaderConfig) Class.forName("com.velvovik.adapters." + name + "Adapter")
                            .getDeclaredConstructor().newInstance();
                    // Tags the new adapter's config with this source's id; if this throws, the
                    // catch replaces the already assigned adapter with the invalid one.
                    adapter.getConfig$com_velvovik_sdk_android_release().sourceId = id;
                } catch (Throwable e) {
                    adapter = InvalidMediationAdapter.instance;
                }
            }
            return adapter;
        }
    }
}
