package com.velvovik.internal.services;

/**
 * Remote revenue settings of one CAS id: flag 0x200 applies multiplier to reported revenue.
 */
public final class AdDataUnit {
    public int flags;
    public float multiplier = 1f;
}
