package io.gallero.sdk.ui.view.barcode.configuration

/**
 * The barcode scanner's settings, each with the key it travels under and the type of its value.
 */
enum class BarcodeScannerConfigurationParams(val key: String) {
    /** ArrayList of BarcodeDocumentFormat. */
    ACCEPTED_DOCUMENT_FORMATS("acceptedDocumentFormats"),
    /** IBarcodeFilter. */
    BARCODE_FILTER("barcodeFilter"),
    /** ArrayList of BarcodeFormat. */
    BARCODE_FORMATS_FILTER("barcodeFormats"),
    /** BarcodeImageGenerationType. */
    BARCODE_IMAGE_GENERATION_TYPE("barcodeImageGenerationType"),
    /** Int, milliseconds. */
    AUTO_CANCEL_TIMEOUT("autoCancelTimeout"),
    MAXIMUM_TEXT_LENGTH("maximumTextLength"),
    MINIMUM_1D_QUIET_ZONE_SIZE("minimum1DQuietZoneSize"),
    MINIMUM_TEXT_LENGTH("minimumTextLength"),
    ENGINE_MODE("engineMode"),
    GS1_DECODING_ENABLED("gs1DecodingEnabled"),
    /** EnumSet of MSIPlesseyChecksumAlgorithm. */
    MSI_PLESSEY_CHECKSUM_ALGORITHMS("msiPlesseyChecksumAlgorithms"),
    STRIP_CHECK_DIGITS("stripCheckDigits"),
    LOW_POWER_MODE("lowPowerMode"),
    /** Long, milliseconds. */
    DELAY_AFTER_FOCUS_COMPLETE_MS("delayAfterFocusCompleteMs"),
    FLASH_ENABLED("flashEnabled"),
    SUCCESS_BEEP_ENABLED("successBeepEnabled"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    CAMERA_MODULE("cameraModule"),
    /** Float, a fraction of the camera's maximum zoom. */
    CAMERA_ZOOM_FACTOR("cameraZoomFactor"),
    CAMERA_ZOOM_RANGE("cameraZoomRange"),
    LOCK_MIN_FOCUS_DISTANCE("lockMinFocusDistance"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    /** Colours are Ints (ARGB). */
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),
    /** Double, the finder's width over its height. */
    FINDER_ASPECT_RATIO("finderAspectRatio"),
    /** Int, dp. */
    FINDER_LINE_WIDTH("finderLineWidth"),
    CANCEL_BUTTON_TITLE("cancelButtonTitle"),
    FINDER_TEXT_HINT("finderTextHint"),
    ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
}
