package io.gallero.sdk.ui.barcode_scanner.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

import javax.inject.Provider;

public final class DispatchersModule_ProvideBarcodeCameraViewModelFactory implements Factory<IDispatchersProvider> {
  private final DispatchersModule module;

  public DispatchersModule_ProvideBarcodeCameraViewModelFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public IDispatchersProvider get() {
    return Preconditions.checkNotNullFromProvides(module.provideDispatchers());
  }

  public static DispatchersModule_ProvideBarcodeCameraViewModelFactory create(DispatchersModule module) {
    return new DispatchersModule_ProvideBarcodeCameraViewModelFactory(module);
  }
}
