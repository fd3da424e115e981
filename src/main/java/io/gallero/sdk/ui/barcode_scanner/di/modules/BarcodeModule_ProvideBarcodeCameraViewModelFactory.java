/*
 * Lets Dagger build the barcode camera view model on request. The factory keeps the BarcodeModule
 * and one provider for each constructor argument of the view model. Each get() resolves all five
 * providers in argument order: detector, picture-saving use case, frame-saving use case, session,
 * then dispatchers. It then passes the results to BarcodeModule.provideBarcodeCameraViewModel.
 * Nothing is cached here, so every get() yields a new view model.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import androidx.lifecycle.ViewModel;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;

import javax.inject.Provider;

public final class BarcodeModule_ProvideBarcodeCameraViewModelFactory implements Factory<ViewModel> {
  private final BarcodeModule module;

  private final Provider<GalleroBarcodeDetector> barcodeDetectorProvider;

  private final Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

  private final Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProviderProvider;

  /**
   * Only stores references and calls no provider, so the factory can be wired before any
   * dependency can produce a value.
   */
  public BarcodeModule_ProvideBarcodeCameraViewModelFactory(BarcodeModule module, Provider<GalleroBarcodeDetector> barcodeDetectorProvider, Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider, Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider, Provider<BarcodeScanningSession> barcodeScanningSessionProvider, Provider<IDispatchersProvider> dispatchersProviderProvider) {
    this.module = module;
    this.barcodeDetectorProvider = barcodeDetectorProvider;
    this.saveBarcodeTakenPictureUseCaseProvider = saveBarcodeTakenPictureUseCaseProvider;
    this.saveBarcodePreviewFrameUseCaseProvider = saveBarcodePreviewFrameUseCaseProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProviderProvider = dispatchersProviderProvider;
  }

  @Override
  public ViewModel get() {
    // Providers are asked at call time, so their own scoping decides whether dependencies are
    // shared between view models. Preconditions turns a null from the module into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideBarcodeCameraViewModel(barcodeDetectorProvider.get(), saveBarcodeTakenPictureUseCaseProvider.get(), saveBarcodePreviewFrameUseCaseProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProviderProvider.get()));
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order.
   */
  public static BarcodeModule_ProvideBarcodeCameraViewModelFactory create(BarcodeModule module, Provider<GalleroBarcodeDetector> barcodeDetectorProvider, Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider, Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider, Provider<BarcodeScanningSession> barcodeScanningSessionProvider, Provider<IDispatchersProvider> dispatchersProviderProvider) {
    return new BarcodeModule_ProvideBarcodeCameraViewModelFactory(module, barcodeDetectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, barcodeScanningSessionProvider, dispatchersProviderProvider);
  }
}
