/*
 * Named integer values in groups by prefix: banner-size names, cas_native_ names, cas_ip_ names,
 * cas_consent_ names, and a few with no prefix. As in the sibling holder classes, the fields are
 * public, static and not final. They are therefore read at run time rather than inlined as
 * constants, and an assignment anywhere changes the value seen by all later readers.
 */
package com.velvovik.sdk.android;

public abstract class IdRes {

    /**
     * These names follow sizes as written, for example 320x50 and 728x90, and two have no size at
     * all.
     */
    public static int Standard320x50 = 2131361809;
    public static int Leaderboard728x90 = 2131361798;
    public static int MediumRectangle300x250 = 2131361800;
    public static int Adaptive = 2131361793;
    public static int SmartBanner = 2131361808;


    /**
     * The cas_native_ group, with cas_bg_card_liner_layout among them, continues below with the
     * call to action, badge, icon and media names.
     */
    public static int cas_native_advertiser = 2131362067;
    public static int cas_bg_card_liner_layout = 2131362044;
    public static int cas_native_body = 2131362068;
    public static int cas_native_body_divider = 2131362069;
    public static int cas_native_headline = 2131362071;
    public static int cas_native_store = 2131362078;
    public static int cas_native_price = 2131362075;
    public static int cas_native_rating = 2131362076;
    public static int cas_native_reviews = 2131362077;


    public static int cas_native_cta = 2131362070;
    public static int cas_native_ad_badge = 2131362065;
    public static int cas_native_ad_choices = 2131362066;
    public static int cas_native_icon = 2131362072;
    public static int cas_native_media_content = 2131362074;
    public static int cas_native_icon_and_text_layout = 2131362073;


    /**
     * The cas_ip_ group, a set kept apart from the native and consent names.
     */
    public static int cas_ip_background = 2131362054;
    public static int cas_ip_content = 2131362059;
    public static int cas_ip_container_header = 2131362058;

    public static int cas_ip_root = 2131362064;
    public static int cas_ip_back = 2131362053;
    public static int cas_ip_main_title = 2131362062;

    public static int cas_ip_logo = 2131362061;
    public static int cas_ip_close = 2131362057;
    public static int cas_ip_check_integrated = 2131362056;
    public static int cas_ip_nice_job = 2131362063;

    public static int cas_ip_displaying_test_ad = 2131362060;
    public static int cas_ip_bg_card_layout = 2131362055;

    /**
     * The cas_consent_ group, whose names match the consent entries in StringRes.
     */
    public static int cas_consent_body = 2131362047;
    public static int cas_consent_decline = 2131362048;
    public static int cas_consent_accept = 2131362045;
    public static int cas_consent_logo = 2131362049;
    public static int cas_consent_agrees = 2131362046;

    public static int cas_container = 2131362050;


    /**
     * These names have no cas_ prefix, apart from cas_image_loader_call_tag.
     */
    public static int coordinator = 2131362118;
    public static int cas_image_loader_call_tag = 2131362052;

    public static int touch_outside = 2131363134;

    public static int container = 2131362109;
}
