/*
 * Named integer values for consent texts and for ad open and close buttons. They are mutable
 * statics, so they are read at run time and may be reassigned.
 */
package com.velvovik.sdk.android;

public abstract class StringRes {

    public static int cas_consent_do_not_sell = 2131886198;
    public static int cas_consent_decline = 2131886196;
    public static int cas_consent_decline_description = 2131886197;
    public static int cas_consent_headline = 2131886199;
    public static int cas_consent_agree_title = 2131886195;

    public static int cas_consent_accept = 2131886194;


    public static int cas_ad_open_btn = 2131886193;
    public static int cas_ad_close_btn = 2131886192;
}
