// Stand-in for Google Mobile Ads' AdListener: the ad view's event listener that the project extends.
package com.google.android.gms.ads;

public abstract class AdListener {
}
