// Stand-in for Monetrix's AdActivity, the activity the adapter names as the SDK's.
package com.monetrix.adsdk.api;

import android.app.Activity;

public class AdActivity extends Activity {
}
