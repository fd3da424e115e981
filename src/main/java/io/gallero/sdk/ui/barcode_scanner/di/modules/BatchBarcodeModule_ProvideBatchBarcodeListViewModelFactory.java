/*
 * Lets Dagger build the batch barcode list view model. It holds the BatchBarcodeModule and
 * providers for the mapper, the scanning session and the dispatchers. Each get() resolves the
 * three in that order and hands them to the module, which returns a new BatchBarcodeListViewModel
 * typed as ViewModel. No instance is cached here.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import androidx.lifecycle.ViewModel;
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

public final class BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory implements Factory<ViewModel> {
  private final BatchBarcodeModule module;

  private final Provider<FormattedBarcodeDataMapper> formattedBarcodeDataMapperProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(BatchBarcodeModule module, Provider<FormattedBarcodeDataMapper> formattedBarcodeDataMapperProvider, Provider<BarcodeScanningSession> barcodeScanningSessionProvider, Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.formattedBarcodeDataMapperProvider = formattedBarcodeDataMapperProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // The mapper provider is resolved on each call, so when it is the module's reflective mapper
    // every view model gets its own mapper instance. A null from the module fails in
    // Preconditions.
    return Preconditions.checkNotNullFromProvides(module.provideBatchBarcodeListViewModel(formattedBarcodeDataMapperProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get()));
  }

  /**
   * Static equivalent of the constructor, with the same argument order.
   */
  public static BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory create(BatchBarcodeModule module, Provider<FormattedBarcodeDataMapper> formattedBarcodeDataMapperProvider, Provider<BarcodeScanningSession> barcodeScanningSessionProvider, Provider<IDispatchersProvider> dispatchersProvider) {
    return new BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(module, formattedBarcodeDataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }
}
