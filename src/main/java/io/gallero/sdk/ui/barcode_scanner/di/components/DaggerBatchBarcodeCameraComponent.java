/*
 * Wires up the batch barcode camera screen. A builder collects modules plus a parent
 * BarcodeScannerSDKUIComponent, and the constructor then builds a graph of providers once, in
 * dependency order. Objects owned by the parent (detector, file storage, image IO processor,
 * context, camera UI settings) are fetched from it on every request through small wrapper
 * providers. The three view models, the BarcodeScanningSession holder, the mapper and the view
 * model factory are cached per component instance. Injecting a BatchBarcodeCameraFragment gives it
 * the parent's camera UI settings and a ViewModelProvider.Factory built from a class-to-provider
 * map of the three view models.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule_ProvideDispatchersFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule_ProvidePermissionViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.barcode_scanner.view.barcode.batch.BatchBarcodeCameraFragment;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel;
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

/**
 * Instances are only created through builder(). Each instance builds its own DoubleCheck caches in
 * initialize, so two components never share view models or the session holder.
 */
public final class DaggerBatchBarcodeCameraComponent implements BatchBarcodeCameraComponent {

    /**
     * Kept after construction because inject reads camera UI settings from it; the wrapper
     * providers hold their own reference taken from the builder.
     */
    private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    // ViewModels

    private Provider<ViewModel> barcodeCameraViewModelProvider;

    /**
     * Held as Provider<ViewModel>, the value type the class-keyed map at the end of initialize
     * requires.
     */
    private Provider<ViewModel> provideBatchBarcodeListViewModelProvider;

    private Provider<ViewModel> permissionViewModelProvider;

    /**
     * Not cached: each get() calls into DispatchersModule again, so the camera and list view
     * models each receive whatever that call returns.
     */
    private Provider<IDispatchersProvider> dispatchersProvider;

    private Provider<FormattedBarcodeDataMapper>
            provideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseProvider;

    /**
     * Cached with DoubleCheck, so within one component the camera view model and the batch list
     * view model are both built from the same BarcodeScanningSession.
     */
    private Provider<BarcodeScanningSession>
            provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider;

    /**
     * Cached, so every inject on this component hands out the same factory object.
     */
    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    /**
     * Maps each view model class to its cached provider.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
            mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<GalleroBarcodeDetector> barcodeDetectorProvider;

    private Provider<BarcodeFileStorage> barcodeFileStorageProvider;

    private Provider<ImageFileIOProcessor>
            imageFileIOProcessorProvider;

    /**
     * An unscoped factory: every get() builds a new use case from the storage and IO processor
     * wrapper providers.
     */
    private Provider<SaveBarcodeTakenPictureUseCase>
            saveBarcodeTakenPictureUseCaseProvider;

    private Provider<SaveBarcodePreviewFrameUseCase>
            saveBarcodePreviewFrameUseCaseProvider;

    private Provider<CheckCameraPermissionUseCase>
            checkCameraPermissionUseCaseProvider;

    /**
     * Assigned inside the CheckCameraPermissionUseCase_Factory.create call in initialize rather
     * than in a statement of its own.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Private, so only Builder.build() calls it, after the required inputs are checked and default
     * modules are filled in.
     */
    private DaggerBatchBarcodeCameraComponent(Builder builder) {
        this.barcodeScannerSDKUIComponent = builder.barcodeScannerSDKUIComponent;

        initialize(builder);
    }

