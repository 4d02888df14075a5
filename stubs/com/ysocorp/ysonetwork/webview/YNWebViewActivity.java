// Stand-in for YSO Network's YNWebViewActivity, the activity the adapter names as the SDK's.
package com.ysocorp.ysonetwork.webview;

import android.app.Activity;

public class YNWebViewActivity extends Activity {
}
