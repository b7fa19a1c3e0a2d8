package com.belbelix.sdk.banner;

public final class R {
    public static final class attr {
        public static final int font = 2130968798;
        /**
         * <p>May be a string value, such as "<code>@string/validityExpirationMessage</code>".
         */
        public static final int fontProviderAuthority = 2130968800;
        /**
         * <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int fontProviderCerts = 2130968801;
        /**
         * <p>May be one of the following constant values.</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>blocking</code></td><td>0</td><td></td></tr>
         * <tr><td><code>async</code></td><td>1</td><td></td></tr>
         * </table>
         */
        public static final int fontProviderFetchStrategy = 2130968802;
        /**
         * <p>May be an integer value, such as "<code>100</code>".
         */
        public static final int fontProviderFetchTimeout = 2130968803;
        /**
         * <p>May be a string value, such as "<code>@string/validityExpirationMessage</code>".
         */
        public static final int fontProviderPackage = 2130968804;
        /**
         * <p>May be a string value.
         */
        public static final int fontProviderQuery = 2130968805;
        /**
         * <p>May be an enumeration value, such as "<code>normal</code>"
         * or "<code>italic</code>".
         * <p>Must be one of the following constant values.</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>normal</code></td><td>0</td><td></td></tr>
         * <tr><td><code>italic</code></td><td>1</td><td></td></tr>
         * </table>
         */
        public static final int fontStyle = 2130968806;
        /**
         * <p>May be an integer value, such as "<code>100</code>".
         */
        public static final int fontWeight = 2130968807;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class layout {
        public static final int notification_action = 2131427467;
        public static final int notification_action_tombstone = 2131427468;
        public static final int notification_template_custom_big = 2131427475;
        public static final int notification_template_icon_group = 2131427476;
        public static final int notification_template_part_chronometer = 2131427480;
        public static final int notification_template_part_time = 2131427481;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689775;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755256;
        public static final int TextAppearance_Compat_Notification_Info = 2131755257;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755259;
        public static final int TextAppearance_Compat_Notification_Time = 2131755262;
        public static final int TextAppearance_Compat_Notification_Title = 2131755264;
        public static final int Widget_Compat_NotificationActionContainer = 2131755385;
        public static final int Widget_Compat_NotificationActionText = 2131755386;
    }

    public static final class styleable {

        public static final int[] FontFamily = {

                2130968800, 2130968801, 2130968802, 2130968803, 2130968804,
                2130968805
        };

        public static final int[] FontFamilyFont = {

                16844082, 16844083, 16844095, 2130968798, 2130968806,
                2130968807
        };

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class id {
        public static final int action_container = 2131296280;
        public static final int action_divider = 2131296282;
        public static final int action_image = 2131296283;
        public static final int action_text = 2131296289;
        public static final int actions = 2131296290;
        public static final int async = 2131296357;
        public static final int blocking = 2131296384;
        public static final int chronometer = 2131296394;
        public static final int forever = 2131296479;
        public static final int icon = 2131296496;
        public static final int icon_group = 2131296497;
        public static final int info = 2131296509;
        public static final int italic = 2131296512;
        public static final int line1 = 2131296529;
        public static final int line3 = 2131296530;
        public static final int normal = 2131296656;
        public static final int notification_background = 2131296657;
        public static final int notification_main_column = 2131296658;
        public static final int notification_main_column_container = 2131296659;
        public static final int right_icon = 2131296733;
        public static final int right_side = 2131296734;
        public static final int tag_transition_group = 2131296855;
        public static final int text = 2131296861;
        public static final int text2 = 2131296862;
        public static final int time = 2131296901;
        public static final int title = 2131296904;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231063;
        public static final int notification_bg = 2131231064;
        public static final int notification_bg_low = 2131231065;
        public static final int notification_bg_low_normal = 2131231066;
        public static final int notification_bg_low_pressed = 2131231067;
        public static final int notification_bg_normal = 2131231068;
        public static final int notification_bg_normal_pressed = 2131231069;
        public static final int notification_icon_background = 2131231070;
        public static final int notification_template_icon_bg = 2131231071;
        public static final int notification_template_icon_low_bg = 2131231072;
        public static final int notification_tile_bg = 2131231073;
        public static final int notify_panel_notification_icon_bg = 2131231074;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165275;
        public static final int compat_button_inset_vertical_material = 2131165276;
        public static final int compat_button_padding_horizontal_material = 2131165277;
        public static final int compat_button_padding_vertical_material = 2131165278;
        public static final int compat_control_corner_material = 2131165279;
        public static final int notification_action_icon_size = 2131165395;
        public static final int notification_action_text_size = 2131165396;
        public static final int notification_big_circle_margin = 2131165397;
        public static final int notification_content_margin_start = 2131165398;
        public static final int notification_large_icon_height = 2131165399;
        public static final int notification_large_icon_width = 2131165400;
        public static final int notification_main_column_padding_top = 2131165401;
        public static final int notification_media_narrow_margin = 2131165402;
        public static final int notification_right_icon_size = 2131165403;
        public static final int notification_right_side_padding_top = 2131165404;
        public static final int notification_small_icon_background_padding = 2131165405;
        public static final int notification_small_icon_size_as_large = 2131165406;
        public static final int notification_subtext_size = 2131165407;
        public static final int notification_top_pad = 2131165408;
        public static final int notification_top_pad_large_text = 2131165409;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099772;
        public static final int notification_icon_bg_color = 2131099773;
        public static final int ripple_material_light = 2131099784;
        public static final int secondary_text_default_material_light = 2131099786;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }
}
