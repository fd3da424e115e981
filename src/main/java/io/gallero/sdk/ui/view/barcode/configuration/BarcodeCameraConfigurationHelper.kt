/*
 * Holds a key-to-value configuration map and pushes its values, one parameter at a time, onto a
 * barcode camera view model, the camera view and its bindings. A caller first stores the map with
 * setConfiguration and then calls applyConfigurationValue for each parameter. Each branch looks up
 * that parameter's key, casts the stored value to the type its target setter takes and forwards
 * it. Most branches are gated by checkIfValuePresented, so absent keys leave the targets as they
 * are. The top-bar button colors always apply and fall back to resource colors, and the
 * success-beep flag is kept here instead of forwarded.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.*
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.EnumSet

internal class BarcodeCameraConfigurationHelper {

    /**
     * Starts empty, so every guarded branch does nothing until setConfiguration has been called.
     */
    private var barcodeCameraConfiguration: Map<String, Any> = HashMap()

    fun setConfiguration(map: Map<String, Any>) {
        // Keeps the given map by reference rather than copying it, so later changes to a mutable
        // map show up in the next apply call. Values already pushed to views are not undone when a
        // key is later missing.
        barcodeCameraConfiguration = map
    }

    /**
     * Returns the very map the helper holds, not a copy.
     */
    val configuration: Map<String, Any> get() = barcodeCameraConfiguration

    /**
     * Defaults to true and changes only through the SUCCESS_BEEP_ENABLED branch. The helper just
     * stores it, and readers query isPlaySuccessBeep.
     */
    private var playSuccessBeep = true
    val isPlaySuccessBeep: Boolean
        get() = playSuccessBeep

    // Runs the block only when the key is present; the block reads the value from the map itself.
    private fun checkIfValuePresented(
        value: BarcodeScannerConfigurationParams,
        block: Any.() -> Unit
    ): Boolean? = barcodeCameraConfiguration.containsKey(value.key).takeIf { it }?.apply(block)

    /**
     * Each branch casts the stored Any to the exact type its setter expects. A value of another
     * type therefore throws ClassCastException when applied, for example an Int stored under
     * DELAY_AFTER_FOCUS_COMPLETE_MS, which is read as Long. The generic casts for ArrayList and
     * EnumSet check only the outer class, not the element type.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyConfigurationValue(
        value: BarcodeScannerConfigurationParams,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        barcodeCameraView: BarcodeCameraView,
        context: Context
    ) {
        // Inside run, this is the camera binding. The color branches pass it to the lambda
        // factories, and the text branches reach it as this@run.
        barcodeCameraView.cameraBinding.run {
            // Parameters without a branch fall into the empty else and are ignored.
            when (value) {

                // Viewmodel
                ACCEPTED_DOCUMENT_FORMATS ->
                    checkIfValuePresented(value) {
                        // The block's receiver is the Boolean true from containsKey, not the
                        // stored value, which is why every block indexes the map again with
                        // value.key.
                        barcodeCameraViewModel.setAcceptedDocumentFormats(barcodeCameraConfiguration[value.key] as ArrayList<BarcodeDocumentFormat>)
                    }
                BARCODE_FILTER -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setBarcodeFilter(barcodeCameraConfiguration[value.key] as IBarcodeFilter)
                }
                BARCODE_FORMATS_FILTER -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setBarcodeFormatsFilter(barcodeCameraConfiguration[value.key] as ArrayList<BarcodeFormat>)
                }
                BARCODE_IMAGE_GENERATION_TYPE -> checkIfValuePresented(value) {
                    // Read once and handed to both the view and the view model, so the two receive
                    // the same type.
                    val type = barcodeCameraConfiguration[value.key] as BarcodeImageGenerationType
                    barcodeCameraView.setBarcodeImageGenerationType(type)
                    barcodeCameraViewModel.setBarcodeImageGenerationType(type)
                }
                AUTO_CANCEL_TIMEOUT -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setAutoCancelTimeout(barcodeCameraConfiguration[value.key] as Int)
                }
                MAXIMUM_TEXT_LENGTH -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setMaximumTextLength(barcodeCameraConfiguration[value.key] as Int)
                }
                MINIMUM_1D_QUIET_ZONE_SIZE -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setMinimum1DQuietZoneSize(barcodeCameraConfiguration[value.key] as Int)
                }
                MINIMUM_TEXT_LENGTH -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setMinimumTextLength(barcodeCameraConfiguration[value.key] as Int)
                }
                ENGINE_MODE -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setEngineMode(barcodeCameraConfiguration[value.key] as EngineMode)
                }
                GS1_DECODING_ENABLED -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setGs1DecodingEnabled(barcodeCameraConfiguration[value.key] as Boolean)
                }
                MSI_PLESSEY_CHECKSUM_ALGORITHMS -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(barcodeCameraConfiguration[value.key] as EnumSet<MSIPlesseyChecksumAlgorithm>)
                }
                STRIP_CHECK_DIGITS -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setStripCheckDigits(barcodeCameraConfiguration[value.key] as Boolean)
                }
                LOW_POWER_MODE -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setLowPowerMode(barcodeCameraConfiguration[value.key] as Boolean)
                }

                // CameraView
                DELAY_AFTER_FOCUS_COMPLETE_MS -> checkIfValuePresented(value) {
                    // Goes straight to the camera view inside the binding, bypassing both the view
                    // model and BarcodeCameraView's own setters.
                    barcodeCameraView.cameraBinding.galleroCameraView.setDelayAfterFocusCompleteMs(barcodeCameraConfiguration[value.key] as Long)
                }
                FLASH_ENABLED -> checkIfValuePresented(value) {
                    barcodeCameraViewModel.setFlashEnabled(barcodeCameraConfiguration[value.key] as Boolean)
                }
                SUCCESS_BEEP_ENABLED -> checkIfValuePresented(value) {
                    playSuccessBeep = barcodeCameraConfiguration[value.key] as Boolean
                }
                ORIENTATION_LOCK_MODE -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraOrientationMode(barcodeCameraConfiguration[value.key] as CameraOrientationMode)
                }
                CAMERA_MODULE -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraModule(barcodeCameraConfiguration[value.key] as CameraModule)
                }
                CAMERA_ZOOM_FACTOR -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraZoomFactor(barcodeCameraConfiguration[value.key] as Float)
                }
                CAMERA_ZOOM_RANGE -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraZoomRange(barcodeCameraConfiguration[value.key] as ZoomRange)
                }
                LOCK_MIN_FOCUS_DISTANCE -> checkIfValuePresented(value) {
                    barcodeCameraView.lockMinFocusDistance(barcodeCameraConfiguration[value.key] as Boolean)
                }
                CAMERA_PREVIEW_MODE -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraPreviewMode(barcodeCameraConfiguration[value.key] as CameraPreviewMode)
                }

                // The lambda factory is called every time this branch runs, but the block it
                // returns runs only when the key is present. The factory receives the binding,
                // this helper and the same arguments, so the block can read the map itself.
                TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(
                    value,
                    topBarBackgroundColorLambda(
                        this,
                        this@BarcodeCameraConfigurationHelper,
                        value,
                        barcodeCameraViewModel,
                        barcodeCameraView,
                        context
                    )
                )
                // Both keys lead to the same full recompute, so applying either one restyles every
                // target with both colors. Unlike the guarded branches, this one runs even when
                // neither key is set, using the accent and inactive resource colors for whichever
                // key is missing.
                TOP_BAR_BUTTONS_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val colorActive = if (barcodeCameraConfiguration.containsKey(TOP_BAR_BUTTONS_COLOR.key))
                        barcodeCameraConfiguration[TOP_BAR_BUTTONS_COLOR.key] as Int else ContextCompat.getColor(
                        context,
                        R.color.gallero_sdk_colorAccent
                    )

                    val colorInactive =
                        if (barcodeCameraConfiguration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                            barcodeCameraConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                        else
                            ContextCompat.getColor(
                                context,
                                R.color.gallero_sdk_camera_tool_button_color_inactive
                            )

                    // ColorStateList uses the first state set a view matches, so the order
                    // matters. A pressed, unchecked icon matches the first row and gets
                    // colorActive. An unchecked icon that is not pressed reaches the third row and
                    // gets colorInactive.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked),
                    )
                    val colors = intArrayOf(
                        colorActive,
                        colorActive,
                        colorInactive
                    )
                    val colorStateList = ColorStateList(states, colors)
                    // Only the flash icon gets the state-dependent list. The cancel button and the
                    // permission screen's description, button and icon all take colorActive alone.
                    flashIcon.setColorFilter(colorStateList)
                    cancelBtn.setTextColor(colorActive)
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(colorActive)
                    barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(colorActive)
                    barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(colorActive)
                }

                // ViewLambdas
                CAMERA_OVERLAY_COLOR -> checkIfValuePresented(
                    value,
                    cameraOverlayColorLambda(
                        this,
                        this@BarcodeCameraConfigurationHelper,
                        value,
                        barcodeCameraViewModel,
                        barcodeCameraView,
                        context
                    )
                )
                // Follows the same pattern as the top-bar background: the factory builds the block
                // eagerly, and checkIfValuePresented runs it only if the key exists.
                FINDER_LINE_COLOR -> checkIfValuePresented(
                    value,
                    finderLineColorLambda(
                        this,
                        this@BarcodeCameraConfigurationHelper,
                        value,
                        barcodeCameraViewModel,
                        barcodeCameraView,
                        context
                    )
                )
                FINDER_TEXT_HINT_COLOR -> checkIfValuePresented(
                    value,
                    finderTextHintColorLambda(
                        this,
                        this@BarcodeCameraConfigurationHelper,
                        value,
                        barcodeCameraViewModel,
                        barcodeCameraView,
                        context
                    )
                )

                // As with the other view lambdas, the effect on the finder is decided inside the
                // factory. This method only gates the returned block on whether the key is
                // present.
                FINDER_ASPECT_RATIO -> checkIfValuePresented(
                    value, finderAspectRatioLambda(
                        this,
                        this@BarcodeCameraConfigurationHelper,
                        value,
                        barcodeCameraViewModel,
                        barcodeCameraView,
                        context
                    )
                )
                FINDER_LINE_WIDTH -> checkIfValuePresented(
                    value,
                    finderLineWidthLambda(
                        this,
                        this@BarcodeCameraConfigurationHelper,
                        value,
                        barcodeCameraViewModel,
                        barcodeCameraView,
                        context
                    )
                )

                // Views
                CANCEL_BUTTON_TITLE -> checkIfValuePresented(value) {
                    // Sets the binding's view directly, without going through the view model. A
                    // non-String value here throws on the cast.
                    this@run.cancelBtn.text = (barcodeCameraConfiguration[value.key] as String)
                }
                FINDER_TEXT_HINT -> checkIfValuePresented(value) {
                    this@run.finderDescription.text = (barcodeCameraConfiguration[value.key] as String)
                }
                ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(value) {
                    // The permission texts live in a separate binding on BarcodeCameraView, not in
                    // the camera binding used by this@run.
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.text = (barcodeCameraConfiguration[value.key] as String)
                }
                ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(value) {
                    barcodeCameraView.permissionBinding.enableCameraBtn.text = (barcodeCameraConfiguration[value.key] as String)
                }
                // One flag drives both buttons, so the cancel and enable-camera buttons always
                // share the same all-caps setting.
                USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(value) {
                    (barcodeCameraConfiguration[value.key] as Boolean).let { allCaps ->
                        this@run.cancelBtn.isAllCaps = allCaps
                        barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                    }
                }
                else -> {
                }
            }
        }
    }
}
