/*
 * Each camera frame reaches handleFrame through frameHandler. Frames are skipped while scanning is
 * stopped or soon after the last detection; the rest are decoded by the detector, narrowed by the
 * barcode filter and the accepted document formats, and any barcodes left go to the shared
 * scanning session. With auto-stop on, the first such frame ends scanning, and the result is sent
 * in one of three ways set by the image generation type: at once, after the preview frame is
 * saved, or after the view answers takePictureRequests through onPictureTaken. Results, the
 * timeout, an invalid licence and cancelling all leave through navEvents. The detector settings
 * are written straight into the detector.
 */
package io.gallero.sdk.ui.view.barcode

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.barcode.configuration.IBarcodeFilter
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.EnumSet

/**
 * Feeds the camera's frames to the detector and turns what it finds into the screen's events.
 */
class BarcodeCameraViewModel(
    private val barcodeDetector: GalleroBarcodeDetector,
    private val saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
    private val saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
    private val barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel() {

    /** True while the camera may run: the permission is granted and the screen started. */
    val cameraOpened = MutableStateFlow(false)
    /**
     * Flash state, written by toggleFlash and setFlashEnabled and read by whoever collects it.
     */
    val flashEnabled = MutableStateFlow(false)
    /** Asks the view to take a picture of the barcode just found. */
    val takePictureRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * The buffer is unlimited, so trySend does not fail for lack of room, and events sent before
     * the screen collects wait for it; receiveAsFlow hands each event to a single collector.
     */
    private val events = Channel<Event>(Channel.UNLIMITED)
    val navEvents: Flow<Event> = events.receiveAsFlow()

    /**
     * The camera passes each frame here; the Boolean it gets back is handleFrame's, which is false
     * on every path.
     */
    val frameHandler = FrameHandler { handleFrame(it) }

    /** Frames after a detection are left alone for this long. */
    @Volatile
    var successfulDetectionInterval = 0L

    /**
     * Read by handleFrame for each frame; null keeps every barcode.
     */
    @Volatile
    private var barcodeFilter: IBarcodeFilter? = null
    /**
     * Empty keeps every barcode; otherwise a barcode's parsed document format must be in this
     * list.
     */
    @Volatile
    private var acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList()
    private var barcodeImageGenerationType = BarcodeImageGenerationType.NONE
    private var autoCancelTimeout = 0
    private var autoStopOnSuccess = false
    /**
     * In elapsedRealtime milliseconds. It is null until the first detection, so the interval never
     * holds back the first frames.
     */
    private var lastDetectionAt: Long? = null
    /**
     * Set when auto-stop finishes scanning, and nothing here clears it, so every later frame is
     * skipped.
     */
    @Volatile
    private var stopped = false
    /**
     * Holds the result between the picture request and onPictureTaken; null when no picture is
     * awaited.
     */
    @Volatile
    private var resultAwaitingPicture: BarcodeScanningResult? = null
    private var timeoutJob: Job? = null

    init {
        // Each change of cameraOpened cancels the pending timeout. A new one starts only when the
        // camera opens with a positive timeout, so setAutoCancelTimeout must run before opening.
        // For example, with 5000 SnappingTimeOut is sent 5 s after opening unless pause closes the
        // camera first; the count restarts at the next open. StateFlow skips equal values, so
        // setting true twice does not restart it.
        viewModelScope.launch {
            cameraOpened.collect { opened ->
                timeoutJob?.cancel()
                if (opened && autoCancelTimeout > 0) {
                    // The timeout is a child of the collecting coroutine, so it ends with
                    // viewModelScope.
                    timeoutJob = launch {
                        delay(autoCancelTimeout.toLong())
                        events.trySend(BarcodeNavigationEvents.SnappingTimeOut)
                    }
                }
            }
        }
    }

    fun handleFrame(frame: FrameHandler.Frame): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastDetectionAt
        // For example, with an interval of 1000 and the last detection at 5000, a frame at 5600 is
        // skipped (600 < 1000) and a frame at 6000 is decoded. An interval of 0 never skips.
        if (stopped || (last != null && now - last < successfulDetectionInterval)) {
            return false
        }
        // A null filter or an empty format list lets every decoded barcode through.
        val barcodes = barcodeDetector.decodeWithState(frame.frame, frame.width, frame.height, frame.frameOrientation, frame.finderRect)
            .filter { barcodeFilter?.acceptsBarcode(it) ?: true }
            .filter { acceptedDocumentFormats.isEmpty() || it.parsedDocumentFormat in acceptedDocumentFormats }
        if (barcodes.isEmpty()) {
            return false
        }
        // The interval counts only from frames that kept a barcode after filtering.
        lastDetectionAt = now
        // The session gets every detection, with or without auto-stop.
        barcodeScanningSession.onBarcodesScanned(barcodes)
        // Without auto-stop, scanning goes on and no navigation event is sent; results leave only
        // through the session.
        if (autoStopOnSuccess) {
            // Set before the result is built, so frames handled meanwhile are dropped.
            stopped = true
            finishScanning(BarcodeScanningResult(barcodes), frame)
        }
        return false
    }

    private fun finishScanning(result: BarcodeScanningResult, frame: FrameHandler.Frame) {
        when (barcodeImageGenerationType) {
            BarcodeImageGenerationType.NONE -> events.trySend(BarcodeNavigationEvents.BarcodeScanned(result))
            BarcodeImageGenerationType.VIDEO_FRAME -> {
                // The camera gets the frame's buffer back once the handlers are done.
                val copy = FrameHandler.Frame(frame.frame.copyOf(), frame.width, frame.height, frame.frameOrientation,
                    frame.finderRect, frame.visibleRect, frame.finderInnerThreshold, frame.finderOuterThreshold)
                // The save runs on the io dispatcher, and the event carries the saved path once it
                // returns.
                viewModelScope.launch(dispatchersProvider.io) {
                    events.trySend(BarcodeNavigationEvents.BarcodeScanned(result, barcodePreviewFramePath = saveBarcodePreviewFrameUseCase(copy)))
                }
            }
            BarcodeImageGenerationType.CAPTURED_IMAGE -> {
                // Stored before the request is emitted, so onPictureTaken finds it when the view
                // answers.
                resultAwaitingPicture = result
                takePictureRequests.tryEmit(Unit)
            }
        }
    }

    fun onPictureTaken(image: ByteArray) {
        // A picture with no pending result is ignored. The result is cleared first, so a second
        // picture for the same result is dropped.
        val result = resultAwaitingPicture ?: return
        resultAwaitingPicture = null
        viewModelScope.launch(dispatchersProvider.io) {
            events.trySend(BarcodeNavigationEvents.BarcodeScanned(result, barcodeImagePath = saveBarcodeTakenPictureUseCase(image)))
        }
    }

    /** The licence is checked once the camera has opened. */
    fun onCameraOpened() {
        if (!barcodeDetector.isLicenseValid()) {
            events.trySend(CommonNavigationEvent.InvalidLicense)
        }
    }

    fun onCancelClicked() {
        events.trySend(CommonNavigationEvent.Cancel)
    }

    fun toggleFlash() {
        flashEnabled.value = !flashEnabled.value
    }

    fun pause() {
        // Also cancels the pending auto-cancel timeout through the collector in init.
        cameraOpened.value = false
    }

    fun setFlashEnabled(enabled: Boolean) {
        flashEnabled.value = enabled
    }

    fun setAutoStopOnSuccess(autoStop: Boolean) {
        autoStopOnSuccess = autoStop
    }

    /** In milliseconds from the camera's start; 0 never cancels. */
    fun setAutoCancelTimeout(timeoutMs: Int) {
        autoCancelTimeout = timeoutMs
    }

    fun setBarcodeFilter(filter: IBarcodeFilter) {
        barcodeFilter = filter
    }

    /** Only barcodes carrying one of these document formats are kept; empty keeps all. */
    fun setAcceptedDocumentFormats(formats: ArrayList<BarcodeDocumentFormat>) {
        acceptedDocumentFormats = formats
    }

    fun setBarcodeImageGenerationType(type: BarcodeImageGenerationType) {
        barcodeImageGenerationType = type
    }

    /**
     * This setting and the ones below write straight into the detector; this class keeps no copy.
     */
    fun setBarcodeFormatsFilter(formats: ArrayList<BarcodeFormat>) {
        barcodeDetector.barcodeFormats = formats
    }

    fun setMaximumTextLength(length: Int) {
        barcodeDetector.maximumTextLength = length
    }

    fun setMinimumTextLength(length: Int) {
        barcodeDetector.minimumTextLength = length
    }

    fun setMinimum1DQuietZoneSize(size: Int) {
        barcodeDetector.minimum1DQuietZoneSize = size
    }

    fun setEngineMode(mode: EngineMode) {
        barcodeDetector.engineMode = mode
    }

    fun setGs1DecodingEnabled(enabled: Boolean) {
        barcodeDetector.gs1DecodingEnabled = enabled
    }

    fun setMsiPlesseyChecksumAlgorithms(algorithms: EnumSet<MSIPlesseyChecksumAlgorithm>) {
        barcodeDetector.msiPlesseyChecksumAlgorithms = algorithms
    }

    fun setStripCheckDigits(strip: Boolean) {
        barcodeDetector.stripCheckDigits = strip
    }

    fun setLowPowerMode(lowPower: Boolean) {
        barcodeDetector.lowPowerMode = lowPower
    }
}
