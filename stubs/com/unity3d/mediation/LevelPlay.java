// Stand-in for Unity LevelPlay's LevelPlay entry class: only its ad formats.
package com.unity3d.mediation;

public final class LevelPlay {
    public enum AdFormat {
        BANNER,
        INTERSTITIAL,
        REWARDED
    }
}
