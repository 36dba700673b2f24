/*
 * Declares one named int for each drawable, so code can pass a name rather than a raw number
 * wherever a drawable identifier is expected. Most fields get their value in their declaration. A
 * few are declared without one and are set in the static initializer at the end of the class.
 * Values go up in declaration order across both kinds of field, so no two fields share a value.
 * The class has no instance members or methods; it only groups these values.
 */
package app.resources;

/**
 * Drawable resource files.
 */
public final class DrawableResources {
	/**
	 * A field given its value in the declaration like this is a compile-time constant, so other
	 * classes that read it get the number copied into their own compiled code. If this number
	 * changes, those classes must be recompiled or they keep the old value. From here the values
	 * rise by exactly one per field, for example 2131230727, 2131230728, 2131230729.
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
	 * The sequence skips two values here: the field above holds 2131230789 and this one holds
	 * 2131230792. So no field in this class maps 2131230790 or 2131230791 back to a name.
	 */
	public static final int abc_switch_thumb_material = 2131230792;
	public static final int abc_switch_track_mtrl_alpha = 2131230793;
	public static final int abc_tab_indicator_material = 2131230794;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
	public static final int abc_text_cursor_material = 2131230796;
	/**
	 * Another gap: the field above holds 2131230796 and this one holds 2131230800, so three values
	 * in between have no name here.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
	public static final int abc_textfield_default_mtrl_alpha = 2131230801;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
	public static final int abc_textfield_search_material = 2131230804;
	public static final int abc_vector_test = 2131230805;
	/**
	 * The values jump from 2131230805 to 2131230812. Code that treats the values as one continuous
	 * block, for example indexing an array by value minus the first value, would hit unnamed
	 * slots.
	 */
	public static final int avd_hide_password = 2131230812;
	public static final int avd_show_password = 2131230813;
	public static final int btn_checkbox_checked_mtrl = 2131230835;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230836;
	public static final int btn_checkbox_unchecked_mtrl = 2131230837;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230838;
	public static final int btn_radio_off_mtrl = 2131230839;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230840;
	public static final int btn_radio_on_mtrl = 2131230841;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230842;
	public static final int design_fab_background = 2131230931;
	public static final int design_ic_visibility = 2131230932;
	public static final int design_ic_visibility_off = 2131230933;
	/**
	 * This field has no value in its declaration, so it is a blank final and not a compile-time
	 * constant. Readers outside the class fetch it at run time, which makes the class initialize.
	 * It cannot be used as a switch case label or an annotation argument. Its value, 2131230934,
	 * falls between 2131230933 above and 2131230935 below, so the rising order still holds.
	 */
	public static final int design_password_eye;
	public static final int design_snackbar_background = 2131230935;
	/**
	 * A large jump, from 2131230935 to 2131231104. The values between them have no field in this
	 * class.
	 */
	public static final int ic_clock_black_24dp = 2131231104;
	public static final int ic_keyboard_black_24dp = 2131231155;
	public static final int ic_m3_chip_check = 2131231165;
	public static final int ic_m3_chip_checked_circle = 2131231166;
	public static final int ic_m3_chip_close = 2131231167;
	public static final int ic_mtrl_checked_circle = 2131231307;
	public static final int ic_mtrl_chip_checked_black = 2131231308;
	public static final int ic_mtrl_chip_checked_circle = 2131231309;
	public static final int ic_mtrl_chip_close_circle = 2131231310;
	public static final int m3_appbar_background = 2131231394;
	public static final int m3_popupmenu_background_overlay = 2131231395;
	public static final int m3_radiobutton_ripple = 2131231396;
	public static final int m3_selection_control_ripple = 2131231397;
	public static final int m3_tabs_background = 2131231398;
	public static final int m3_tabs_line_indicator = 2131231399;
	public static final int m3_tabs_rounded_line_indicator = 2131231400;
	public static final int m3_tabs_transparent_background = 2131231401;
	public static final int material_cursor_drawable = 2131231403;
	/**
	 * Also a blank final, set to 2131231404 in the static initializer. That fits between
	 * 2131231403 above and 2131231405 below. The field after next, material_ic_edit_black_24dp,
	 * works the same way with 2131231406.
	 */
	public static final int material_ic_calendar_black_24dp;
	public static final int material_ic_clear_black_24dp = 2131231405;
	public static final int material_ic_edit_black_24dp;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231407;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231408;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231409;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231410;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131231411;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131231412;
	public static final int mtrl_dialog_background = 2131231451;
	/**
	 * Blank final. Its value, 2131231452, is set in the static initializer and fills the gap
	 * between its neighbours. mtrl_ic_cancel and mtrl_navigation_bar_item_background below follow
	 * the same pattern with 2131231455 and 2131231457.
	 */
	public static final int mtrl_dropdown_arrow;
	public static final int mtrl_ic_arrow_drop_down = 2131231453;
	public static final int mtrl_ic_arrow_drop_up = 2131231454;
	public static final int mtrl_ic_cancel;
	public static final int mtrl_ic_error = 2131231456;
	public static final int mtrl_navigation_bar_item_background;
	public static final int mtrl_popupmenu_background = 2131231458;
	public static final int mtrl_popupmenu_background_overlay = 2131231459;
	public static final int mtrl_tabs_default_indicator = 2131231460;
	/**
	 * Blank final set to 2131231461. The next field holds 2131231463, so 2131231462 has no name
	 * here.
	 */
	public static final int navigation_empty_icon;
	public static final int notification_action_background = 2131231463;
	public static final int notification_bg = 2131231464;
	public static final int notification_bg_low = 2131231465;
	public static final int notification_bg_low_normal = 2131231466;
	public static final int notification_bg_low_pressed = 2131231467;
	public static final int notification_bg_normal = 2131231468;
	public static final int notification_bg_normal_pressed = 2131231469;
	public static final int notification_icon_background = 2131231470;
	public static final int notification_template_icon_bg = 2131231471;
	public static final int notification_template_icon_low_bg = 2131231472;
	public static final int notification_tile_bg = 2131231473;
	public static final int notify_panel_notification_icon_bg = 2131231474;
	/**
	 * From here to the end the values jump again, to 2131231552 and then 2131231557 and
	 * 2131231558, the highest value in the class.
	 */
	public static final int test_custom_background = 2131231552;
	public static final int tooltip_frame_dark = 2131231557;
	public static final int tooltip_frame_light = 2131231558;

	static {
		// This block runs once, when the class is initialized. The language requires each blank
		// final field in the class to be assigned exactly once here. Dropping a line, or assigning
		// a field twice, is a compile error. The statements only store literals and none reads
		// another field, so their order here does not matter.
		design_password_eye = 2131230934;
		material_ic_calendar_black_24dp = 2131231404;
		material_ic_edit_black_24dp = 2131231406;
		mtrl_dropdown_arrow = 2131231452;
		mtrl_ic_cancel = 2131231455;
		mtrl_navigation_bar_item_background = 2131231457;
		navigation_empty_icon = 2131231461;
	}
}
