package com.velvovik.adapters.exchange.rendering.views.browser;

import android.app.Activity;
import android.webkit.WebView;

/** The in-app browser of a clicked creative. */
public class AdBrowserActivity extends Activity {
    public WebView webView;
}