    /**
     * Order matters here. Each factory create call stores the provider references it is given, so
     * a provider field must be assigned before it is passed in. Otherwise the dependent factory
     * would hold null and fail on its first get(). For example,
     * saveBarcodeTakenPictureUseCaseProvider needs barcodeFileStorageProvider and
     * imageFileIOProcessorProvider, which are set just before it.
     */
    private void initialize(final Builder builder) {
        this.barcodeDetectorProvider =
                new DaggerBatchBarcodeCameraComponent.BarcodeDetectorProvider(
                        builder.barcodeScannerSDKUIComponent);
        this.barcodeFileStorageProvider =
                new DaggerBatchBarcodeCameraComponent.BarcodeFileStorageProvider(
                        builder.barcodeScannerSDKUIComponent);
        this.imageFileIOProcessorProvider =
                new DaggerBatchBarcodeCameraComponent.ImageFileIOProcessorProvider(
                        builder.barcodeScannerSDKUIComponent);
        this.saveBarcodeTakenPictureUseCaseProvider =
                SaveBarcodeTakenPictureUseCase_Factory.create(
                        barcodeFileStorageProvider, imageFileIOProcessorProvider);
        this.saveBarcodePreviewFrameUseCaseProvider =
                SaveBarcodePreviewFrameUseCase_Factory.create(
                        barcodeFileStorageProvider, imageFileIOProcessorProvider);
        // Built before both view model providers because both take it as a dependency; DoubleCheck
        // keeps the first instance and returns it from then on.
        this.provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider =
                DoubleCheck.provider(
                        BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory
                                .create(builder.barcodeModule));
        this.dispatchersProvider =
                DispatchersModule_ProvideDispatchersFactory.create(
                        builder.dispatchersModule);
        // DoubleCheck caches the camera view model, so repeated lookups through the factory return
        // one instance per component.
        this.barcodeCameraViewModelProvider =
                DoubleCheck.provider(
                        BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(
                                builder.barcodeModule,
                                barcodeDetectorProvider,
                                saveBarcodeTakenPictureUseCaseProvider,
                                saveBarcodePreviewFrameUseCaseProvider,
                                provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider,
                                dispatchersProvider));
        // The cached mapper is passed only to the batch list view model in this component.
        this.provideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseProvider =
                DoubleCheck.provider(
                        BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseFactory
                                .create(builder.batchBarcodeModule));
        this.provideBatchBarcodeListViewModelProvider =
                DoubleCheck.provider(
                        BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory.create(
                                builder.batchBarcodeModule,
                                provideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseProvider,
                                provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider,
                                dispatchersProvider));
        // The context wrapper is created and stored in provideContextProvider within the same
        // expression that passes it to the permission use case factory.
        this.checkCameraPermissionUseCaseProvider =
                CheckCameraPermissionUseCase_Factory.create(
                        provideContextProvider
                        = new DaggerBatchBarcodeCameraComponent.ContextProvider(
                                builder.barcodeScannerSDKUIComponent));
        // The permission view model is cached; the use case behind it is not.
        this.permissionViewModelProvider =
                DoubleCheck.provider(
                        PermissionsModule_ProvidePermissionViewModelFactory.create(
                                builder.permissionsModule, checkCameraPermissionUseCaseProvider));
        // builder(3) sizes the map for exactly the three entries put below. A view model class
        // missing from this map has no provider in this component, so adding a view model needs
        // both a provider field and a put here.
        this.mapOfClassOfAndProviderOfViewModelProvider =
                MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3)
                        .put(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider)
                        .put(BatchBarcodeListViewModel.class, provideBatchBarcodeListViewModelProvider)
                        .put(PermissionViewModel.class, permissionViewModelProvider)
                        .build();
        // Built last, because it needs the finished map.
        this.bindViewModelFactoryProvider =
                DoubleCheck.provider(
                        ViewModelFactoryModule_BindViewModelFactoryFactory.create(
                                builder.viewModelFactoryModule,
                                mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Delegates to the private helper and discards the instance it returns.
     */
    @Override
    public void inject(BatchBarcodeCameraFragment batchBarcodeCameraFragment) {
        injectBatchBarcodeCameraFragment(batchBarcodeCameraFragment);
    }

    /**
     * Sets camera UI settings first, then the factory. The settings come from the parent and are
     * checked, so a null from cameraUiSettings() throws NullPointerException before any factory is
     * injected.
     */
    private BatchBarcodeCameraFragment injectBatchBarcodeCameraFragment(
            BatchBarcodeCameraFragment instance) {
        BaseFragment_MembersInjector.injectCameraUiSettings(
                instance,
                Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.cameraUiSettings()));
        // The first inject creates the cached factory, and later injects on this component reuse
        // it.
        BaseBarcodeCameraFragment_MembersInjector.injectFactory(
                instance, bindViewModelFactoryProvider.get());
        return instance;
    }

    /**
     * Set modules on the returned builder, then call build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter rejects null with NullPointerException and returns the builder for chaining.
     * Calling the same setter again replaces the earlier value.
     */
    public static final class Builder {
        private BarcodeModule barcodeModule;

        private BatchBarcodeModule batchBarcodeModule;

        private ViewModelFactoryModule viewModelFactoryModule;

        private PermissionsModule permissionsModule;

        private DispatchersModule dispatchersModule;

        private BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

        private Builder() {
        }

        public Builder barcodeModule(BarcodeModule barcodeModule) {
            this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
            return this;
        }

        public Builder batchBarcodeModule(BatchBarcodeModule batchBarcodeModule) {
            this.batchBarcodeModule = Preconditions.checkNotNull(batchBarcodeModule);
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

        /**
         * BarcodeModule, BatchBarcodeModule and the parent component are required, and
         * checkBuilderRequirement throws IllegalStateException if any is missing. The other three
         * modules fall back to new no-argument instances written into the builder, so a second
         * build() reuses them. For example,
         * builder().barcodeModule(m).batchBarcodeModule(b).barcodeScannerSDKUIComponent(p).build()
         * succeeds with default ViewModelFactoryModule, PermissionsModule and DispatchersModule.
         */
        public BatchBarcodeCameraComponent build() {
            Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
            Preconditions.checkBuilderRequirement(batchBarcodeModule, BatchBarcodeModule.class);
            if (viewModelFactoryModule == null) {
                this.viewModelFactoryModule = new ViewModelFactoryModule();
            }
            if (permissionsModule == null) {
                this.permissionsModule = new PermissionsModule();
            }
            if (dispatchersModule == null) {
                this.dispatchersModule = new DispatchersModule();
            }
            Preconditions.checkBuilderRequirement(
                    barcodeScannerSDKUIComponent, BarcodeScannerSDKUIComponent.class);
            return new DaggerBatchBarcodeCameraComponent(this);
        }
    }

    /**
     * Exposes the parent's barcodeDetector() as a Provider without caching. Every get() asks the
     * parent again and throws NullPointerException if it returns null.
     */
    private static class BarcodeDetectorProvider
            implements Provider<GalleroBarcodeDetector> {

        private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

        BarcodeDetectorProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
            this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
        }

        @Override
        public GalleroBarcodeDetector get() {
            return Preconditions.checkNotNullFromComponent(
                    barcodeScannerSDKUIComponent.barcodeDetector());
        }
    }

    /**
     * Exposes the parent's barcodeFileStorage() to both save use cases; every get() asks the
     * parent again, and a null result throws NullPointerException.
     */
    private static class BarcodeFileStorageProvider
            implements Provider<BarcodeFileStorage> {

        private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

        BarcodeFileStorageProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
            this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
        }

        @Override
        public BarcodeFileStorage get() {
            return Preconditions.checkNotNullFromComponent(
                    barcodeScannerSDKUIComponent.barcodeFileStorage());
        }
    }

    /**
     * Exposes the parent's imageFileIOProcessor() to both save use cases, with the same uncached,
     * null-checked lookup on each get().
     */
    private static class ImageFileIOProcessorProvider
            implements Provider<ImageFileIOProcessor> {

        private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

        ImageFileIOProcessorProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
            this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
        }

        @Override
        public ImageFileIOProcessor get() {
            return Preconditions.checkNotNullFromComponent(
                    barcodeScannerSDKUIComponent.imageFileIOProcessor());
        }
    }

    /**
     * Supplies the parent's Context to CheckCameraPermissionUseCase. Like the other wrappers it
     * does not cache and rejects a null result.
     */
    private static class ContextProvider implements Provider<Context> {

        private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

        ContextProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
            this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNullFromComponent(
                    barcodeScannerSDKUIComponent.provideContext());
        }
    }
}
