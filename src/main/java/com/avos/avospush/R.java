package com.avos.avospush;

/** Auto-generated resource ID map. */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131166230;
        public static final int notification_bg = 2131166231;
        public static final int notification_bg_low = 2131166232;
        public static final int notification_bg_low_normal = 2131166233;
        public static final int notification_bg_low_pressed = 2131166234;
        public static final int notification_bg_normal = 2131166235;
        public static final int notification_bg_normal_pressed = 2131166236;
        public static final int notification_icon_background = 2131166237;
        public static final int notification_template_icon_bg = 2131166238;
        public static final int notification_template_icon_low_bg = 2131166239;
        public static final int notification_tile_bg = 2131166240;
        public static final int notify_panel_notification_icon_bg = 2131166242;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131296337;
        public static final int action_container = 2131296348;
        public static final int action_divider = 2131296351;
        public static final int action_image = 2131296353;
        public static final int action_text = 2131296364;
        public static final int actions = 2131296369;
        public static final int async = 2131296454;
        public static final int blocking = 2131296517;
        public static final int cancel_action = 2131296591;
        public static final int chronometer = 2131296690;
        public static final int end_padder = 2131296941;
        public static final int forever = 2131297037;
        public static final int icon = 2131297147;
        public static final int icon_group = 2131297154;
        public static final int info = 2131297194;
        public static final int italic = 2131297222;
        public static final int line1 = 2131297389;
        public static final int line3 = 2131297390;
        public static final int media_actions = 2131297584;
        public static final int normal = 2131297676;
        public static final int notification_background = 2131297679;
        public static final int notification_main_column = 2131297680;
        public static final int notification_main_column_container = 2131297681;
        public static final int right_icon = 2131298093;
        public static final int right_side = 2131298100;
        public static final int status_bar_latest_event_content = 2131298435;
        public static final int text = 2131298504;
        public static final int text2 = 2131298505;
        public static final int time = 2131298528;
        public static final int title = 2131298555;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131493339;
        public static final int notification_action_tombstone = 2131493340;
        public static final int notification_media_action = 2131493341;
        public static final int notification_media_cancel_action = 2131493342;
        public static final int notification_template_big_media = 2131493343;
        public static final int notification_template_big_media_custom = 2131493344;
        public static final int notification_template_big_media_narrow = 2131493345;
        public static final int notification_template_big_media_narrow_custom = 2131493346;
        public static final int notification_template_custom_big = 2131493347;
        public static final int notification_template_icon_group = 2131493348;
        public static final int notification_template_lines_media = 2131493349;
        public static final int notification_template_media = 2131493350;
        public static final int notification_template_media_custom = 2131493351;
        public static final int notification_template_part_chronometer = 2131493352;
        public static final int notification_template_part_time = 2131493353;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131690066;
    }

    public static final class attr {
        private attr() {}

        public static final int font = 2130903470;
        public static final int fontProviderAuthority = 2130903472;
        public static final int fontProviderCerts = 2130903473;
        public static final int fontProviderFetchStrategy = 2130903474;
        public static final int fontProviderFetchTimeout = 2130903475;
        public static final int fontProviderPackage = 2130903476;
        public static final int fontProviderQuery = 2130903477;
        public static final int fontStyle = 2130903478;
        public static final int fontWeight = 2130903480;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131755316;
        public static final int TextAppearance_Compat_Notification_Info = 2131755317;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755318;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755319;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755320;
        public static final int TextAppearance_Compat_Notification_Media = 2131755321;
        public static final int TextAppearance_Compat_Notification_Time = 2131755322;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755323;
        public static final int TextAppearance_Compat_Notification_Title = 2131755324;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755325;
        public static final int Widget_Compat_NotificationActionContainer = 2131755502;
        public static final int Widget_Compat_NotificationActionText = 2131755503;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131099794;
        public static final int compat_button_inset_vertical_material = 2131099795;
        public static final int compat_button_padding_horizontal_material = 2131099796;
        public static final int compat_button_padding_vertical_material = 2131099797;
        public static final int compat_control_corner_material = 2131099798;
        public static final int notification_action_icon_size = 2131099990;
        public static final int notification_action_text_size = 2131099991;
        public static final int notification_big_circle_margin = 2131099992;
        public static final int notification_content_margin_start = 2131099993;
        public static final int notification_large_icon_height = 2131099994;
        public static final int notification_large_icon_width = 2131099995;
        public static final int notification_main_column_padding_top = 2131099996;
        public static final int notification_media_narrow_margin = 2131099997;
        public static final int notification_right_icon_size = 2131099998;
        public static final int notification_right_side_padding_top = 2131099999;
        public static final int notification_small_icon_background_padding = 2131100000;
        public static final int notification_small_icon_size_as_large = 2131100001;
        public static final int notification_subtext_size = 2131100002;
        public static final int notification_top_pad = 2131100003;
        public static final int notification_top_pad_large_text = 2131100004;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131034471;
        public static final int notification_icon_bg_color = 2131034472;
        public static final int notification_material_background_media_default_color = 2131034473;
        public static final int primary_text_default_material_dark = 2131034507;
        public static final int ripple_material_light = 2131034539;
        public static final int secondary_text_default_material_dark = 2131034551;
        public static final int secondary_text_default_material_light = 2131034552;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361815;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
            2130903472, 2130903473, 2130903474, 2130903475,
            2130903476, 2130903477
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            16844082, 16844083, 16844095, 16844143,
            16844144, 2130903470, 2130903478, 2130903479,
            2130903480, 2130904199
        };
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
    }
}
