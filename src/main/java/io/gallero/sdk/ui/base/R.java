package io.gallero.sdk.ui.base;

public final class R {
    private R() {}

    public static final class attr {
        public static int automatic_icon = 0x7f030047;
        public static int bottomBarBackgroundColor = 0x7f030071;
        public static int bottomBarButtonsColor = 0x7f030072;
        public static int camera_hint_bg = 0x7f030090;
        public static int camera_hint_text_color = 0x7f030091;
        public static int camera_permission_placeholder_btn_text = 0x7f030092;
        public static int camera_permission_placeholder_title = 0x7f030093;
        public static int camera_startup_message_bg = 0x7f030094;
        public static int camera_startup_message_text = 0x7f030095;
        public static int camera_startup_message_text_color = 0x7f030096;
        public static int camera_tool_button_color_selector = 0x7f030097;
        public static int camera_top_toolbar_bg_transparent = 0x7f030098;
        public static int details_color_accent = 0x7f030147;
        public static int details_color_background = 0x7f030148;
        public static int details_color_primary = 0x7f030149;
        public static int flash_icon = 0x7f0301a5;
        public static int multi_page_icon = 0x7f0302cc;
        public static int src_tint = 0x7f030380;
        public static int toast_text_background = 0x7f030417;
        public static int toast_text_color = 0x7f030418;
        public static int ui_FABColor = 0x7f030436;
        public static int ui_colorAccent = 0x7f030437;
        public static int ui_colorPrimary = 0x7f030438;
        public static int ui_scan_ico_arrow = 0x7f030439;
        public static int ui_scanning_no_permission = 0x7f03043a;

        private attr() {}
    }

    public static final class bool {
        public static int barcode_confirmation_dialog_button_filled = 0x7f040002;
        public static int license_plate_confirmation_dialog_button_filled = 0x7f040004;

        private bool() {}
    }

    public static final class color {
        public static int gallero_sdk_bottomBarBackgroundColor = 0x7f0500d8;
        public static int gallero_sdk_bottomBarButtonsColor = 0x7f0500d9;
        public static int gallero_sdk_camera_hint_bg = 0x7f0500da;
        public static int gallero_sdk_camera_hint_text_color = 0x7f0500db;
        public static int gallero_sdk_camera_startup_message_bg = 0x7f0500dc;
        public static int gallero_sdk_camera_startup_message_text = 0x7f0500dd;
        public static int gallero_sdk_camera_tool_button_color_inactive = 0x7f0500de;
        public static int gallero_sdk_camera_top_toolbar_bg_transparent = 0x7f0500df;
        public static int gallero_sdk_colorAccent = 0x7f0500e0;
        public static int gallero_sdk_colorPrimary = 0x7f0500e1;
        public static int gallero_sdk_default_camera_overlay_color = 0x7f0500e2;
        public static int gallero_sdk_default_confidence_high = 0x7f0500e3;
        public static int gallero_sdk_default_confidence_low = 0x7f0500e4;
        public static int gallero_sdk_default_confidence_moderate = 0x7f0500e5;
        public static int gallero_sdk_default_delete_background_color = 0x7f0500e6;
        public static int gallero_sdk_edit_polygon_bg = 0x7f0500e7;
        public static int gallero_sdk_textColorPrimary = 0x7f0500e8;
        public static int gallero_sdk_textColorPrimaryInverted = 0x7f0500e9;
        public static int gallero_sdk_toast_view_color = 0x7f0500ea;
        public static int gallero_sdk_ui_polygonStrokeColor = 0x7f0500ec;

        private color() {}
    }

    public static final class dimen {
        public static int camera_top_toolbar_height = 0x7f060058;
        public static int default_finder_inner_threshold = 0x7f060066;
        public static int default_finder_outer_threshold = 0x7f060067;
        public static int default_hint_corner_radius = 0x7f060069;
        public static int extended_bottom_finder_inset = 0x7f0600a0;
        public static int gallero_sdk_finder_max_size = 0x7f0601a5;
        public static int snap_btn_bottom_margin = 0x7f0601a6;
        public static int take_picture_size = 0x7f0601b2;

        private dimen() {}
    }

