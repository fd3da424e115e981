/*
 * Wires up the barcode camera screen. It takes the detector, file storage, image IO and context
 * from a parent BarcodeScannerSDKUIComponent, builds use-case and view-model providers from them
 * and four modules, and exposes one ViewModelProvider.Factory backed by a map from view-model
 * class to provider. Builder gathers the modules and the parent, creates defaults for three
 * optional modules and rejects a missing BarcodeModule or parent. The constructor builds every
 * provider once in initialize, and inject then sets camera UI settings and the factory on a
 * BarcodeCameraFragment. The DoubleCheck wrappers give one scanning session, one of each view
 * model and one factory per component instance.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule_ProvideDispatchersFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule_ProvidePermissionViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.barcode_scanner.view.barcode.BarcodeCameraFragment;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerBarcodeCameraComponent implements BarcodeCameraComponent {
  /**
   * Parent component, kept after construction because injectBarcodeCameraFragment reads
   * cameraUiSettings from it directly rather than through a provider.
   */
  private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

  /**
   * This and the next two providers hold no cache, so each get() asks the parent component again.
   */
  private Provider<GalleroBarcodeDetector> barcodeDetectorProvider;

  private Provider<BarcodeFileStorage> barcodeFileStorageProvider;

  private Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  /**
   * Unscoped, so every get() builds a new use case from the current storage and IO providers; the
   * same holds for the preview-frame use case.
   */
  private Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

  private Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

  /**
   * Holds a DoubleCheck wrapper, so every consumer within this component shares one
   * BarcodeScanningSession.
   */
  private Provider<BarcodeScanningSession> lastScannedBarcodeHolderProvider;

  private Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Typed as Provider<ViewModel> rather than the concrete class so it can be stored in the map
   * under BarcodeCameraViewModel.class.
   */
  private Provider<ViewModel> barcodeCameraViewModelProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<Context> provideContextProvider;

  private Provider<ViewModel> permissionViewModelProvider;

  /**
   * Map keyed by view-model class; the factory looks up the provider to call here.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviderMapProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerBarcodeCameraComponent(BarcodeModule barcodeModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
      BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponentParam) {
    this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponentParam;
    // Every provider field stays null until initialize runs, so it must finish before inject can
    // be called.
    initialize(barcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, barcodeScannerSDKUIComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final BarcodeModule barcodeModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam,
      final DispatchersModule dispatchersModuleParam,
      final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponentParam) {
    // Order matters: each factory call receives the field's current value, so
    // barcodeFileStorageProvider and imageFileIOProcessorProvider must be set before the use-case
    // factories on the following lines.
    this.barcodeDetectorProvider = new BarcodeDetectorProvider(barcodeScannerSDKUIComponentParam);
    this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(barcodeScannerSDKUIComponentParam);
    this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(barcodeScannerSDKUIComponentParam);
    this.saveBarcodeTakenPictureUseCaseProvider = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
    this.saveBarcodePreviewFrameUseCaseProvider = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
    // DoubleCheck memoizes the first get() behind a lock, so later calls from any thread return
    // the same holder.
    this.lastScannedBarcodeHolderProvider = DoubleCheck.provider(BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory.create(barcodeModuleParam));
    this.dispatchersProvider = DispatchersModule_ProvideDispatchersFactory.create(dispatchersModuleParam);
    // The view model receives the memoized session provider from the line above, so it sees the
    // same session object as any other consumer of lastScannedBarcodeHolderProvider.
    this.barcodeCameraViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeDetectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, lastScannedBarcodeHolderProvider, dispatchersProvider));
    // Context is needed only by the permission check, so it is resolved only when that use case is
    // built.
    this.provideContextProvider = new ContextProvider(barcodeScannerSDKUIComponentParam);
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvidePermissionViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Map with exactly two entries. A request for any other ViewModel class finds no provider in
    // it.
    this.viewModelProviderMapProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
    // Scoped, so every fragment injected by this component receives the same factory, and through
    // it the same two view-model instances.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelProviderMapProvider));
  }

  @Override
  public void inject(BarcodeCameraFragment barcodeCameraFragment) {
    // The instance returned by the helper is discarded; injection works by mutating the fragment.
    injectBarcodeCameraFragment(barcodeCameraFragment);
  }

  private BarcodeCameraFragment injectBarcodeCameraFragment(BarcodeCameraFragment instance) {
    // Camera UI settings are injected first, then the factory. checkNotNullFromComponent throws if
    // the parent returns null, so injection fails before the factory is touched.
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.cameraUiSettings()));
    BaseBarcodeCameraFragment_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Collects inputs before construction. Only barcodeModule and barcodeScannerSDKUIComponent have
   * to be set; the other modules fall back to new instances.
   */
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    private Builder() {
    }

    public Builder barcodeModule(BarcodeModule barcodeModule) {
      // Each setter throws at once on null, so a missing module shows up where it was passed
      // rather than in build(); calling a setter again replaces the earlier value.
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder barcodeScannerSDKUIComponent(
        BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
      this.barcodeScannerSDKUIComponent = Preconditions.checkNotNull(barcodeScannerSDKUIComponent);
      return this;
    }

    public BarcodeCameraComponent build() {
      // Throws IllegalStateException when barcodeModule was never set, because it has no default.
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      // Defaults are created only in build(), so a module set explicitly always wins over the
      // default.
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      // The parent is checked last, after defaults are filled in. Without it none of the adapter
      // providers below could supply anything.
      Preconditions.checkBuilderRequirement(barcodeScannerSDKUIComponent, BarcodeScannerSDKUIComponent.class);
      return new DaggerBarcodeCameraComponent(barcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, barcodeScannerSDKUIComponent);
    }
  }

  /**
   * Adapts the parent's barcodeDetector() accessor to Provider so it can be passed to the
   * view-model factory; each get() calls the parent again.
   */
  private static class BarcodeDetectorProvider implements Provider<GalleroBarcodeDetector> {
    private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    BarcodeDetectorProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
      this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
    }

    @Override
    public GalleroBarcodeDetector get() {
      // Throws NullPointerException if the parent returns null, so a null detector never reaches
      // the view model.
      return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.barcodeDetector());
    }
  }

  /**
   * Adapter for the parent's storage accessor, shared by both save use cases through
   * barcodeFileStorageProvider.
   */
  private static class BarcodeFileStorageProvider implements Provider<BarcodeFileStorage> {
    private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    BarcodeFileStorageProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
      this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
    }

    @Override
    public BarcodeFileStorage get() {
      return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.barcodeFileStorage());
    }
  }

  /**
   * Adapter for the parent's image IO accessor, also passed to both save use cases.
   */
  private static class ImageFileIOProcessorProvider implements Provider<ImageFileIOProcessor> {
    private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    ImageFileIOProcessorProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
      this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
    }

    @Override
    public ImageFileIOProcessor get() {
      return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.imageFileIOProcessor());
    }
  }

  /**
   * Adapter for the parent's context, used only to build CheckCameraPermissionUseCase.
   */
  private static class ContextProvider implements Provider<Context> {
    private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    ContextProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
      this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
    }

    @Override
    public Context get() {
      // A null context from the parent throws here, when the permission use case is first created.
      return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.provideContext());
    }
  }
}
