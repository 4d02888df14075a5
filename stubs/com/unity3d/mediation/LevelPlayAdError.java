// Stand-in for Unity LevelPlay's LevelPlayAdError: a type named by unposted dispatcher cases only.
package com.unity3d.mediation;

public class LevelPlayAdError {
}
