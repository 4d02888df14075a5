package com.velvovik.mediation.core;

import com.velvovik.internal.content.nativead.NativeAdLoader;

/**
 * A load that the loader starts later.
 */
public interface AsyncLoader extends AdSource {
    void load(NativeAdLoader loader);
}
