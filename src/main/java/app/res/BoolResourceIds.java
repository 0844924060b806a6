/*
 * Holds named int constants whose values all share the upper half 0x7f05 and rise in the same
 * order as their ASCII-sorted names, from 0x7f050000 to 0x7f05001a. Each is a static final int
 * with a constant initializer, so javac copies the value into every class that reads it. A changed
 * value therefore reaches those classes only after they are recompiled.
 */
package app.res;

public final class BoolResourceIds {

  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static final int cashfree_custom_analytics_subscriber_enabled = 0x7f050002;

  public static final int cashfree_pg_core_auto_initialize_enabled = 0x7f050003;

  public static final int cashfree_pg_core_reporting_enabled = 0x7f050004;

  public static final int cf_quick_checkout_enabled = 0x7f050005;

  /**
   * The value jumps from 0x7f050005 to 0x7f050009, so no constant in this class holds 0x7f050006
   * through 0x7f050008; 0x7f05000a is skipped as well before the next field.
   */
  public static final int isDeviceTablet = 0x7f050009;

  /**
   * From here, fifteen fields run without a gap from 0x7f05000b to 0x7f050019.
   */
  public static final int m3_sys_typescale_body_large_text_all_caps = 0x7f05000b;

  public static final int m3_sys_typescale_body_medium_text_all_caps = 0x7f05000c;

  public static final int m3_sys_typescale_body_small_text_all_caps = 0x7f05000d;

  public static final int m3_sys_typescale_display_large_text_all_caps = 0x7f05000e;

  public static final int m3_sys_typescale_display_medium_text_all_caps = 0x7f05000f;

  public static final int m3_sys_typescale_display_small_text_all_caps = 0x7f050010;

  public static final int m3_sys_typescale_headline_large_text_all_caps = 0x7f050011;

  public static final int m3_sys_typescale_headline_medium_text_all_caps = 0x7f050012;

  public static final int m3_sys_typescale_headline_small_text_all_caps = 0x7f050013;

  public static final int m3_sys_typescale_label_large_text_all_caps = 0x7f050014;

  public static final int m3_sys_typescale_label_medium_text_all_caps = 0x7f050015;

  public static final int m3_sys_typescale_label_small_text_all_caps = 0x7f050016;

  public static final int m3_sys_typescale_title_large_text_all_caps = 0x7f050017;

  public static final int m3_sys_typescale_title_medium_text_all_caps = 0x7f050018;

  public static final int m3_sys_typescale_title_small_text_all_caps = 0x7f050019;

  /**
   * This is the highest value. The span 0x7f050000–0x7f05001a has 27 possible values and 23
   * fields, so four low bytes (0x06, 0x07, 0x08, 0x0a) map back to no name here.
   */
  public static final int mtrl_btn_textappearance_all_caps = 0x7f05001a;
}
