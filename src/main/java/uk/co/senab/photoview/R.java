package uk.co.senab.photoview;

public final class R {
    public static final class attr {
        public static final int font = 2130772396;
        public static final int fontProviderAuthority = 2130772389;
        public static final int fontProviderCerts = 2130772392;
        public static final int fontProviderFetchStrategy = 2130772393;
        public static final int fontProviderFetchTimeout = 2130772394;
        public static final int fontProviderPackage = 2130772390;
        public static final int fontProviderQuery = 2130772391;
        public static final int fontStyle = 2130772395;
        public static final int fontWeight = 2130772397;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131558400;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131493227;
        public static final int notification_icon_bg_color = 2131493323;
        public static final int notification_material_background_media_default_color = 2131493324;
        public static final int primary_text_default_material_dark = 2131493338;
        public static final int ripple_material_light = 2131493343;
        public static final int secondary_text_default_material_dark = 2131493344;
        public static final int secondary_text_default_material_light = 2131493345;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131231551;
        public static final int compat_button_inset_vertical_material = 2131231552;
        public static final int compat_button_padding_horizontal_material = 2131231553;
        public static final int compat_button_padding_vertical_material = 2131231554;
        public static final int compat_control_corner_material = 2131231555;
        public static final int notification_action_icon_size = 2131231637;
        public static final int notification_action_text_size = 2131231638;
        public static final int notification_big_circle_margin = 2131231639;
        public static final int notification_content_margin_start = 2131231468;
        public static final int notification_large_icon_height = 2131231640;
        public static final int notification_large_icon_width = 2131231641;
        public static final int notification_main_column_padding_top = 2131231469;
        public static final int notification_media_narrow_margin = 2131231470;
        public static final int notification_right_icon_size = 2131231642;
        public static final int notification_right_side_padding_top = 2131231465;
        public static final int notification_small_icon_background_padding = 2131231643;
        public static final int notification_small_icon_size_as_large = 2131231644;
        public static final int notification_subtext_size = 2131231645;
        public static final int notification_top_pad = 2131231646;
        public static final int notification_top_pad_large_text = 2131231647;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838541;
        public static final int notification_bg = 2130838542;
        public static final int notification_bg_low = 2130838543;
        public static final int notification_bg_low_normal = 2130838544;
        public static final int notification_bg_low_pressed = 2130838545;
        public static final int notification_bg_normal = 2130838546;
        public static final int notification_bg_normal_pressed = 2130838547;
        public static final int notification_icon_background = 2130838548;
        public static final int notification_template_icon_bg = 2130838949;
        public static final int notification_template_icon_low_bg = 2130838950;
        public static final int notification_tile_bg = 2130838549;
        public static final int notify_panel_notification_icon_bg = 2130838550;
    }

    public static final class id {
        public static final int action0 = 2131691786;
        public static final int action_container = 2131691783;
        public static final int action_divider = 2131691789;
        public static final int action_image = 2131691784;
        public static final int action_text = 2131691785;
        public static final int actions = 2131691796;
        public static final int async = 2131689606;
        public static final int blocking = 2131689607;
        public static final int cancel_action = 2131691787;
        public static final int chronometer = 2131691793;
        public static final int end_padder = 2131691798;
        public static final int forever = 2131689608;
        public static final int icon = 2131689659;
        public static final int icon_group = 2131691797;
        public static final int info = 2131691198;
        public static final int italic = 2131689609;
        public static final int line1 = 2131689493;
        public static final int line3 = 2131689494;
        public static final int media_actions = 2131691788;
        public static final int normal = 2131689552;
        public static final int notification_background = 2131691794;
        public static final int notification_main_column = 2131691791;
        public static final int notification_main_column_container = 2131691790;
        public static final int right_icon = 2131691795;
        public static final int right_side = 2131691792;
        public static final int status_bar_latest_event_content = 2131691203;
        public static final int text = 2131689519;
        public static final int text2 = 2131689520;
        public static final int time = 2131689779;
        public static final int title = 2131689524;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131623942;
        public static final int status_bar_notification_info_maxnum = 2131623946;
    }

    public static final class layout {
        public static final int notification_action = 2130969271;
        public static final int notification_action_tombstone = 2130969272;
        public static final int notification_media_action = 2130969273;
        public static final int notification_media_cancel_action = 2130969274;
        public static final int notification_template_big_media = 2130969275;
        public static final int notification_template_big_media_custom = 2130969276;
        public static final int notification_template_big_media_narrow = 2130969277;
        public static final int notification_template_big_media_narrow_custom = 2130969278;
        public static final int notification_template_custom_big = 2130969279;
        public static final int notification_template_icon_group = 2130969280;
        public static final int notification_template_lines_media = 2130969281;
        public static final int notification_template_media = 2130969282;
        public static final int notification_template_media_custom = 2130969283;
        public static final int notification_template_part_chronometer = 2130969284;
        public static final int notification_template_part_time = 2130969285;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131296299;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427473;
        public static final int TextAppearance_Compat_Notification_Info = 2131427474;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427475;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427667;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427668;
        public static final int TextAppearance_Compat_Notification_Media = 2131427476;
        public static final int TextAppearance_Compat_Notification_Time = 2131427477;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427478;
        public static final int TextAppearance_Compat_Notification_Title = 2131427479;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427480;
        public static final int Widget_Compat_NotificationActionContainer = 2131427481;
        public static final int Widget_Compat_NotificationActionText = 2131427482;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130772389, 2130772390, 2130772391, 2130772392, 2130772393, 2130772394};
        public static final int[] FontFamilyFont = new int[]{2130772395, 2130772396, 2130772397};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
    }
}
