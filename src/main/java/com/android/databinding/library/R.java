package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968912;
        public static final int fontProviderAuthority = 2130968914;
        public static final int fontProviderCerts = 2130968915;
        public static final int fontProviderFetchStrategy = 2130968916;
        public static final int fontProviderFetchTimeout = 2130968917;
        public static final int fontProviderPackage = 2130968918;
        public static final int fontProviderQuery = 2130968919;
        public static final int fontStyle = 2130968920;
        public static final int fontWeight = 2130968922;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099852;
        public static final int notification_icon_bg_color = 2131099853;
        public static final int ripple_material_light = 2131099895;
        public static final int secondary_text_default_material_light = 2131099897;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165271;
        public static final int compat_button_inset_vertical_material = 2131165272;
        public static final int compat_button_padding_horizontal_material = 2131165273;
        public static final int compat_button_padding_vertical_material = 2131165274;
        public static final int compat_control_corner_material = 2131165275;
        public static final int notification_action_icon_size = 2131165429;
        public static final int notification_action_text_size = 2131165430;
        public static final int notification_big_circle_margin = 2131165431;
        public static final int notification_content_margin_start = 2131165432;
        public static final int notification_large_icon_height = 2131165433;
        public static final int notification_large_icon_width = 2131165434;
        public static final int notification_main_column_padding_top = 2131165435;
        public static final int notification_media_narrow_margin = 2131165436;
        public static final int notification_right_icon_size = 2131165437;
        public static final int notification_right_side_padding_top = 2131165438;
        public static final int notification_small_icon_background_padding = 2131165439;
        public static final int notification_small_icon_size_as_large = 2131165440;
        public static final int notification_subtext_size = 2131165441;
        public static final int notification_top_pad = 2131165442;
        public static final int notification_top_pad_large_text = 2131165443;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231013;
        public static final int notification_bg = 2131231014;
        public static final int notification_bg_low = 2131231015;
        public static final int notification_bg_low_normal = 2131231016;
        public static final int notification_bg_low_pressed = 2131231017;
        public static final int notification_bg_normal = 2131231018;
        public static final int notification_bg_normal_pressed = 2131231019;
        public static final int notification_icon_background = 2131231020;
        public static final int notification_template_icon_bg = 2131231021;
        public static final int notification_template_icon_low_bg = 2131231022;
        public static final int notification_tile_bg = 2131231023;
        public static final int notify_panel_notification_icon_bg = 2131231024;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131296324;
        public static final int action_divider = 2131296326;
        public static final int action_image = 2131296327;
        public static final int action_text = 2131296334;
        public static final int actions = 2131296335;
        public static final int async = 2131296345;
        public static final int blocking = 2131296352;
        public static final int chronometer = 2131296446;
        public static final int dataBinding = 2131296468;
        public static final int forever = 2131296565;
        public static final int icon = 2131296577;
        public static final int icon_group = 2131296578;
        public static final int info = 2131296599;
        public static final int italic = 2131296601;
        public static final int line1 = 2131296651;
        public static final int line3 = 2131296652;
        public static final int normal = 2131296754;
        public static final int notification_background = 2131296755;
        public static final int notification_main_column = 2131296756;
        public static final int notification_main_column_container = 2131296757;
        public static final int right_icon = 2131296841;
        public static final int right_side = 2131296845;
        public static final int text = 2131296954;
        public static final int text2 = 2131296955;
        public static final int time = 2131296968;
        public static final int title = 2131296970;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493043;
        public static final int notification_action_tombstone = 2131493044;
        public static final int notification_template_custom_big = 2131493051;
        public static final int notification_template_icon_group = 2131493052;
        public static final int notification_template_part_chronometer = 2131493056;
        public static final int notification_template_part_time = 2131493057;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131820756;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131886362;
        public static final int TextAppearance_Compat_Notification_Info = 2131886363;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886365;
        public static final int TextAppearance_Compat_Notification_Time = 2131886368;
        public static final int TextAppearance_Compat_Notification_Title = 2131886370;
        public static final int Widget_Compat_NotificationActionContainer = 2131886539;
        public static final int Widget_Compat_NotificationActionText = 2131886540;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968912, 2130968920, 2130968921, 2130968922, 2130969473};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
