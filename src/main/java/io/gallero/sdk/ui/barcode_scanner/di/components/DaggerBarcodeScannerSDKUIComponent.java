/*
 * Hands the SDK core's objects on to the scanner screens. Builder takes the core component, which
 * is required; each accessor asks the core again and rejects a null.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components;

import android.content.Context;

import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;

/**
 * Forwarding means the core decides the identity of what a screen gets. GalleroBarcodeScannerSDK's
 * component returns the same instances on each call, so screens share one detector and its
 * settings.
 */
public final class DaggerBarcodeScannerSDKUIComponent implements BarcodeScannerSDKUIComponent {
  private final GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent;

  /**
   * The constructor is private, so instances come only from Builder.build, after the core has been
   * checked.
   */
  private DaggerBarcodeScannerSDKUIComponent(
      GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponentParam) {
    this.galleroBarcodeScannerSDKComponent = galleroBarcodeScannerSDKComponentParam;
  }

  /**
   * Each call gives a fresh Builder with no component set.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public GalleroBarcodeDetector barcodeDetector() {
    // The rejection is a NullPointerException raised here, before the object reaches a screen.
    return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.barcodeDetector());
  }

  @Override
  public BarcodeFileStorage barcodeFileStorage() {
    return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.barcodeFileStorage());
  }

  @Override
  public ImageFileIOProcessor imageFileIOProcessor() {
    return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.imageFileIOProcessor());
  }

  @Override
  public Context provideContext() {
    return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.provideContext());
  }

  @Override
  public CameraUiSettings cameraUiSettings() {
    return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.cameraUiSettings());
  }

  /**
   * build does not reset the Builder, so the same builder can build again with the same core.
   */
  public static final class Builder {
    private GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent;

    private Builder() {
    }

    public Builder galleroBarcodeScannerSDKComponent(
        GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent) {
      // A null argument fails at this setter, before build; a second call replaces the first
      // component.
      this.galleroBarcodeScannerSDKComponent = Preconditions.checkNotNull(galleroBarcodeScannerSDKComponent);
      return this;
    }

    public BarcodeScannerSDKUIComponent build() {
      // Throws IllegalStateException when the setter above was never called.
      Preconditions.checkBuilderRequirement(galleroBarcodeScannerSDKComponent, GalleroBarcodeScannerSDKComponent.class);
      return new DaggerBarcodeScannerSDKUIComponent(galleroBarcodeScannerSDKComponent);
    }
  }
}
