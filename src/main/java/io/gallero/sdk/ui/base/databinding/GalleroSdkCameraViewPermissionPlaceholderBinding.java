// View binding for layout gallero_sdk_camera_view_permission_placeholder, written as the generated ones are.
package io.gallero.sdk.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.gallero.sdk.ui.base.R;

public final class GalleroSdkCameraViewPermissionPlaceholderBinding {
  public final LinearLayout root;

  public final ImageView cameraPermissionIcon;

  public final TextView cameraPermissionDescription;

  public final Button enableCameraBtn;

  /**
   * Looks up the three child views once by ID. A layout without one of those IDs leaves that field
   * null rather than failing here.
   */
  private GalleroSdkCameraViewPermissionPlaceholderBinding(LinearLayout root) {
    this.root = root;
    this.cameraPermissionIcon = root.findViewById(R.id.camera_permission_icon);
    this.cameraPermissionDescription = root.findViewById(R.id.camera_permission_description);
    this.enableCameraBtn = root.findViewById(R.id.enable_camera_btn);
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static GalleroSdkCameraViewPermissionPlaceholderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand afterwards, so inflate returns the
    // layout's own root. That root is cast to LinearLayout, and a different root type throws
    // ClassCastException.
    View root = inflater.inflate(R.layout.gallero_sdk_camera_view_permission_placeholder, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return new GalleroSdkCameraViewPermissionPlaceholderBinding((LinearLayout) root);
  }
}