    public static final class drawable {
        public static int barcode_item_rounded_background = 0x7f070058;
        public static int batch_barcode_peek_drawable = 0x7f070059;
        public static int camera_automatic = 0x7f070063;
        public static int camera_flash = 0x7f070064;
        public static int camera_hint_bg = 0x7f070065;
        public static int camera_mulipage = 0x7f070066;
        public static int camera_tool_button_color_selector = 0x7f070067;
        public static int rounded_background = 0x7f0700c3;
        public static int gallero_arrow_back_24 = 0x7f0700c5;
        public static int ui_scan_ico_arrow = 0x7f0700cc;
        public static int ui_scan_ico_multipage_off = 0x7f0700cd;
        public static int ui_scan_ico_multipage_on = 0x7f0700ce;
        public static int ui_scanning_automatic_off = 0x7f0700cf;
        public static int ui_scanning_automatic_on = 0x7f0700d0;
        public static int ui_scanning_camera_permission = 0x7f0700d1;
        public static int ui_scanning_flash_off = 0x7f0700d2;
        public static int ui_scanning_flash_on = 0x7f0700d3;
        public static int ui_scanning_no_permission = 0x7f0700d4;

        private drawable() {}
    }

    public static final class id {
        public static int camera_permission_description = 0x7f080085;
        public static int camera_permission_icon = 0x7f080086;
        public static int camera_permission_view = 0x7f080087;
        public static int cancelBtn = 0x7f080089;
        public static int cancelIconBtn = 0x7f08008a;
        public static int enable_camera_btn = 0x7f0800db;
        public static int gallero_sdk_view_toast_text = 0x7f0801b7;

        private id() {}
    }

    public static final class layout {
        public static int gallero_cancel_button = 0x7f0b0085;
        public static int gallero_sdk_camera_view_permission_placeholder = 0x7f0b008e;
        public static int gallero_sdk_view_toast = 0x7f0b0090;

        private layout() {}
    }

    public static final class plurals {
        public static int batch_barcode_items_count = 0x7f0d0000;
        public static int snapped_pages_count = 0x7f0d0002;

        private plurals() {}
    }

    public static final class raw {
        public static int bing = 0x7f0e0000;
        public static int plop = 0x7f0e0004;
        public static int shutter = 0x7f0e0005;
        public static int snap = 0x7f0e0006;
        public static int sonar = 0x7f0e0007;
        public static int success = 0x7f0e0008;

        private raw() {}
    }

    public static final class string {
        public static int auto_snap_option = 0x7f0f0021;
        public static int bad_angles_hint = 0x7f0f0022;
        public static int bad_aspect_ratio_hint = 0x7f0f0023;
        public static int barcode_finder_description = 0x7f0f0027;
        public static int batch_barcode_empty_list = 0x7f0f0028;
        public static int batch_barcode_item_fetching = 0x7f0f0029;
        public static int camera_permission_placeholder_btn_text = 0x7f0f0033;
        public static int camera_permission_placeholder_title = 0x7f0f0034;
        public static int camera_startup_message_text = 0x7f0f0035;
        public static int cancel = 0x7f0f0036;
        public static int details_screen_clear = 0x7f0f0055;
        public static int details_screen_submit = 0x7f0f0056;
        public static int detect = 0x7f0f0057;
        public static int dont_move_hint = 0x7f0f0058;
        public static int edit_polygon_title = 0x7f0f0059;
        public static int flash_option = 0x7f0f0069;
        public static int hic_detection_status_failed_detection_text = 0x7f0f006f;
        public static int hic_detection_status_failed_validation_text = 0x7f0f0070;
        public static int hic_detection_status_success_text = 0x7f0f0071;
        public static int hic_finder_description = 0x7f0f0072;
        public static int mrz_finder_description = 0x7f0f0088;
        public static int multi_page_option = 0x7f0f00ac;
        public static int nothing_detected_hint = 0x7f0f00af;
        public static int off_center_hint = 0x7f0f00b0;
        public static int reset = 0x7f0f00b9;
        public static int reset_to_default = 0x7f0f00ba;
        public static int rotate = 0x7f0f00bb;
        public static int shutter_button = 0x7f0f00be;
        public static int too_dark_hint = 0x7f0f00c4;
        public static int too_noisy_hint = 0x7f0f00c5;
        public static int too_small_hint = 0x7f0f00c6;

        private string() {}
    }

    public static final class style {
        public static int Gallero_Dialog = 0x7f100149;
        public static int Gallero_Dialog_Title = 0x7f10014a;
        public static int Gallero_Toolbar_Button = 0x7f10014b;

        private style() {}
    }

    public static final class styleable {
        public static int[] TintableImageButton = { 0x7f030380 };
        public static int TintableImageButton_src_tint = 0;
        public static int[] ToastView = { 0x7f030417, 0x7f030418 };
        public static int ToastView_toast_text_background = 0;
        public static int ToastView_toast_text_color = 1;

        private styleable() {}
    }
}
