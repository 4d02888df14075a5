package com.velvovik.internal.main;

import com.velvovik.internal.mediation.MediationNetworkInfo;

/**
 * The mediation config of one CAS id: its network entries and, per format slot
 * (com.bytedance.sdk.openadsdk.core.a.f), the weight of each entry.
 */
public final class LoaderWeights {
    public MediationNetworkInfo[] networks = new MediationNetworkInfo[0];
    public float[][] weights = new float[7][0];
    public String primaryAppId;
    public String secondaryAppId;
    public String countryCode;
}
