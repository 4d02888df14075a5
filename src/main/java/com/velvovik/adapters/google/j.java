package com.velvovik.adapters.google;

/** A Google banner ad: its AdView (l). */
public class j {
    public Object l;
}
