package androidx.cardview;

/**
 * Wrapper class for CardView resources.
 */
public final class R {
    private R() {
    }

    /**
     * Wrapper class for R.attr resources.
     */
    public static final class attr {
        private attr() {
        }

        public static final int cardBackgroundColor = 2130903176;
        public static final int cardCornerRadius = 2130903177;
        public static final int cardElevation = 2130903178;
        public static final int cardMaxElevation = 2130903180;
        public static final int cardPreventCornerOverlap = 2130903181;
        public static final int cardUseCompatPadding = 2130903182;
        public static final int cardViewStyle = 2130903183;
        public static final int contentPadding = 2130903275;
        public static final int contentPaddingBottom = 2130903276;
        public static final int contentPaddingLeft = 2130903278;
        public static final int contentPaddingRight = 2130903279;
        public static final int contentPaddingTop = 2130903281;
    }

    /**
     * Wrapper class for R.styleable resources.
     */
    public static final class styleable {
        private styleable() {
        }

        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] CardView =
                {
                        0x0101013f, 0x01010140, 2130903176, 2130903177, 2130903178,
                        2130903180, 2130903181, 2130903182, 2130903275, 2130903276,
                        2130903278, 2130903279, 2130903281
                };
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_android_minHeight = 1;
    }

    /**
     * Wrapper class for R.style resources.
     */
    public static final class style {
        private style() {
        }

        public static final int Base_CardView = 2131755022;
        public static final int CardView = 2131755235;
        public static final int CardView_Dark = 2131755236;
        public static final int CardView_Light = 2131755237;
    }

    /**
     * Wrapper class for R.dimen resources.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 2131099736;
        public static final int cardview_default_elevation = 2131099737;
        public static final int cardview_default_radius = 2131099738;
    }

    /**
     * Wrapper class for R.color resources.
     */
    public static final class color {
        private color() {
        }

        public static final int cardview_dark_background = 2131034158;
        public static final int cardview_light_background = 2131034159;
        public static final int cardview_shadow_end_color = 2131034160;
        public static final int cardview_shadow_start_color = 2131034161;
    }
}
