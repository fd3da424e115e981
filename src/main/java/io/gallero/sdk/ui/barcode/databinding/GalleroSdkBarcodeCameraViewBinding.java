// View binding for layout gallero_sdk_barcode_camera_view, written as the generated ones are.
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.gallero.sdk.camera.GalleroCameraView;
import io.gallero.sdk.ui.base.R;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.view.CheckableImageButton;

/**
 * Finds each view of the camera layout once, in the constructor. The ids come from three R
 * classes: the imported io.gallero.sdk.ui.base.R for cancelBtn, and the fully named barcode and
 * ui.barcode ones for the rest.
 */
public final class GalleroSdkBarcodeCameraViewBinding {
  public final FrameLayout root;

  public final GalleroCameraView galleroCameraView;

  public final FinderOverlayView finderOverlay;

  public final TextView finderDescription;

  public final LinearLayout cameraTopToolbar;

  public final Button cancelBtn;

  public final CheckableImageButton flashIcon;

  /**
   * findViewById casts to each field's type, so a view of another kind throws ClassCastException,
   * and an id absent from the layout leaves the field null.
   */
  private GalleroSdkBarcodeCameraViewBinding(FrameLayout root) {
    this.root = root;
    this.galleroCameraView = root.findViewById(io.gallero.sdk.barcode.R.id.gallero_camera_view);
    this.finderOverlay = root.findViewById(io.gallero.sdk.barcode.R.id.finder_overlay);
    this.finderDescription = root.findViewById(io.gallero.sdk.ui.barcode.R.id.finder_description);
    this.cameraTopToolbar = root.findViewById(io.gallero.sdk.ui.barcode.R.id.cameraTopToolbar);
    this.cancelBtn = root.findViewById(R.id.cancelBtn);
    this.flashIcon = root.findViewById(io.gallero.sdk.ui.barcode.R.id.flash_icon);
  }

  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself when asked. In that case parent must be non-null, and a root that is not a
   * FrameLayout fails the cast.
   */
  public static GalleroSdkBarcodeCameraViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(io.gallero.sdk.ui.barcode.R.layout.gallero_sdk_barcode_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GalleroSdkBarcodeCameraViewBinding((FrameLayout) root);
  }
}
