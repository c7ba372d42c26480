package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 0x7F0400AE;
        public static final int cardCornerRadius = 0x7F0400AF;
        public static final int cardElevation = 0x7F0400B0;
        public static final int cardMaxElevation = 0x7F0400B2;
        public static final int cardPreventCornerOverlap = 0x7F0400B3;
        public static final int cardUseCompatPadding = 0x7F0400B4;
        public static final int cardViewStyle = 0x7F0400B5;
        public static final int contentPadding = 0x7F040198;
        public static final int contentPaddingBottom = 0x7F040199;
        public static final int contentPaddingLeft = 0x7F04019B;
        public static final int contentPaddingRight = 0x7F04019C;
        public static final int contentPaddingTop = 0x7F04019E;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7F06003D;
        public static final int cardview_light_background = 0x7F06003E;
        public static final int cardview_shadow_end_color = 0x7F06003F;
        public static final int cardview_shadow_start_color = 0x7F060040;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7F070072;
        public static final int cardview_default_elevation = 0x7F070073;
        public static final int cardview_default_radius = 0x7F070074;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 0x7F150015;
        public static final int CardView = 0x7F15012D;
        public static final int CardView_Dark = 0x7F15012E;
        public static final int CardView_Light = 0x7F15012F;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 0x00000001;
        public static final int CardView_android_minWidth = 0x00000000;
        public static final int CardView_cardBackgroundColor = 0x00000002;
        public static final int CardView_cardCornerRadius = 0x00000003;
        public static final int CardView_cardElevation = 0x00000004;
        public static final int CardView_cardMaxElevation = 0x00000005;
        public static final int CardView_cardPreventCornerOverlap = 0x00000006;
        public static final int CardView_cardUseCompatPadding = 0x00000007;
        public static final int CardView_contentPadding = 0x00000008;
        public static final int CardView_contentPaddingBottom = 0x00000009;
        public static final int CardView_contentPaddingLeft = 0x0000000A;
        public static final int CardView_contentPaddingRight = 0x0000000B;
        public static final int CardView_contentPaddingTop = 0x0000000C;
        public static final int[] CardView = {16843071, 16843072, 2130968750, 2130968751, 2130968752, 2130968754, 2130968755, 2130968756, 2130968984, 2130968985, 2130968987, 2130968988, 2130968990};

        private styleable() {
        }
    }
}
