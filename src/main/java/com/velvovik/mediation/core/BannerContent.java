package com.velvovik.mediation.core;

/**
 * A banner load whose size the loader records in its usage flags.
 */
public interface BannerContent extends BannerAdRequest {
}
