package io.gallero.sdk.barcode;

@SuppressWarnings("ALL")
public final class R {
    private R() {
    }

    public static final class attr {

        /**
         * The color of the polygon text property.
         */
        public static int textColor = 2130904036;

        /**
         * The color of the polygon text container property.
         */
        public static int textContainerColor = 2130904039;

        /**
         * The highlighted color of the polygon text container property.
         */
        public static int textContainerHighlightedColor = 2130904040;

        /**
         * The highlighted color of the polygon text property.
         */
        public static int textHighlightedColor = 2130904043;

        /**
         * The fill color of the polygon property.
         */
        public static int polygonFillColor = 2130903813;

        /**
         * The fill color of the polygon property in negative color (declined).
         */
        public static int polygonFillDeclinedColor = 2130903815;

        /**
         * The highlighted fill color of the polygon property.
         */
        public static int polygonFillHighlightedColor = 2130903816;

        /**
         * The rounded corners radius of the polygon property.
         */
        public static int polygonRoundedCornersRadius = 2130903817;

        /**
         * The stroke color of the polygon property.
         */
        public static int polygonStrokeColor = 2130903818;

        /**
         * The stroke color of the polygon property in negative color (declined).
         */
        public static int polygonStrokeDeclinedColor = 2130903820;

        /**
         * The highlighted stroke color of the polygon property.
         */
        public static int polygonStrokeHighlightedColor = 2130903821;

        /**
         * The stroke width of the polygon property.
         */
        public static int polygonStrokeWidth = 2130903822;

        /**
         * The progress stroke color of the auto snapping line property.
         */
        public static int polygonAutoSnappingProgressStrokeColor = 2130903812;

        /**
         * The stroke width of the auto snapping line property.
         */
        public static int polygonAutoSnapStrokeWidth = 2130903811;

        /**
         * Drawing shadow property.
         */
        public static int drawShadow = 2130903388;

        private attr() {
        }
    }

    public static final class id {

        /**
         * Barcodes polygon view.
         */
        public static int barcodes_polygon_view = 2131230817;

        /**
         * View id of the inner finder view.
         */
        public static int finder_overlay = 2131230959;

        /**
         * Barcode scanner camera view.
         */
        public static int gallero_camera_view = 2131231155;

        private id() {
        }
    }

    public static final class drawable {

        /**
         * Checkmark icon.
         */
        public static int ic_gallero_checkmark = 2131165341;

        /**
         * Forward arrow icon.
         */
        public static int gallero_arrow_forward_widget = 2131165382;

        private drawable() {
        }
    }

    public static final class layout {
        /**
         * Barcode scan count view layout.
         */
        public static int gallero_sdk_barcode_scan_count_view = 2131427467;

        /**
         * Barcode scanner view layout.
         */
        public static int gallero_sdk_barcode_scanner_view = 2131427468;

        private layout() {
        }
    }

    public static final class dimen {

        /**
         * Maximum width of the barcode polygon text.
         */
        public static int barcode_polygon_text_max_width = 2131099733;

        private dimen() {
        }
    }

    public static final class styleable {

        private styleable() {
        }

        public static int[] BarcodePolygonsStaticView = {
                R.attr.drawShadow,
                R.attr.polygonAutoSnapStrokeWidth,
                R.attr.polygonAutoSnappingProgressStrokeColor,
                R.attr.polygonFillColor,
                R.attr.polygonFillDeclinedColor,
                R.attr.polygonRoundedCornersRadius,
                R.attr.polygonStrokeColor,
                R.attr.polygonStrokeDeclinedColor,
                R.attr.polygonStrokeWidth
        };
        public static int[] BarcodePolygonsView = {
                R.attr.drawShadow,
                R.attr.polygonAutoSnapStrokeWidth,
                R.attr.polygonAutoSnappingProgressStrokeColor,
                R.attr.polygonFillColor,
                R.attr.polygonFillHighlightedColor,
                R.attr.polygonRoundedCornersRadius,
                R.attr.polygonStrokeColor,
                R.attr.polygonStrokeHighlightedColor,
                R.attr.polygonStrokeWidth,
                R.attr.textColor,
                R.attr.textContainerColor,
                R.attr.textContainerHighlightedColor,
                R.attr.textHighlightedColor
        };
        public static int BarcodePolygonsView_polygonAutoSnapStrokeWidth = 1;
        public static int BarcodePolygonsView_polygonAutoSnappingProgressStrokeColor = 2;
        public static int BarcodePolygonsView_polygonFillColor = 3;
        public static int BarcodePolygonsView_polygonFillHighlightedColor = 4;
        public static int BarcodePolygonsView_polygonRoundedCornersRadius = 5;
        public static int BarcodePolygonsView_polygonStrokeColor = 6;
        public static int BarcodePolygonsView_polygonStrokeHighlightedColor = 7;
        public static int BarcodePolygonsView_polygonStrokeWidth = 8;
        public static int BarcodePolygonsView_textColor = 9;
        public static int BarcodePolygonsView_textContainerColor = 10;
        public static int BarcodePolygonsView_textContainerHighlightedColor = 11;
        public static int BarcodePolygonsView_textHighlightedColor = 12;
        public static int BarcodePolygonsView_drawShadow = 0;
        public static int BarcodePolygonsStaticView_polygonAutoSnapStrokeWidth = 1;
        public static int BarcodePolygonsStaticView_polygonAutoSnappingProgressStrokeColor = 2;
        public static int BarcodePolygonsStaticView_polygonFillColor = 3;
        public static int BarcodePolygonsStaticView_polygonFillDeclinedColor = 4;
        public static int BarcodePolygonsStaticView_polygonRoundedCornersRadius = 5;
        public static int BarcodePolygonsStaticView_polygonStrokeColor = 6;
        public static int BarcodePolygonsStaticView_polygonStrokeDeclinedColor = 7;
        public static int BarcodePolygonsStaticView_polygonStrokeWidth = 8;
        public static int BarcodePolygonsStaticView_drawShadow = 0;
    }

}
