// Stand-in for an obfuscated IronSource LevelPlay internal, called by unposted dispatcher cases only.
package com.ironsource;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;

public class Va {
    public static void e(Activity activity, Va va, String s) {
    }

    public static void l(Sc sc, LevelPlayReward reward, String s) {
    }

    public static void h(Va va, LevelPlayReward reward, LevelPlayAdInfo adInfo) {
    }

    public static void c(Va va, LevelPlayAdError error, LevelPlayAdInfo adInfo) {
    }
}
