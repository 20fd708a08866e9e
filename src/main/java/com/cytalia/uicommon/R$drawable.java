/*
 * Gives each drawable name a fixed int identifier, so other code can refer to a drawable by
 * number. Holding only literal int constants and a private constructor, the class has no state and
 * needs no setup or call order. Each value is a compile-time constant, so Java copies it into the
 * classes that reference it, and a change reaches those callers only once they are recompiled.
 * Values are unique but neither contiguous nor sorted by field order, so look a drawable up by
 * field name, never by arithmetic on a neighbour's value.
 */
package com.cytalia.uicommon;

/**
 * Being final and holding only static constants, the class serves purely as a namespace; nothing
 * can subclass it or add per-object state.
 */
public final class R$drawable {
  /**
   * Lowest value in the class; this field and the 62 after it climb by exactly one per field,
   * ending at 2131230789 on abc_spinner_textfield_background_material.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  
  public static final int abc_action_bar_item_background_material = 2131230728;
  
  public static final int abc_btn_borderless_material = 2131230729;
  
  public static final int abc_btn_check_material = 2131230730;
  
  public static final int abc_btn_check_material_anim = 2131230731;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
  
  public static final int abc_btn_colored_material = 2131230734;
  
  public static final int abc_btn_default_mtrl_shape = 2131230735;
  
  public static final int abc_btn_radio_material = 2131230736;
  
  public static final int abc_btn_radio_material_anim = 2131230737;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
  
  public static final int abc_cab_background_internal_bg = 2131230742;
  
  public static final int abc_cab_background_top_material = 2131230743;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
  
  public static final int abc_control_background_material = 2131230745;
  
  public static final int abc_dialog_material_background = 2131230746;
  
  public static final int abc_edit_text_material = 2131230747;
  
  public static final int abc_ic_ab_back_material = 2131230748;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
  
  public static final int abc_ic_clear_material = 2131230750;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
  
  public static final int abc_ic_go_search_api_material = 2131230752;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
  
  public static final int abc_ic_menu_overflow_material = 2131230755;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
  
  public static final int abc_ic_search_api_material = 2131230759;
  
  public static final int abc_ic_voice_search_api_material = 2131230760;
  
  public static final int abc_item_background_holo_dark = 2131230761;
  
  public static final int abc_item_background_holo_light = 2131230762;
  
  public static final int abc_list_divider_material = 2131230763;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230764;
  
  public static final int abc_list_focused_holo = 2131230765;
  
  public static final int abc_list_longpressed_holo = 2131230766;
  
  public static final int abc_list_pressed_holo_dark = 2131230767;
  
  public static final int abc_list_pressed_holo_light = 2131230768;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230770;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230771;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230772;
  
  public static final int abc_list_selector_holo_dark = 2131230773;
  
  public static final int abc_list_selector_holo_light = 2131230774;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
  
  public static final int abc_popup_background_mtrl_mult = 2131230776;
  
  public static final int abc_ratingbar_indicator_material = 2131230777;
  
  public static final int abc_ratingbar_material = 2131230778;
  
  public static final int abc_ratingbar_small_material = 2131230779;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
  
  public static final int abc_seekbar_thumb_material = 2131230785;
  
  public static final int abc_seekbar_tick_mark_material = 2131230786;
  
  public static final int abc_seekbar_track_material = 2131230787;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230788;
  
  public static final int abc_spinner_textfield_background_material = 2131230789;
  
  /**
   * Numbering skips here: the previous field holds 2131230789 and this one 2131230792, so
   * 2131230790 and 2131230791 belong to no field in this class.
   */
  public static final int abc_switch_thumb_material = 2131230792;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230793;
  
  public static final int abc_tab_indicator_material = 2131230794;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
  
  public static final int abc_text_cursor_material = 2131230796;
  
  /**
   * Another skip, from 2131230796 to 2131230800, leaves three numbers unassigned, so a field's
   * value cannot be worked out from its position in the list.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230801;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
  
  public static final int abc_textfield_search_material = 2131230804;
  
  public static final int abc_vector_test = 2131230805;
  
  /**
   * The two password constants take 2131230808 and 2131230809, adjacent to each other but three
   * above abc_vector_test's 2131230805.
   */
  public static final int avd_hide_password = 2131230808;
  
  public static final int avd_show_password = 2131230809;
  
