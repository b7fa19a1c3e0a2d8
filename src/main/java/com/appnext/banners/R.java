package com.appnext.banners;

public final class R {
    public static final class attr {
        public static final int bannerSize = 2130968672;
        public static final int placementId = 2130968942;
    }

    public static final class drawable {
        public static final int apnxt_banner_empty_star = 2131230819;
        public static final int apnxt_banner_full_star = 2131230820;
        public static final int apnxt_banner_i_icon = 2131230821;
        public static final int apnxt_banner_mute = 2131230822;
        public static final int apnxt_banner_pause = 2131230823;
        public static final int apnxt_banner_play = 2131230824;
        public static final int apnxt_banner_rating_bar = 2131230825;
        public static final int apnxt_banner_unmute = 2131230826;
        public static final int apnxt_green_round_rect_banner = 2131230829;
        public static final int banner_border = 2131230870;
    }

    public static final class id {
        public static final int click = 2131296397;
        public static final int description = 2131296417;
        public static final int icon = 2131296496;
        public static final int install = 2131296510;
        public static final int media = 2131296547;
        public static final int mute = 2131296629;
        public static final int play = 2131296671;
        public static final int privacy = 2131296683;
        public static final int ratingBar = 2131296700;
        public static final int relativeLayout = 2131296701;
        public static final int title = 2131296904;
        public static final int wide_image = 2131297041;
    }

    public static final class layout {
        public static final int apnxt_banner_1 = 2131427370;
        public static final int apnxt_large_banner_1 = 2131427371;
        public static final int apnxt_medium_rectangle_1 = 2131427372;
    }

    public static final class string {
        public static final int appnxt_banner_1_install = 2131689520;
        public static final int appnxt_large_banner_1_install = 2131689521;
        public static final int appnxt_medium_rectangle_1_install = 2131689522;
    }

    public static final class style {
        public static final int apnxt_banner_rating_bar = 2131755409;
    }

    public static final class styleable {
        public static final int BannersAttrs_bannerSize = 0;
        public static final int BannersAttrs_placementId = 1;
        public static final int[] BannersAttrs = {2130968672, 2130968942};
    }
}
