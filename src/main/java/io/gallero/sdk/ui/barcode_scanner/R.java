package io.gallero.sdk.ui.barcode_scanner;

public final class R {
    private R() {}

    public static final class style {
        public static int GalleroBarcodeScannerSdkUITheme = 0x7f10014c;

        private style() {}
    }
}
