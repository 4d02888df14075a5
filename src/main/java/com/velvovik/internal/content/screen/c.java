package com.velvovik.internal.content.screen;

/** A fullscreen ad shown through MAX: its MAX ad (p). */
public class c {
    public Object p;
}
