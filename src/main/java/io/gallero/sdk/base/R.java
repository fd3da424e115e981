package io.gallero.sdk.base;

@SuppressWarnings("ALL")
public final class R {
    private R() {
    }

    public static final class attr {

        public static int polygonAutoSnapStrokeWidth = 2130903811;
        public static int polygonAutoSnappingProgressStrokeColor = 2130903812;
        public static int polygonFillColor = 2130903813;
        public static int polygonFillColorOK = 2130903814;
        public static int polygonFillDeclinedColor = 2130903815;
        public static int polygonFillHighlightedColor = 2130903816;
        public static int polygonRoundedCornersRadius = 2130903817;
        public static int polygonStrokeColor = 2130903818;
        public static int polygonStrokeColorOK = 2130903819;
        public static int polygonStrokeDeclinedColor = 2130903820;
        public static int polygonStrokeHighlightedColor = 2130903821;
        public static int polygonStrokeWidth = 2130903822;
        public static int use_bounce_interpolator = 2130904128;
        public static int drawShadow = 2130903388;
        public static int finder_view_id = 2130903455;

        public static int fixed_height = 2130903459;
        public static int fixed_width = 2130903460;
        public static int max_size = 2130903721;

        public static int min_padding = 2130903731;
        public static int overlay_color = 2130903779;
        public static int overlay_stroke_color = 2130903780;
        public static int sbsdk_corner_radius = 2130903873;
        public static int stroke_width = 2130903955;

        public static int textColor = 2130904036;
        public static int textContainerColor = 2130904039;
        public static int textContainerHighlightedColor = 2130904040;
        public static int textHighlightedColor = 2130904043;

        private attr() {
        }
    }

    public static final class id {

        /**
         * Camera preview view.
         */
        public static int camera_preview_view = 2131230856;
        public static int frozen_preview_overlay_view = 2131230981;
        /**
         * Finder view override placeholder
         */
        public static int finder_override = 2131230960;
        /**
         * Text description of the finder view.
         */
        public static int finder_description = 2131230958;

        public static int finder_top_placeholder = 2131230962;
        public static int finder_bottom_placeholder = 2131230956;
        public static int finder_center_placeholder = 2131230957;


        public static int finder_override_container = 2131230961;

        public static int camera_container = 2131230852;

        public static int finder_overlay = 2131230959;
        public static int flashView = 2131230974;

        private id() {
        }
    }

    public static final class raw {

        public static int bleep = 2131623937;

        private raw() {
        }
    }

    public static final class color {

        public static int default_finder_overlay_color = 2131034177;
        public static int default_finder_overlay_stroke_color = 2131034178;
        public static int ui_shutterButtonColor = 2131034365;
        public static int ui_scanning_manual_tint = 2131034364;

        private color() {
        }
    }

    public static final class dimen {

        public static int take_picture_size = 2131100082;
        public static int default_finder_stroke_width = 2131099752;
        public static int default_finder_inner_threshold = 2131099750;
        public static int default_min_finder_padding = 2131099754;
        public static int default_finder_outer_threshold = 2131099751;
        public static int document_thumbnail_size = 2131099806;
        public static int default_finder_corner_radius = 2131099749;
        public static int finder_view_margin = 2131099812;

        public static int touch_focus_polygon_width = 2131100092;
        public static int polygon_stroke_width = 2131100061;
        public static int polygon_autosnap_stroke_width = 2131100059;
        public static int magnetic_line_treshold = 2131099823;
        public static int magnifier_stroke_width = 2131099828;
        public static int magnifier_raduis = 2131099827;
        public static int magnifier_cross_size = 2131099824;
        public static int magnifier_margin = 2131099826;
        public static int polygon_stroke_radius = 2131100060;
        public static int magnifier_cross_stroke_width = 2131099825;
        public static int edit_polygon_handle_size = 2131099807;
        private dimen() {
        }
    }

    public static final class layout {

        public static int gallero_camerax_view = 2131427460;

        private layout() {
        }
    }

    public static final class styleable {

        private styleable() {
        }

        public static int[] FadeAnimationView = {
                R.attr.use_bounce_interpolator
        };
        public static int FadeAnimationView_use_bounce_interpolator = 0;
        public static int[] FinderOverlayView = {
                R.attr.fixed_height,
                R.attr.fixed_width,
                R.attr.max_size,
                R.attr.min_padding,
                R.attr.overlay_color,
                R.attr.overlay_stroke_color,
                R.attr.sbsdk_corner_radius,
                R.attr.stroke_width
        };
        public static int FinderOverlayView_fixed_width = 1;
        public static int FinderOverlayView_fixed_height = 0;
        public static int FinderOverlayView_max_size = 2;
        public static int FinderOverlayView_min_padding = 3;
        public static int FinderOverlayView_overlay_color = 4;
        public static int FinderOverlayView_overlay_stroke_color = 5;
        public static int FinderOverlayView_sbsdk_corner_radius = 6;
        public static int FinderOverlayView_stroke_width = 7;
        /**
         * Attributes of IGalleroCameraView.
         */
        public static int[] IGalleroCameraView = {
                R.attr.finder_view_id
        };

        public static int IGalleroCameraView_finder_view_id = 0;

        public static int[] PolygonView = {
                R.attr.drawShadow,
                R.attr.polygonAutoSnapStrokeWidth,
                R.attr.polygonAutoSnappingProgressStrokeColor,
                R.attr.polygonFillColor,
                R.attr.polygonFillColorOK,
                R.attr.polygonRoundedCornersRadius,
                R.attr.polygonStrokeColor,
                R.attr.polygonStrokeColorOK,
                R.attr.polygonStrokeWidth
        };
        public static int PolygonView_polygonAutoSnapStrokeWidth = 1;
        public static int PolygonView_polygonAutoSnappingProgressStrokeColor = 2;
        public static int PolygonView_polygonFillColor = 3;
        public static int PolygonView_polygonFillColorOK = 4;
        public static int PolygonView_polygonRoundedCornersRadius = 5;
        public static int PolygonView_polygonStrokeColor = 6;
        public static int PolygonView_polygonStrokeColorOK = 7;
        public static int PolygonView_polygonStrokeWidth = 8;
        public static int PolygonView_drawShadow = 0;
    }

}
