/*
 * Lets Dagger obtain the permission view model. The constructor or create pairs a
 * PermissionsModule with a provider of the permission check. Each get() pulls a check from that
 * provider and asks the module for a new PermissionViewModel. Preconditions rejects a null result
 * with a NullPointerException.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import androidx.lifecycle.ViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class PermissionsModule_ProvidePermissionViewModelFactory implements Factory<ViewModel> {
  private final PermissionsModule module;

  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  public PermissionsModule_ProvidePermissionViewModelFactory(PermissionsModule module, Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
    this.module = module;
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
  }

  @Override
  public ViewModel get() {
    return Preconditions.checkNotNullFromProvides(module.providePermissionViewModel(checkCameraPermissionUseCaseProvider.get()));
  }

  public static PermissionsModule_ProvidePermissionViewModelFactory create(PermissionsModule module, Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
    return new PermissionsModule_ProvidePermissionViewModelFactory(module, checkCameraPermissionUseCaseProvider);
  }
}
