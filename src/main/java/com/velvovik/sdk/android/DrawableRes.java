/*
 * Named integer values, grouped by prefix: cas_ip_ marks one related set, and the rest stand
 * alone. The fields are static but not final, so they are not compile-time constants and are not
 * copied into callers. Every read sees the current value, and any code may assign a new one that
 * all later readers then see.
 */
package com.velvovik.sdk.android;

public abstract class DrawableRes {

    public static int cas_ad_choices = 2131231028;
    public static int cas_logo_short = 2131231046;
    public static int cas_heart = 2131231035;
    public static int cas_star = 2131231049;
    public static int cas_megaphone = 2131231047;
    public static int cas_file = 2131231034;

    public static int cas_protection_data = 2131231048;

    public static int cas_ip_cat = 2131231036;
    public static int cas_ip_config = 2131231037;
    public static int cas_ip_config_pause = 2131231038;

    public static int cas_ip_ic_arrow_back = 2131231039;
    public static int cas_ip_ic_arrow_right = 2131231040;
    public static int cas_ip_ic_click = 2131231045;
    public static int cas_ip_ic_circle_close = 2131231041;

    public static int cas_ip_ic_circle_green_check = 2131231042;
    public static int cas_ip_ic_circle_orange_alert = 2131231043;
    public static int cas_ip_ic_circle_red_error = 2131231044;
}
