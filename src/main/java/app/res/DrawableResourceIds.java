/*
 * Holds named int constants whose values all share the upper half 0x7f08, with a lower half that
 * rises strictly from 0x006b to 0x04d1, so no two names share a value. There is no logic or
 * mutable state: callers read the fields through the class name. Each field is a static final int
 * with a constant initializer, so javac copies its value into every reading class. A changed value
 * reaches those classes only once they are recompiled, and any of these fields can serve as a
 * switch case label.
 */
package app.res;

/**
 * Declared final, so no subclass can add to this set of constants. Ascending value order here
 * matches the ASCII order of the names, which the comments below trace where it is least obvious.
 */
public final class DrawableResourceIds {

  /**
   * This is the lowest value in the class: the lower half starts at 0x006b, so 0x7f080000 through
   * 0x7f08006a map back to no name here.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08006b;

  public static final int abc_action_bar_item_background_material = 0x7f08006c;

  public static final int abc_btn_borderless_material = 0x7f08006d;

  public static final int abc_btn_check_material = 0x7f08006e;

  public static final int abc_btn_check_material_anim = 0x7f08006f;

  /**
   * Trailing digits in a name do not feed into its value; this field and the next are simply
   * consecutive, at 0x7f080070 and 0x7f080071.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080070;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080071;

  public static final int abc_btn_colored_material = 0x7f080072;

  public static final int abc_btn_default_mtrl_shape = 0x7f080073;

  public static final int abc_btn_radio_material = 0x7f080074;

  public static final int abc_btn_radio_material_anim = 0x7f080075;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080076;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080077;

  /**
   * Likewise, the digits 00001 and 00012 in these names sit on adjacent values 0x78 and 0x79.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080078;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080079;

  public static final int abc_cab_background_internal_bg = 0x7f08007a;

  public static final int abc_cab_background_top_material = 0x7f08007b;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08007c;

  public static final int abc_control_background_material = 0x7f08007d;

  public static final int abc_dialog_material_background = 0x7f08007e;

  public static final int abc_edit_text_material = 0x7f08007f;

  public static final int abc_ic_ab_back_material = 0x7f080080;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080081;

  public static final int abc_ic_clear_material = 0x7f080082;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080083;

  public static final int abc_ic_go_search_api_material = 0x7f080084;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080085;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080086;

  public static final int abc_ic_menu_overflow_material = 0x7f080087;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080088;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080089;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08008a;

  public static final int abc_ic_search_api_material = 0x7f08008b;

  public static final int abc_ic_voice_search_api_material = 0x7f08008c;

  public static final int abc_item_background_holo_dark = 0x7f08008d;

  public static final int abc_item_background_holo_light = 0x7f08008e;

  public static final int abc_list_divider_material = 0x7f08008f;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080090;

  public static final int abc_list_focused_holo = 0x7f080091;

  public static final int abc_list_longpressed_holo = 0x7f080092;

  public static final int abc_list_pressed_holo_dark = 0x7f080093;

  public static final int abc_list_pressed_holo_light = 0x7f080094;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080095;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080096;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080097;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080098;

  public static final int abc_list_selector_holo_dark = 0x7f080099;

  public static final int abc_list_selector_holo_light = 0x7f08009a;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08009b;

  public static final int abc_popup_background_mtrl_mult = 0x7f08009c;

  public static final int abc_ratingbar_indicator_material = 0x7f08009d;

  public static final int abc_ratingbar_material = 0x7f08009e;

  public static final int abc_ratingbar_small_material = 0x7f08009f;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800a0;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800a1;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800a2;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800a3;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800a4;

  public static final int abc_seekbar_thumb_material = 0x7f0800a5;

  public static final int abc_seekbar_tick_mark_material = 0x7f0800a6;

  public static final int abc_seekbar_track_material = 0x7f0800a7;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800a8;

  public static final int abc_spinner_textfield_background_material = 0x7f0800a9;

  /**
   * Gap: the previous field ends at 0x7f0800a9 and this one starts at 0x7f0800ac, so 0xaa and 0xab
   * have no constant in this class.
   */
  public static final int abc_switch_thumb_material = 0x7f0800ac;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0800ad;

  public static final int abc_tab_indicator_material = 0x7f0800ae;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800af;

  /**
   * This name sorts before the abc_textfield names because '_' (0x5F) is below 'f' (0x66), and its
   * value 0x7f0800b0 likewise precedes 0x7f0800b4.
   */
  public static final int abc_text_cursor_material = 0x7f0800b0;

  /**
   * A gap of three: 0xb1, 0xb2 and 0xb3 lie between the previous value and this one.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800b4;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800b5;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800b6;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800b7;

  public static final int abc_textfield_search_material = 0x7f0800b8;

  /**
   * This is the last abc_ name. The abc_ prefix spans 0x6b–0xb9, 79 values, of which 74 fields
   * take all but the five at 0xaa–0xab and 0xb1–0xb3.
   */
  public static final int abc_vector_test = 0x7f0800b9;

