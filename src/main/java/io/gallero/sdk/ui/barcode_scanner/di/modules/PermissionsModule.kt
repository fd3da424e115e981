/*
 * Provides the camera-permission view model, built on the injected permission check and returned
 * as the base ViewModel type, new per call.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

@Module
class PermissionsModule {
    @Provides
    fun providePermissionViewModel(checkCameraPermissionUseCase: CheckCameraPermissionUseCase): ViewModel =
        PermissionViewModel(checkCameraPermissionUseCase)
}
