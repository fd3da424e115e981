package io.gallero.sdk.ui.barcode;

@SuppressWarnings("ALL")
public final class R {
    private R() {
    }

    public static final class attr {

        public static int barcode_batch_delete_background_color = 2130903127;
        public static int barcode_camera_overlay_color = 2130903128;
        public static int barcode_camera_overlay_stroke_color = 2130903129;
        public static int barcode_confirmation_dialog_accent_color = 2130903130;
        public static int barcode_confirmation_dialog_confirm_button_filled = 2130903131;
        public static int barcode_confirmation_dialog_confirm_button_filled_text_color = 2130903132;
        // Debian's aapt gives attrs the type id 0x01: these keep ui.base's entry numbers under it.
        public static int details_color_accent = 2130772295;
        public static int details_color_background = 2130772296;
        public static int details_color_primary = 2130772297;

        private attr() {
        }
    }

    public static final class id {
        /**
         * Camera root layout.
         */
        public static int cameraRootLayout = 2131230850;
        public static int cameraTopToolbar = 2131230851;
        /**
         * Barcode camera view.
         */
        public static int barcodeCameraView = 2131230815;
        /**
         * Flash button.
         */
        public static int flashBtn = 2131230973;
       public static int flash_icon = 2131230975;

        public static int batch_barcode_bottom_peek_view = 2131230822;
        public static int batch_barcode_bottom_content_view = 2131230821;
        public static int batch_barcode_bottom_sheet_peek_arrow = 2131230824;
        public static int batch_barcode_bottom_sheet = 2131230823;
        public static int batch_barcode_codes_count = 2131230826;
        public static int batch_barcode_clear_button = 2131230825;
        public static int batch_barcode_submit_button = 2131230827;

        public static int subtitle = 2131231225;
        public static int batch_barcode_swipeable = 2131230828;
        public static int cancelView = 2131230859;
        public static int barcode_scanner_view = 2131230816;

        public static int title = 2131231263;
        /**
         * Batch barcode list.
         */
        public static int batchBarcodeListView = 2131230820;
        public static int batch_barcode_vertical_recycler_view = 2131230830;
        public static int batch_barcode_vertical_empty_view = 2131230829;

        /**
         * List root layout.
         */
        public static int listRootLayout = 2131231031;
        public static int image = 2131231006;
        public static int progress = 2131231133;

        public static int camera_permission_view = 2131230855;

        public static int finder_description = 2131230958;

        public static int gallero_sdk_view_barcode_confirm_button = 2131231156;

        public static int gallero_sdk_view_barcode_retry_button = 2131231157;

        public static int finder_bottom_placeholder = 2131230956;

        public static int gallero_sdk_view_barcode_text = 2131231158;

        /**
         * Barcode delete icon.
         */
        public static int gallero_barcode_delete_icon = 2131231153;
        public static int gallero_barcode_outer_layout = 2131231154;

        public static int fragmentContainer = 2131231264;

        private id() {
        }
    }

    public static final class drawable {

        public static int gallero_delete_forever_24dp = 2131165383;

        private drawable() {
        }
    }

    public static final class layout {
        public static int gallero_sdk_activity_barcode_camera = 2131427462;
        public static int gallero_sdk_activity_batch_barcode_camera = 2131427463;
        public static int gallero_sdk_barcode_camera_view = 2131427464;

        public static int gallero_sdk_barcode_description_view = 2131427465;

        public static int gallero_sdk_barcode_item_vertical = 2131427466;

        public static int gallero_sdk_batch_barcode_list_view = 2131427469;
        public static int gallero_sdk_dialog_barcode_normal = 2131427471;
        public static int gallero_sdk_fragment_barcode_camera = 2131427473;
        public static int gallero_sdk_fragment_batch_barcode_camera = 2131427474;

        private layout() {
        }
    }

    public static final class raw {
        public static int bleep = 2131623937;

        private raw() {
        }
    }

    public static final class color {
        public static int gallero_sdk_colorAccent = 2131034336;
        public static int gallero_sdk_camera_tool_button_color_inactive = 2131034334;

        private color() {
        }
    }

    public static final class string {
        public static int barcode_confirmation_dialog_title = 2131689510;
        public static int barcode_confirmation_dialog_retry = 2131689509;
        public static int barcode_confirmation_dialog_confirm = 2131689508;

        private string() {
        }
    }

}
