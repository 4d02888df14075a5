package com.velvovik.adapters.ironsource.core;

import java.util.concurrent.ConcurrentHashMap;

/** The CAS loads of LevelPlay, by LevelPlay ad unit id. */
public final class b {
    public static final ConcurrentHashMap a_4 = new ConcurrentHashMap();
}
