/*
 * Lets Dagger obtain the dispatcher holder. Every get() asks DispatchersModule for a new
 * IDispatchersProvider, whose io is Dispatchers.IO, and Preconditions rejects a null.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

import javax.inject.Provider;

public final class DispatchersModule_ProvideDispatchersFactory implements Factory<IDispatchersProvider> {
  private final DispatchersModule module;

  public DispatchersModule_ProvideDispatchersFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public IDispatchersProvider get() {
    return Preconditions.checkNotNullFromProvides(module.provideDispatchers());
  }

  public static DispatchersModule_ProvideDispatchersFactory create(DispatchersModule module) {
    return new DispatchersModule_ProvideDispatchersFactory(module);
  }
}
