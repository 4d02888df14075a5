// Stand-in for Unity LevelPlay's LevelPlayAdInfo: a type named by unposted dispatcher cases only.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
