package com.example.ljw.exam_common;

public final class R {
	public static final class string {
		public static final int app_name = 2131034179;
	}

	public static final class drawable {
		public static final int bg_common_item_click_selector = 2130837599;
		public static final int ic_answer_card_top = 2130837658;
		public static final int ic_header_back = 2130837679;
		public static final int umeng_push_notification_default_large_icon = 2130837806;
		public static final int umeng_push_notification_default_small_icon = 2130837807;
	}

	public static final class dimen {
		public static final int common_corner_radius = 2131165286;
		public static final int dialog_button_height = 2131165308;
		public static final int dialog_common_margin = 2131165309;
		public static final int dialog_content_size = 2131165310;
		public static final int dialog_width = 2131165311;
		public static final int dlg_common_height = 2131165314;
		public static final int dlg_common_width = 2131165315;
		public static final int dlg_improve_width = 2131165316;
		public static final int downloader_downloading_item_margin_right = 2131165317;
		public static final int font_10sp = 2131165318;
		public static final int font_12sp = 2131165319;
		public static final int font_14sp = 2131165320;
		public static final int font_16sp = 2131165321;
		public static final int font_17sp = 2131165322;
		public static final int font_18sp = 2131165323;
		public static final int font_20sp = 2131165324;
		public static final int font_22sp = 2131165325;
		public static final int font_24sp = 2131165326;
		public static final int font_26sp = 2131165327;
		public static final int font_30sp = 2131165328;
		public static final int font_8sp = 2131165329;
		public static final int header_height = 2131165331;
		public static final int main_menu_height = 2131165344;
		public static final int pad_dialog_common_height = 2131165381;
		public static final int pad_dialog_common_width = 2131165382;
		public static final int padding_12dp = 2131165383;
		public static final int padding_15dp = 2131165384;
		public static final int padding_9dp = 2131165385;
		public static final int plugin_common_10dp = 2131165399;
		public static final int popup_dialog_button_height = 2131165400;
		public static final int popup_dialog_width = 2131165401;
		public static final int pw_menu_height = 2131165404;
		public static final int pw_menu_width = 2131165405;
		public static final int toast_icon_padding = 2131165408;
		public static final int verfiy_base_padding = 2131165409;
		public static final int verfiy_code_item_height = 2131165410;
		public static final int verfiy_code_item_width = 2131165411;
	}

	public static final class color {
		public static final int bg_item_click = 2131427342;
		public static final int color_primary = 2131427353;
		public static final int common_bg = 2131427357;
		public static final int common_divider = 2131427358;
		public static final int default_color_disabled = 2131427361;
		public static final int default_color_normal = 2131427362;
		public static final int default_color_pressed = 2131427363;
		public static final int default_color_text_load_fail = 2131427364;
		public static final int primary_color_normal = 2131427710;
		public static final int primary_color_pressed = 2131427711;
		public static final int pull_refresh_color_1 = 2131427723;
		public static final int pull_refresh_color_2 = 2131427724;
		public static final int text_color_major = 2131427739;
		public static final int text_color_minor = 2131427740;
		public static final int text_color_unimportance = 2131427741;
	}
}
