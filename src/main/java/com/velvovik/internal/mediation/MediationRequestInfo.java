package com.velvovik.internal.mediation;

import com.velvovik.plugin.unity.UnityPlugin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import unnamed.ConsentFlowSettings;

/**
 * Mutable request data. frameworkVersion defaults to an empty string, not null, and parameters is
 * a raw map.
 */
public final class MediationRequestInfo {

    public boolean testMode;

    @Nullable
    public String framework;

    @Nullable
    public ConsentFlowSettings settings;

    @NotNull
    public String frameworkVersion = "";

    @Nullable
    public UnityPlugin plugin;
    public String sdkKey;

    @NotNull
    public final HashMap parameters = new HashMap();

}
