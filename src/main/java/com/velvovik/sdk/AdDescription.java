package com.velvovik.sdk;

import com.velvovik.internal.content.AdInfo;

/**
 * The public description of a loaded ad.
 */
public interface AdDescription extends AdInfo {
}
