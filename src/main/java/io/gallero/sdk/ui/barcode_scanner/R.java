package io.gallero.sdk.ui.barcode_scanner;

public final class R {
    private R() {}

    public static final class id {
        public static int fragmentContainer = 0x7f080220;

        private id() {}
    }

    public static final class layout {
        public static int gallero_sdk_activity_barcode_camera = 0x7f0b0086;

        private layout() {}
    }

    public static final class style {
        public static int GalleroBarcodeScannerSdkUITheme = 0x7f10014c;

        private style() {}
    }
}
