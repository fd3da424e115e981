/*
 * Declares a fragment-scoped Dagger component that layers the barcode, view-model factory,
 * permission and dispatcher modules on top of BarcodeScannerSDKUIComponent.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components

import dagger.Component
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.barcode_scanner.view.barcode.BarcodeCameraFragment
import io.gallero.sdk.ui.di.PerFragment

@PerFragment
@Component(
    dependencies = [BarcodeScannerSDKUIComponent::class],
    modules = [BarcodeModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class]
)
internal interface BarcodeCameraComponent {
    /**
     * Dagger generates the body; BarcodeCameraFragment calls this in onCreate, before
     * super.onCreate, to fill its injected fields.
     */
    fun inject(barcodeCameraFragment: BarcodeCameraFragment)
}
