package com.velvovik.internal.content.screen;

/** A fullscreen ad shown through MAX: its MAX ad. */
public class MaxFullscreenAd {
    public Object maxAd;
}
