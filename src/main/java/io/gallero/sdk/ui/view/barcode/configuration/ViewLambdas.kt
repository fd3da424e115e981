/*
 * Each function returns a block that, when run, reads its setting from the helper's configuration
 * under the parameter's key, casts it, and applies it to one view of the camera binding. All the
 * functions share one parameter list, and parameters a block does not use are kept, hence the
 * suppressed warnings. A missing key or a value of another type makes the cast throw when the
 * block runs, not when it is built.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.content.Context
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

/*
 * The blocks BarcodeCameraConfigurationHelper runs for the settings that style the camera view;
 * each reads its value from the helper's configuration.
 */

internal typealias ConfigurationBlock = Any.() -> Unit

/**
 * Colour values are cast to Int.
 */
@Suppress("UNUSED_PARAMETER")
internal fun topBarBackgroundColorLambda(
    binding: GalleroSdkBarcodeCameraViewBinding, helper: BarcodeCameraConfigurationHelper, value: BarcodeScannerConfigurationParams,
    viewModel: BarcodeCameraViewModel, view: BarcodeCameraView, context: Context
): ConfigurationBlock = { binding.cameraTopToolbar.setBackgroundColor(helper.configuration[value.key] as Int) }

@Suppress("UNUSED_PARAMETER")
internal fun cameraOverlayColorLambda(
    binding: GalleroSdkBarcodeCameraViewBinding, helper: BarcodeCameraConfigurationHelper, value: BarcodeScannerConfigurationParams,
    viewModel: BarcodeCameraViewModel, view: BarcodeCameraView, context: Context
): ConfigurationBlock = { binding.finderOverlay.setOverlayColor(helper.configuration[value.key] as Int) }

@Suppress("UNUSED_PARAMETER")
internal fun finderLineColorLambda(
    binding: GalleroSdkBarcodeCameraViewBinding, helper: BarcodeCameraConfigurationHelper, value: BarcodeScannerConfigurationParams,
    viewModel: BarcodeCameraViewModel, view: BarcodeCameraView, context: Context
): ConfigurationBlock = { binding.finderOverlay.setStrokeColor(helper.configuration[value.key] as Int) }

@Suppress("UNUSED_PARAMETER")
internal fun finderTextHintColorLambda(
    binding: GalleroSdkBarcodeCameraViewBinding, helper: BarcodeCameraConfigurationHelper, value: BarcodeScannerConfigurationParams,
    viewModel: BarcodeCameraViewModel, view: BarcodeCameraView, context: Context
): ConfigurationBlock = { binding.finderDescription.setTextColor(helper.configuration[value.key] as Int) }

/**
 * Cast to Double, the finder's width over its height.
 */
@Suppress("UNUSED_PARAMETER")
internal fun finderAspectRatioLambda(
    binding: GalleroSdkBarcodeCameraViewBinding, helper: BarcodeCameraConfigurationHelper, value: BarcodeScannerConfigurationParams,
    viewModel: BarcodeCameraViewModel, view: BarcodeCameraView, context: Context
): ConfigurationBlock = { binding.finderOverlay.setRequiredAspectRatio(helper.configuration[value.key] as Double) }

/**
 * Converts dp to pixels; for example, 2 dp at density 3.0 gives a stroke of 6 px as a Float.
 */
@Suppress("UNUSED_PARAMETER")
internal fun finderLineWidthLambda(
    binding: GalleroSdkBarcodeCameraViewBinding, helper: BarcodeCameraConfigurationHelper, value: BarcodeScannerConfigurationParams,
    viewModel: BarcodeCameraViewModel, view: BarcodeCameraView, context: Context
): ConfigurationBlock = {
    binding.finderOverlay.setStrokeWidth(helper.configuration[value.key] as Int * context.resources.displayMetrics.density)
}
