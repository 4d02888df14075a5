/*
 * Named integer values for styles and themes, mostly under the com_velvovik_ prefix. Being public
 * static and not final, each is read at run time and can be reassigned by any code.
 */
package com.velvovik.sdk.android;

public abstract class StyleRes {

    public static int com_velvovik_Borderless = 2131952449;
    public static int com_velvovik_Dialog = 2131952451;
    public static int com_velvovik_DialogWindowTitle = 2131952452;
    public static int com_velvovik_nativeAds_AutoScrollingTextView_Title = 2131952455;

    public static int com_velvovik_nativeAds_AutoScrollingTextView = 2131952454;


    public static int com_velvovik_ButtonBar = 2131952450;
    /**
     * This name and VelvoVikDivider below are the only ones without the com_velvovik_ prefix.
     */
    public static int CASOptOutEdgeToEdgeActivityTheme = 2131951855;


    public static int com_velvovik_DialogWindowTitleBackground = 2131952453;

    public static int VelvoVikDivider = 2131951859;
}
