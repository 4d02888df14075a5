package unnamed;

import android.app.Activity;

/**
 * Settings of the consent flow shown at initialization.
 */
public final class ConsentFlowSettings {
    public boolean enabled = true;
    public ConsentDismissListener dismissListener;
    public Activity activity;
    public String privacyPolicyUrl;
    public int debugGeography;
    public boolean forceTesting;
}
