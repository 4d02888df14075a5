// Stand-in for Unity Ads' services WebView (its obfuscated static b); only an unposted CallbackRunnable case names it.
package com.unity3d.services.core.webview;

import android.webkit.ValueCallback;

public class WebView {
    public static void b(WebView view, String script, ValueCallback callback) {
    }
}
