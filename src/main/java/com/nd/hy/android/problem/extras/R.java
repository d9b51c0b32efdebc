package com.nd.hy.android.problem.extras;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 2130968590;
        public static final int slide_out_to_bottom = 2130968593;
    }
    public static final class attr {
        public static final int Cet_BackGround = 2130772066;
        public static final int Cet_Digists = 2130772057;
        public static final int Cet_DrawPadding = 2130772068;
        public static final int Cet_EditTextColor = 2130772059;
        public static final int Cet_EditTextSize = 2130772058;
        public static final int Cet_HintTextColor = 2130772061;
        public static final int Cet_ImageDelete = 2130772065;
        public static final int Cet_ImageLeft = 2130772063;
        public static final int Cet_ImageRight = 2130772064;
        public static final int Cet_LabelPadding = 2130772069;
        public static final int Cet_LabelVerticalPadding = 2130772070;
        public static final int Cet_Password = 2130772067;
        public static final int Cet_Text = 2130772055;
        public static final int Cet_TextColor = 2130772062;
        public static final int Cet_TextHint = 2130772056;
        public static final int Cet_TextViewSize = 2130772060;
        public static final int border_color = 2130772182;
        public static final int border_width = 2130772181;
        public static final int corner_radius = 2130772180;
        public static final int cui_progress_animation = 2130772028;
        public static final int cui_progress_color = 2130772025;
        public static final int cui_progress_rate = 2130772027;
        public static final int cui_radius = 2130772023;
        public static final int cui_ring_width = 2130772024;
        public static final int cui_rotate_rate = 2130772026;
        public static final int is_oval = 2130772184;
        public static final int left_bottom_corner_radius = 2130772203;
        public static final int left_top_corner_radius = 2130772201;
        public static final int right_bottom_corner_radius = 2130772204;
        public static final int right_top_corner_radius = 2130772202;
        public static final int round_background = 2130772183;
        public static final int sriv_border_color = 2130772206;
        public static final int sriv_border_width = 2130772205;
        public static final int sriv_is_oval = 2130772207;
        public static final int ringBgColor = 2130772163;
        public static final int ringFgColor = 2130772162;
        public static final int ringPer = 2130772164;
        public static final int ringPerTextColor = 2130772165;
        public static final int ringPerTextSize = 2130772166;
        public static final int ringStrokeWidth = 2130772170;
        public static final int ringSubText = 2130772167;
        public static final int ringSubTextColor = 2130772168;
        public static final int ringSubTextSize = 2130772169;
        public static final int ringTitleFirst = 2130772171;
    }
    public static final class color {
        public static final int color_primary = 2131427353;
        public static final int color_primary_dark = 2131427354;
        public static final int cursor_color = 2131427359;
        public static final int pbm_common_bg = 2131427698;
        public static final int pbm_content = 2131427700;
        public static final int text = 2131427737;
        public static final int text_hint = 2131427742;
        public static final int text_light = 2131427743;
        public static final int text_light_tran = 2131427744;
        public static final int text_master = 2131427745;
        public static final int text_secondary = 2131427746;
        public static final int tran_11p = 2131427748;
        public static final int tran_22p = 2131427749;
        public static final int translucent = 2131427750;
        public static final int transparent = 2131427751;
    }
    public static final class dimen {
        public static final int header_bottom_height = 2131165330;
        public static final int header_height = 2131165331;
    }
    public static final class drawable {
        public static final int bg_cursor_drawable = 2130837602;
        public static final int common_selector = 2130837652;
        public static final int ic_answer_card_top = 2130837658;
        public static final int ic_common_progress = 2130837664;
        public static final int ic_edittext_delete = 2130837669;
        public static final int ic_header_back_selector = 2130837680;
        public static final int icon_back_normal = 2130837727;
        public static final int icon_back_press = 2130837728;
        public static final int pbm_ic_all_quiz_right = 2130837765;
        public static final int pb_loading = 2130837746;
        public static final int pbm_ic_error = 2130837775;
    }
    public static final class id {
        public static final int et_cet_edit = 2131493333;
        public static final int iv_cet_icon = 2131493334;
        public static final int pb_loader_progress = 2131493330;
        public static final int pb_loading = 2131493078;
        public static final int tv_cet_label = 2131493332;
        public static final int tv_content = 2131493066;
        public static final int tv_header_center = 2131493336;
        public static final int tv_header_left = 2131493335;
        public static final int tv_header_right = 2131493337;
        public static final int tv_loader_message = 2131493331;
        public static final int tv_loading = 2131493190;
        public static final int tv_sub_content = 2131493283;
    }
    public static final class layout {
        public static final int pbm_include_tip_view = 2130903157;
        public static final int pbm_view_data_error = 2130903165;
        public static final int pbm_view_empty = 2130903166;
        public static final int pbm_view_loading = 2130903167;
        public static final int widget_active_loader = 2130903187;
        public static final int widget_custom_edit = 2130903188;
        public static final int widget_simple_header = 2130903190;
    }
    public static final class string {
        public static final int app_name = 2131034179;
        public static final int pbm_all_quiz_right = 2131034396;
        public static final int pbm_data_error = 2131034408;
        public static final int pbm_loading = 2131034414;
        public static final int pbm_network_error = 2131034416;
        public static final int tap_to_retry = 2131034505;
    }
    public static final class style {
        public static final int CommonsDialog = 2131230946;
        public static final int ConfirmDialog = 2131230947;
        public static final int DialogAnimFade = 2131230951;
        public static final int DialogAnimFromBottom = 2131230952;
        public static final int TextHeader = 2131231053;
        public static final int TextHeader_Left = 2131231054;
        public static final int TextHeader_Right = 2131231055;
    }
    public static final class styleable {
        public static final int[] CircularProgressBar = {
                2130772023, 2130772024, 2130772025, 2130772026,
                2130772027, 2130772028
        };
        public static final int CircularProgressBar_cui_progress_animation = 5;
        public static final int CircularProgressBar_cui_progress_color = 2;
        public static final int CircularProgressBar_cui_progress_rate = 4;
        public static final int CircularProgressBar_cui_radius = 0;
        public static final int CircularProgressBar_cui_ring_width = 1;
        public static final int CircularProgressBar_cui_rotate_rate = 3;
        public static final int[] CustomEditText = {
                2130772055, 2130772056, 2130772057, 2130772058,
                2130772059, 2130772060, 2130772061, 2130772062,
                2130772063, 2130772064, 2130772065, 2130772066,
                2130772067, 2130772068, 2130772069, 2130772070,
                2130772071, 2130772072, 2130772073, 2130772074,
                2130772075, 2130772076, 2130772077, 2130772078,
                2130772079, 2130772080, 2130772081, 2130772082,
                2130772083, 2130772084, 2130772085
        };
        public static final int CustomEditText_Cet_BackGround = 11;
        public static final int CustomEditText_Cet_Digists = 2;
        public static final int CustomEditText_Cet_DrawPadding = 13;
        public static final int CustomEditText_Cet_EditTextColor = 4;
        public static final int CustomEditText_Cet_EditTextSize = 3;
        public static final int CustomEditText_Cet_HintTextColor = 6;
        public static final int CustomEditText_Cet_ImageDelete = 10;
        public static final int CustomEditText_Cet_ImageLeft = 8;
        public static final int CustomEditText_Cet_ImageRight = 9;
        public static final int CustomEditText_Cet_LabelPadding = 14;
        public static final int CustomEditText_Cet_LabelVerticalPadding = 15;
        public static final int CustomEditText_Cet_Password = 12;
        public static final int CustomEditText_Cet_Text = 0;
        public static final int CustomEditText_Cet_TextColor = 7;
        public static final int CustomEditText_Cet_TextHint = 1;
        public static final int CustomEditText_Cet_TextViewSize = 5;
        public static final int[] RingProgressView = {
                2130772162, 2130772163, 2130772164, 2130772165,
                2130772166, 2130772167, 2130772168, 2130772169,
                2130772170, 2130772171
        };
        public static final int RingProgressView_ringBgColor = 1;
        public static final int RingProgressView_ringFgColor = 0;
        public static final int RingProgressView_ringPer = 2;
        public static final int RingProgressView_ringPerTextColor = 3;
        public static final int RingProgressView_ringPerTextSize = 4;
        public static final int RingProgressView_ringStrokeWidth = 8;
        public static final int RingProgressView_ringSubText = 5;
        public static final int RingProgressView_ringSubTextColor = 6;
        public static final int RingProgressView_ringSubTextSize = 7;
        public static final int RingProgressView_ringTitleFirst = 9;
        public static final int[] RoundedImageView = {
                android.R.attr.scaleType, 2130772180, 2130772181, 2130772182,
                2130772183, 2130772184
        };
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_is_oval = 5;
        public static final int RoundedImageView_round_background = 4;
        public static final int[] SelectableRoundedImageView = {
                android.R.attr.scaleType, 2130772201, 2130772202, 2130772203,
                2130772204, 2130772205, 2130772206, 2130772207
        };
        public static final int SelectableRoundedImageView_android_scaleType = 0;
        public static final int SelectableRoundedImageView_left_bottom_corner_radius = 3;
        public static final int SelectableRoundedImageView_left_top_corner_radius = 1;
        public static final int SelectableRoundedImageView_right_bottom_corner_radius = 4;
        public static final int SelectableRoundedImageView_right_top_corner_radius = 2;
        public static final int SelectableRoundedImageView_sriv_border_color = 6;
        public static final int SelectableRoundedImageView_sriv_border_width = 5;
        public static final int SelectableRoundedImageView_sriv_is_oval = 7;
    }
}
