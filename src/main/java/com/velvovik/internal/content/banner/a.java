package com.velvovik.internal.content.banner;

/** A banner view's refresh state. */
public class a {
    public static void U(a view) {
    }
}
