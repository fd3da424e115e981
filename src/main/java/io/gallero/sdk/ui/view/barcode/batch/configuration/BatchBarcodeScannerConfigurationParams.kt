package io.gallero.sdk.ui.view.barcode.batch.configuration

import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams

/**
 * The batch scanner's settings. Those without a key of their own are the barcode scanner's, under
 * the same name and key; the others belong to the batch list.
 */
enum class BatchBarcodeScannerConfigurationParams(private val batchKey: String? = null) {
    ACCEPTED_DOCUMENT_FORMATS,
    BARCODE_FORMATS_FILTER,
    AUTO_CANCEL_TIMEOUT,
    MAXIMUM_TEXT_LENGTH,
    MINIMUM_1D_QUIET_ZONE_SIZE,
    MINIMUM_TEXT_LENGTH,
    ENGINE_MODE,
    GS1_DECODING_ENABLED,
    MSI_PLESSEY_CHECKSUM_ALGORITHMS,
    STRIP_CHECK_DIGITS,
    LOW_POWER_MODE,
    DELAY_AFTER_FOCUS_COMPLETE_MS,
    FLASH_ENABLED,
    SUCCESS_BEEP_ENABLED,
    ORIENTATION_LOCK_MODE,
    CAMERA_MODULE,
    CAMERA_ZOOM_FACTOR,
    CAMERA_ZOOM_RANGE,
    LOCK_MIN_FOCUS_DISTANCE,
    CAMERA_PREVIEW_MODE,
    TOP_BAR_BACKGROUND_COLOR,
    TOP_BAR_BUTTONS_COLOR,
    TOP_BAR_BUTTONS_INACTIVE_COLOR,
    CAMERA_OVERLAY_COLOR,
    FINDER_LINE_COLOR,
    FINDER_TEXT_HINT_COLOR,
    FINDER_ASPECT_RATIO,
    FINDER_LINE_WIDTH,
    CANCEL_BUTTON_TITLE,
    FINDER_TEXT_HINT,
    ENABLE_CAMERA_EXPLANATION_TEXT,
    ENABLE_CAMERA_BUTTON_TITLE,
    /** Also the batch list's buttons. */
    USE_BUTTONS_ALL_CAPS,

    /** IBarcodeFilter: which barcodes enter the list. */
    BARCODE_FILTER("barcodeFilter"),
    CLEAR_BUTTON_TITLE("clearButtonTitle"),
    NO_BARCODE_TITLE("noBarcodeTitle"),
    SUBMIT_BUTTON_TITLE("submitButtonTitle"),
    /** Colours are Ints (ARGB). */
    DETAILS_BACKGROUND_COLOR("detailsBackgroundColor"),
    DETAILS_PRIMARY_COLOR("detailsPrimaryColor"),
    DETAILS_ACTION_COLOR("detailsActionColor"),
    /** A format string with the count, such as "%d codes". */
    BARCODES_COUNT_TEXT("barcodesCountText"),
    BARCODES_COUNT_TEXT_COLOR("barcodesCountTextColor"),
    /** Shown for a barcode until its formatted data is ready. */
    FETCHING_STATE_TEXT("fetchingStateText"),
    /** Long, milliseconds between two detections. */
    SUCCESSFUL_DETECTION_INTERVAL("successfulDetectionInterval");

    val isBarcodeParam: Boolean get() = batchKey == null

    val key: String get() = batchKey ?: toBarcodeParam().key

    fun toBarcodeParam() = BarcodeScannerConfigurationParams.valueOf(name)
}
