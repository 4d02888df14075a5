// Stand-in for Maticoo's AdActivity, the activity the adapter names as the SDK's.
package com.zmaticoo.sdk.flow.components;

import android.app.Activity;

public class AdActivity extends Activity {
}
