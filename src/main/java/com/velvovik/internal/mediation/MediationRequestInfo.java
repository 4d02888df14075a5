package com.velvovik.internal.mediation;

import com.velvovik.plugin.unity.UnityPlugin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import unnamed.ConsentFlowSettings;

/**
 * Mutable request data. placement defaults to an empty string rather than null, and parameters is
 * a raw map.
 */
public final class MediationRequestInfo {

    public boolean enabled;

    @Nullable
    public String adapterName;

    @Nullable
    public ConsentFlowSettings settings;

    @NotNull
    public String placement = "";

    @Nullable
    public UnityPlugin plugin;
    public String sdkKey;

    @NotNull
    public final HashMap parameters = new HashMap();

}
