/*
 * Declares a fragment-scoped Dagger component for the batch scanning screen, built from
 * BarcodeScannerSDKUIComponent plus the same modules as the single-barcode component.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components

import dagger.Component
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.barcode_scanner.view.barcode.batch.BatchBarcodeCameraFragment
import io.gallero.sdk.ui.di.PerFragment

@PerFragment
@Component(
    dependencies = [BarcodeScannerSDKUIComponent::class],
    modules = [BarcodeModule::class, BatchBarcodeModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class]
)
/**
 * The only difference from BarcodeCameraComponent is the added BatchBarcodeModule; its PerFragment
 * bindings live once per built component instance.
 */
internal interface BatchBarcodeCameraComponent {
    fun inject(batchBarcodeCameraFragment: BatchBarcodeCameraFragment)
}
