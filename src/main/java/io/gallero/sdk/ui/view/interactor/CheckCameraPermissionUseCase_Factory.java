/*
 * Dagger factory that builds a CheckCameraPermissionUseCase on every get(), taking the Context
 * from its provider at that moment instead of when the factory is made.
 */
package io.gallero.sdk.ui.view.interactor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckCameraPermissionUseCase_Factory implements Factory<CheckCameraPermissionUseCase> {
  private final Provider<Context> contextProvider;

  public CheckCameraPermissionUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CheckCameraPermissionUseCase get() {
    // Each call makes a new use case; nothing is kept between calls.
    return new CheckCameraPermissionUseCase(contextProvider.get());
  }

  public static CheckCameraPermissionUseCase_Factory create(Provider<Context> contextProvider) {
    return new CheckCameraPermissionUseCase_Factory(contextProvider);
  }
}