  /**
   * The jump from 0x7f0800b9 to 0x7f0800e4 leaves the 42 values 0xba through 0xe3 without a
   * constant here.
   */
  public static final int avd_hide_password = 0x7f0800e4;

  public static final int avd_show_password = 0x7f0800e5;

  /**
   * The jump from 0xe5 to 0x13a skips 84 values (230 through 313 in decimal), and the lower half
   * now needs a third hex digit.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08013a;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08013b;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08013c;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08013d;

  /**
   * From 0x13d to 0x151, the 19 values 318 through 336 in decimal are skipped.
   */
  public static final int btn_radio_off_mtrl = 0x7f080151;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080152;

  public static final int btn_radio_on_mtrl = 0x7f080153;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080154;

  /**
   * Seventeen values (0x155–0x165) are skipped before this run, which then covers 45 fields
   * without a single gap, 0x7f080166 through 0x7f080192.
   */
  public static final int cf_avd_down_to_up = 0x7f080166;

  public static final int cf_avd_up_to_down = 0x7f080167;

  public static final int cf_bg_bottom_sheet = 0x7f080168;

  public static final int cf_bg_card = 0x7f080169;

  public static final int cf_bg_dialog_failure_rounded = 0x7f08016a;

  public static final int cf_bg_dialog_succes_rounded = 0x7f08016b;

  public static final int cf_bg_toolbar_round = 0x7f08016c;

  public static final int cf_card_cvv = 0x7f08016d;

  public static final int cf_card_date = 0x7f08016e;

  public static final int cf_card_number = 0x7f08016f;

  public static final int cf_card_person = 0x7f080170;

  public static final int cf_card_vendor_amex = 0x7f080171;

  public static final int cf_card_vendor_diners = 0x7f080172;

  public static final int cf_card_vendor_diners_white = 0x7f080173;

  public static final int cf_card_vendor_discover = 0x7f080174;

  public static final int cf_card_vendor_jcb = 0x7f080175;

  public static final int cf_card_vendor_maestro = 0x7f080176;

  public static final int cf_card_vendor_maestro_no_text = 0x7f080177;

  public static final int cf_card_vendor_master = 0x7f080178;

  public static final int cf_card_vendor_master_no_text = 0x7f080179;

  /**
   * The _no_text name above precedes this one because '_' (0x5F) sorts below 'c' (0x63), matching
   * the value order 0x7f080179 then 0x7f08017a.
   */
  public static final int cf_card_vendor_mastercard = 0x7f08017a;

  public static final int cf_card_vendor_rupay = 0x7f08017b;

  public static final int cf_card_vendor_visa = 0x7f08017c;

  public static final int cf_emi_item_divider = 0x7f08017d;

  public static final int cf_ic_bank_placeholder = 0x7f08017e;

  public static final int cf_ic_card = 0x7f08017f;

  public static final int cf_ic_cf_back = 0x7f080180;

  public static final int cf_ic_cf_close = 0x7f080181;

  public static final int cf_ic_down = 0x7f080182;

  public static final int cf_ic_failure = 0x7f080183;

  public static final int cf_ic_mobile = 0x7f080184;

  public static final int cf_ic_nb = 0x7f080185;

  public static final int cf_ic_outline_pending = 0x7f080186;

  public static final int cf_ic_pay_later = 0x7f080187;

  public static final int cf_ic_qr = 0x7f080188;

  public static final int cf_ic_round_info = 0x7f080189;

  public static final int cf_ic_round_info_highlighted = 0x7f08018a;

  public static final int cf_ic_rounded_bg = 0x7f08018b;

  public static final int cf_ic_rounded_time_bg = 0x7f08018c;

  public static final int cf_ic_up = 0x7f08018d;

  public static final int cf_ic_upi = 0x7f08018e;

  public static final int cf_ic_wallet = 0x7f08018f;

  /**
   * The same ASCII rule applies here: the cf_ic_ names end at 0x7f08018f before this one at
   * 0x7f080190, because '_' sorts below 'o'.
   */
  public static final int cf_icon_success = 0x7f080190;

  public static final int cf_logo_complete = 0x7f080191;

  public static final int cf_quick_checkout_divider = 0x7f080192;

  /**
   * After the contiguous run ends at 0x192, 65 values (0x193–0x1d3) are skipped; this group of
   * five then fills 0x1d4–0x1d8.
   */
  public static final int design_fab_background = 0x7f0801d4;

  public static final int design_ic_visibility = 0x7f0801d5;

  public static final int design_ic_visibility_off = 0x7f0801d6;

  public static final int design_password_eye = 0x7f0801d7;

  public static final int design_snackbar_background = 0x7f0801d8;