  /**
   * These eight btn_ fields run from 2131230848 to 2131230855 without gaps, in the same order as
   * they are declared.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230848;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230849;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230850;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230851;
  
  public static final int btn_radio_off_mtrl = 2131230852;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230853;
  
  public static final int btn_radio_on_mtrl = 2131230854;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230855;
  
  /**
   * The six design_ fields take the consecutive values 2131230858 to 2131230863, again one apart.
   */
  public static final int design_bottom_navigation_item_background = 2131230858;
  
  public static final int design_fab_background = 2131230859;
  
  public static final int design_ic_visibility = 2131230860;
  
  public static final int design_ic_visibility_off = 2131230861;
  
  public static final int design_password_eye = 2131230862;
  
  public static final int design_snackbar_background = 2131230863;
  
  /**
   * The four fragmentation_ fields take the consecutive values 2131230866 to 2131230869.
   */
  public static final int fragmentation_help = 2131230866;
  
  public static final int fragmentation_ic_expandable = 2131230867;
  
  public static final int fragmentation_ic_right = 2131230868;
  
  public static final int fragmentation_ic_stack = 2131230869;
  
  /**
   * The ic_mtrl_ fields span 2131230927 to 2131230930, a jump of 58 from the preceding
   * fragmentation_ic_stack.
   */
  public static final int ic_mtrl_checked_circle = 2131230927;
  
  public static final int ic_mtrl_chip_checked_black = 2131230928;
  
  public static final int ic_mtrl_chip_checked_circle = 2131230929;
  
  public static final int ic_mtrl_chip_close_circle = 2131230930;
  
  /**
   * The largest gap in the class sits here: 2131231438 minus 2131230930 is 508, and none of the
   * numbers in between belong to a field declared in this class.
   */
  public static final int mtrl_dialog_background = 2131231438;
  
  public static final int mtrl_dropdown_arrow = 2131231439;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231440;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231441;
  
  public static final int mtrl_ic_cancel = 2131231442;
  
  public static final int mtrl_ic_error = 2131231443;
  
  public static final int mtrl_popupmenu_background = 2131231444;
  
  public static final int mtrl_popupmenu_background_dark = 2131231445;
  
  public static final int mtrl_tabs_default_indicator = 2131231446;
  
  public static final int navigation_empty_icon = 2131231447;
  
  public static final int notification_action_background = 2131231448;
  
  public static final int notification_bg = 2131231449;
  
  public static final int notification_bg_low = 2131231450;
  
  public static final int notification_bg_low_normal = 2131231451;
  
  public static final int notification_bg_low_pressed = 2131231452;
  
  public static final int notification_bg_normal = 2131231453;
  
  public static final int notification_bg_normal_pressed = 2131231454;
  
  public static final int notification_icon_background = 2131231455;
  
  public static final int notification_template_icon_bg = 2131231456;
  
  public static final int notification_template_icon_low_bg = 2131231457;
  
  public static final int notification_tile_bg = 2131231458;
  
  public static final int notify_panel_notification_icon_bg = 2131231459;
  
  /**
   * The selector_ and shadow_ fields run consecutively from 2131231471 to 2131231476, twelve above
   * notify_panel_notification_icon_bg.
   */
  public static final int selector_button_kitkat = 2131231471;
  
  public static final int selector_button_lollipop = 2131231472;
  
  public static final int selector_button_standard = 2131231473;
  
  public static final int shadow_bottom = 2131231474;
  
  public static final int shadow_left = 2131231475;
  
  public static final int shadow_right = 2131231476;
  
  /**
   * Declaration order and numeric order part ways here: this field holds 2131231491, yet the three
   * spiner_ fields after it hold 2131231489, 2131231490 and 2131231488, so code must not assume
   * later fields carry larger values.
   */
  public static final int spinner_form_bottom_content_corner = 2131231491;
  
  public static final int spiner_view_selector = 2131231489;
  
  public static final int spiner_view_top_coner_selector = 2131231490;
  
  /**
   * Smallest of the four values from 2131231488 to 2131231491, despite being declared last among
   * them.
   */
  public static final int spiner_view_bottom_corner_selector = 2131231488;
  
  /**
   * The final three fields take 2131231496 to 2131231498, the highest values in the class.
   */
  public static final int test_custom_background = 2131231496;
  
  public static final int tooltip_frame_dark = 2131231497;
  
  public static final int tooltip_frame_light = 2131231498;
  
  /**
   * Private and empty, so no instance can be created from outside; the constants are only ever
   * read through the class name.
   */
  private R$drawable() {}
}
