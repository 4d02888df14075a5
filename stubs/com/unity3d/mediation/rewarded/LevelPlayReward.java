// Stand-in for Unity LevelPlay's LevelPlayReward: a type named by unposted dispatcher cases only.
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
}
