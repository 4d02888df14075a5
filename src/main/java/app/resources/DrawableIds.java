/*
 * Holds a flat table of named int values, one public static field each, with no methods or logic
 * of its own. Callers read a value through the class name, such as DrawableIds.abc_vector_test,
 * and pass the plain int wherever it is needed. None of the fields is final, so each read goes to
 * the field at run time instead of being inlined as a constant, and any code that can see the
 * class may assign a new value that every later reader then sees.
 */
package app.resources;

/**
 * Declared abstract with no constructor written, so it cannot be created with new; all fields
 * belong to the class itself and need no instance. Fields are listed in alphabetical order of name
 * and, at the same time, in strictly increasing order of value, so every value is distinct and
 * either order can be used to walk the other.
 */
public abstract class  DrawableIds {
    /**
     * Lowest value in the table. Because these fields are not constant expressions, none of them
     * can serve as a case label in a switch statement, so code comparing an int against them has
     * to use equality checks or if/else chains.
     */
    public static  int abc_ab_share_pack_mtrl_alpha = 2131230736;
    public static  int abc_action_bar_item_background_material = 2131230737;
    public static  int abc_btn_borderless_material = 2131230738;
    public static  int abc_btn_check_material = 2131230739;
    public static  int abc_btn_check_material_anim = 2131230740;
    public static  int abc_btn_check_to_on_mtrl_000 = 2131230741;
    public static  int abc_btn_check_to_on_mtrl_015 = 2131230742;
    public static  int abc_btn_colored_material = 2131230743;
    public static  int abc_btn_default_mtrl_shape = 2131230744;
    public static  int abc_btn_radio_material = 2131230745;
    public static  int abc_btn_radio_material_anim = 2131230746;
    public static  int abc_btn_radio_to_on_mtrl_000 = 2131230747;
    public static  int abc_btn_radio_to_on_mtrl_015 = 2131230748;
    public static  int abc_btn_switch_to_on_mtrl_00001 = 2131230749;
    public static  int abc_btn_switch_to_on_mtrl_00012 = 2131230750;
    public static  int abc_cab_background_internal_bg = 2131230751;
    public static  int abc_cab_background_top_material = 2131230752;
    public static  int abc_cab_background_top_mtrl_alpha = 2131230753;
    public static  int abc_control_background_material = 2131230754;
    public static  int abc_dialog_material_background = 2131230755;
    public static  int abc_edit_text_material = 2131230756;
    public static  int abc_ic_ab_back_material = 2131230757;
    public static  int abc_ic_arrow_drop_right_black_24dp = 2131230758;
    public static  int abc_ic_clear_material = 2131230759;
    public static  int abc_ic_commit_search_api_mtrl_alpha = 2131230760;
    public static  int abc_ic_go_search_api_material = 2131230761;
    public static  int abc_ic_menu_copy_mtrl_am_alpha = 2131230762;
    public static  int abc_ic_menu_cut_mtrl_alpha = 2131230763;
    public static  int abc_ic_menu_overflow_material = 2131230764;
    public static  int abc_ic_menu_paste_mtrl_am_alpha = 2131230765;
    public static  int abc_ic_menu_selectall_mtrl_alpha = 2131230766;
    public static  int abc_ic_menu_share_mtrl_alpha = 2131230767;
    public static  int abc_ic_search_api_material = 2131230768;
    public static  int abc_ic_voice_search_api_material = 2131230769;
    public static  int abc_item_background_holo_dark = 2131230770;
    public static  int abc_item_background_holo_light = 2131230771;
    public static  int abc_list_divider_material = 2131230772;
    public static  int abc_list_divider_mtrl_alpha = 2131230773;
    public static  int abc_list_focused_holo = 2131230774;
    public static  int abc_list_longpressed_holo = 2131230775;
    public static  int abc_list_pressed_holo_dark = 2131230776;
    public static  int abc_list_pressed_holo_light = 2131230777;
    public static  int abc_list_selector_background_transition_holo_dark = 2131230778;
    public static  int abc_list_selector_background_transition_holo_light = 2131230779;
    public static  int abc_list_selector_disabled_holo_dark = 2131230780;
    public static  int abc_list_selector_disabled_holo_light = 2131230781;
    public static  int abc_list_selector_holo_dark = 2131230782;
    public static  int abc_list_selector_holo_light = 2131230783;
    public static  int abc_menu_hardkey_panel_mtrl_mult = 2131230784;
    public static  int abc_popup_background_mtrl_mult = 2131230785;
    public static  int abc_ratingbar_indicator_material = 2131230786;
    public static  int abc_ratingbar_material = 2131230787;
    public static  int abc_ratingbar_small_material = 2131230788;
    public static  int abc_scrubber_control_off_mtrl_alpha = 2131230789;
    public static  int abc_scrubber_control_to_pressed_mtrl_000 = 2131230790;
    public static  int abc_scrubber_control_to_pressed_mtrl_005 = 2131230791;
    public static  int abc_scrubber_primary_mtrl_alpha = 2131230792;
    public static  int abc_scrubber_track_mtrl_alpha = 2131230793;
    public static  int abc_seekbar_thumb_material = 2131230794;
    public static  int abc_seekbar_tick_mark_material = 2131230795;
    public static  int abc_seekbar_track_material = 2131230796;
    public static  int abc_spinner_mtrl_am_alpha = 2131230797;
    public static  int abc_spinner_textfield_background_material = 2131230798;
    /**
     * The values are increasing but not contiguous: this one is 2131230801, three above the
     * previous 2131230798, so a field must never be computed from its neighbour by adding an
     * offset; look each one up by its name.
     */
    public static  int abc_switch_thumb_material = 2131230801;
    public static  int abc_switch_track_mtrl_alpha = 2131230802;
    public static  int abc_tab_indicator_material = 2131230803;
    public static  int abc_tab_indicator_mtrl_alpha = 2131230804;
    public static  int abc_text_cursor_material = 2131230805;
    /**
     * Another jump, from 2131230805 to 2131230809; ordering still holds, so these values copied in
     * declaration order form a sorted array usable with a binary search.
     */
    public static  int abc_textfield_activated_mtrl_alpha = 2131230809;
    public static  int abc_textfield_default_mtrl_alpha = 2131230810;
    public static  int abc_textfield_search_activated_mtrl_alpha = 2131230811;
    public static  int abc_textfield_search_default_mtrl_alpha = 2131230812;
    public static  int abc_textfield_search_material = 2131230813;
    public static  int abc_vector_test = 2131230814;
    /**
     * Fields sharing a leading name prefix sit together, and the groups follow each other in value
     * order; here the value jumps from 2131230814 to 2131230871 as a new prefix starts.
     */
    public static  int avd_hide_password = 2131230871;
    public static  int avd_show_password = 2131230872;
    /**
     * Inside this group the values step by exactly one, from 2131231019 through 2131231026 over
     * eight fields.
     */
    public static  int btn_checkbox_checked_mtrl = 2131231019;
    public static  int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231020;
    public static  int btn_checkbox_unchecked_mtrl = 2131231021;
    public static  int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231022;
    public static  int btn_radio_off_mtrl = 2131231023;
    public static  int btn_radio_off_to_on_mtrl_animation = 2131231024;
    public static  int btn_radio_on_mtrl = 2131231025;
    public static  int btn_radio_on_to_off_mtrl_animation = 2131231026;
    /**
     * This group runs from 2131231096 to 2131231100 without a break, five consecutive values.
     */
    public static  int design_fab_background = 2131231096;
    public static  int design_ic_visibility = 2131231097;
    public static  int design_ic_visibility_off = 2131231098;
    public static  int design_password_eye = 2131231099;
    public static  int design_snackbar_background = 2131231100;
    public static  int ic_clock_black_24dp = 2131231205;
    /**
     * This value, 2131231207, follows 2131231205 directly; no field in this class holds
     * 2131231206, so a reverse lookup from that number to a name finds nothing here.
     */
    public static  int ic_keyboard_black_24dp = 2131231207;
    public static  int ic_mtrl_checked_circle = 2131231208;
    public static  int ic_mtrl_chip_checked_black = 2131231209;
    public static  int ic_mtrl_chip_checked_circle = 2131231210;
    public static  int ic_mtrl_chip_close_circle = 2131231211;
    /**
     * Starts a run of ten consecutive values, 2131231225 through 2131231234.
     */
    public static  int material_cursor_drawable = 2131231225;
    public static  int material_ic_calendar_black_24dp = 2131231226;
    public static  int material_ic_clear_black_24dp = 2131231227;
    public static  int material_ic_edit_black_24dp = 2131231228;
    public static  int material_ic_keyboard_arrow_left_black_24dp = 2131231229;
    public static  int material_ic_keyboard_arrow_next_black_24dp = 2131231230;
    public static  int material_ic_keyboard_arrow_previous_black_24dp = 2131231231;
    public static  int material_ic_keyboard_arrow_right_black_24dp = 2131231232;
    public static  int material_ic_menu_arrow_down_black_24dp = 2131231233;
    public static  int material_ic_menu_arrow_up_black_24dp = 2131231234;
    /**
     * Largest jump in the table, from 2131231234 up to 2131231502; everything from here to the end
     * stays above that point.
     */
    public static  int mtrl_dialog_background = 2131231502;
    public static  int mtrl_dropdown_arrow = 2131231503;
    public static  int mtrl_ic_arrow_drop_down = 2131231504;
    public static  int mtrl_ic_arrow_drop_up = 2131231505;
    public static  int mtrl_ic_cancel = 2131231506;
    public static  int mtrl_ic_error = 2131231507;
    public static  int mtrl_navigation_bar_item_background = 2131231508;
    public static  int mtrl_popupmenu_background = 2131231509;
    public static  int mtrl_popupmenu_background_dark = 2131231510;
    public static  int mtrl_tabs_default_indicator = 2131231511;
    public static  int navigation_empty_icon = 2131231512;
    public static  int notification_action_background = 2131231513;
    public static  int notification_bg = 2131231514;
    public static  int notification_bg_low = 2131231515;
    public static  int notification_bg_low_normal = 2131231516;
    public static  int notification_bg_low_pressed = 2131231517;
    public static  int notification_bg_normal = 2131231518;
    public static  int notification_bg_normal_pressed = 2131231519;
    /**
     * Ends an unbroken run of nine values, 2131231512 through 2131231520, that begins with
     * navigation_empty_icon.
     */
    public static  int notification_icon_background = 2131231520;

    /**
     * Value 2131231521 lies between this field and the previous one and is held by no field, so
     * code that iterates from the first value to the last by adding one would meet numbers with no
     * matching name.
     */
    public static  int notification_template_icon_bg = 2131231522;
    public static  int notification_template_icon_low_bg = 2131231523;
    public static  int notification_tile_bg = 2131231524;
    public static  int notify_panel_notification_icon_bg = 2131231525;

    /**
     * Jumps from 2131231525 to 2131231529, skipping three values.
     */
    public static  int test_custom_background = 2131231529;
    public static  int tooltip_frame_dark = 2131231531;
    /**
     * Highest value in the table; a field added later keeps the joint name and value ordering only
     * if both its name and its value sort after this one.
     */
    public static  int tooltip_frame_light = 2131231532;
    
}
