// Stand-in for an obfuscated Maticoo SDK internal; only unposted CallbackRunnable cases name it.
package com.zmaticoo.sdk.flow.components.endcard.template;

import android.graphics.Bitmap;

public class c {
    public void d(b template, Bitmap bitmap) {
    }
}
