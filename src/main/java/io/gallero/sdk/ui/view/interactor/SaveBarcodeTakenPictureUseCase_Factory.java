/*
 * Dagger factory for SaveBarcodeTakenPictureUseCase, the use case that stores a taken JPEG in
 * barcode storage. It holds providers for the storage and the image writer rather than their
 * instances.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

public final class SaveBarcodeTakenPictureUseCase_Factory implements Factory<SaveBarcodeTakenPictureUseCase> {
  private final Provider<BarcodeFileStorage> barcodeFileStorageProvider;

  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public SaveBarcodeTakenPictureUseCase_Factory(Provider<BarcodeFileStorage> barcodeFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.barcodeFileStorageProvider = barcodeFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public SaveBarcodeTakenPictureUseCase get() {
    // Both providers are read on each get(), so every call returns a new use case built from
    // whatever the providers supply at that time.
    return new SaveBarcodeTakenPictureUseCase(barcodeFileStorageProvider.get(), imageFileIOProcessorProvider.get());
  }

  /**
   * Only stores the providers; creating the factory resolves nothing.
   */
  public static SaveBarcodeTakenPictureUseCase_Factory create(Provider<BarcodeFileStorage> barcodeFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new SaveBarcodeTakenPictureUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
  }
}