  /**
   * This is the largest jump so far: 143 values, 0x1d9 through 0x267, lie between the previous
   * group and this field.
   */
  public static final int ic_cf_logo = 0x7f080268;

  /**
   * This field and the next two stand alone, at 0x276, 0x287 and 0x2af, separated from their
   * predecessors by 13, 16 and 39 values that no name holds.
   */
  public static final int ic_clock_black_24dp = 0x7f080276;

  public static final int ic_delete = 0x7f080287;

  public static final int ic_keyboard_black_24dp = 0x7f0802af;

  /**
   * Three adjacent values run from 0x2bd to 0x2bf; the next group restarts at 0x2c7 after skipping
   * 0x2c0–0x2c6.
   */
  public static final int ic_m3_chip_check = 0x7f0802bd;

  public static final int ic_m3_chip_checked_circle = 0x7f0802be;

  public static final int ic_m3_chip_close = 0x7f0802bf;

  public static final int ic_mtrl_checked_circle = 0x7f0802c7;

  public static final int ic_mtrl_chip_checked_black = 0x7f0802c8;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0802c9;

  public static final int ic_mtrl_chip_close_circle = 0x7f0802ca;

  /**
   * Eight contiguous fields run from 0x7f08038e to 0x7f080395, after a 195-value gap following
   * 0x2ca.
   */
  public static final int m3_appbar_background = 0x7f08038e;

  public static final int m3_popupmenu_background_overlay = 0x7f08038f;

  public static final int m3_radiobutton_ripple = 0x7f080390;

  public static final int m3_selection_control_ripple = 0x7f080391;

  public static final int m3_tabs_background = 0x7f080392;

  public static final int m3_tabs_line_indicator = 0x7f080393;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080394;

  public static final int m3_tabs_transparent_background = 0x7f080395;

  /**
   * The m3_ names sort before the material_ names because '3' (0x33) is below 'a' (0x61), which is
   * consistent with this group starting at 0x39c after 0x395. Ten fields fill 0x39c–0x3a5.
   */
  public static final int material_cursor_drawable = 0x7f08039c;

  public static final int material_ic_calendar_black_24dp = 0x7f08039d;

  public static final int material_ic_clear_black_24dp = 0x7f08039e;

  public static final int material_ic_edit_black_24dp = 0x7f08039f;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0803a0;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0803a1;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0803a2;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0803a3;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0803a4;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0803a5;

  /**
   * Ten more contiguous fields fill 0x3ac–0x3b5; material_ comes before mtrl_ because 'a' sorts
   * below 't'.
   */
  public static final int mtrl_dialog_background = 0x7f0803ac;

  public static final int mtrl_dropdown_arrow = 0x7f0803ad;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0803ae;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0803af;

  public static final int mtrl_ic_cancel = 0x7f0803b0;

  public static final int mtrl_ic_error = 0x7f0803b1;

  public static final int mtrl_navigation_bar_item_background = 0x7f0803b2;

  public static final int mtrl_popupmenu_background = 0x7f0803b3;

  public static final int mtrl_popupmenu_background_overlay = 0x7f0803b4;

  public static final int mtrl_tabs_default_indicator = 0x7f0803b5;

  public static final int navigation_empty_icon = 0x7f0803be;

  /**
   * Twelve contiguous values run from 0x3c9 to 0x3d4. They include the notify_ name at the end,
   * which ASCII places after every notification_ name because 'i' sorts below 'y' at the sixth
   * character.
   */
  public static final int notification_action_background = 0x7f0803c9;

  public static final int notification_bg = 0x7f0803ca;

  public static final int notification_bg_low = 0x7f0803cb;

  public static final int notification_bg_low_normal = 0x7f0803cc;

  public static final int notification_bg_low_pressed = 0x7f0803cd;

  public static final int notification_bg_normal = 0x7f0803ce;

  public static final int notification_bg_normal_pressed = 0x7f0803cf;

  public static final int notification_icon_background = 0x7f0803d0;

  public static final int notification_template_icon_bg = 0x7f0803d1;

  public static final int notification_template_icon_low_bg = 0x7f0803d2;

  public static final int notification_tile_bg = 0x7f0803d3;

  public static final int notify_panel_notification_icon_bg = 0x7f0803d4;

  /**
   * This is the largest gap in the class: 237 values, 0x3d5 through 0x4c1, lie between the
   * previous field and this one.
   */
  public static final int test_custom_background = 0x7f0804c2;

  /**
   * Thirteen values, 0x4c3 to 0x4cf, are skipped before these last two adjacent fields.
   */
  public static final int tooltip_frame_dark = 0x7f0804d0;

  /**
   * This is the highest value. The span 0x006b–0x04d1 holds 1127 possible lower halves and the 189
   * fields here take one each, so most values in the span match no name in this class.
   */
  public static final int tooltip_frame_light = 0x7f0804d1;
}
