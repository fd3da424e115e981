// View binding for layout gallero_sdk_batch_barcode_list_view, written as the generated ones are.
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.gallero.sdk.ui.barcode.R;

/**
 * Holds the views of the batch list layout, found once when the binding is made; all ids come from
 * io.gallero.sdk.ui.barcode.R.
 */
public final class GalleroSdkBatchBarcodeListViewBinding {
  public final LinearLayout root;

  public final View batchBarcodeBottomPeekView;

  public final TextView batchBarcodeCodesCount;

  public final View batchBarcodeBottomContentView;

  /**
   * Typed as a LinearLayout; the layout must declare this id with that kind of view, or the
   * constructor throws ClassCastException.
   */
  public final LinearLayout batchBarcodeVerticalRecyclerView;

  public final TextView batchBarcodeVerticalEmptyView;

  public final Button batchBarcodeClearButton;

  public final Button batchBarcodeSubmitButton;

  /**
   * An id the layout lacks leaves its field null instead of failing here.
   */
  private GalleroSdkBatchBarcodeListViewBinding(LinearLayout root) {
    this.root = root;
    this.batchBarcodeBottomPeekView = root.findViewById(R.id.batch_barcode_bottom_peek_view);
    this.batchBarcodeCodesCount = root.findViewById(R.id.batch_barcode_codes_count);
    this.batchBarcodeBottomContentView = root.findViewById(R.id.batch_barcode_bottom_content_view);
    this.batchBarcodeVerticalRecyclerView = root.findViewById(R.id.batch_barcode_vertical_recycler_view);
    this.batchBarcodeVerticalEmptyView = root.findViewById(R.id.batch_barcode_vertical_empty_view);
    this.batchBarcodeClearButton = root.findViewById(R.id.batch_barcode_clear_button);
    this.batchBarcodeSubmitButton = root.findViewById(R.id.batch_barcode_submit_button);
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The root is inflated detached, taking layout parameters from parent, and is added to parent
   * only when attachToParent is true, which then needs a non-null parent. The root must be a
   * LinearLayout.
   */
  public static GalleroSdkBatchBarcodeListViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_batch_barcode_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GalleroSdkBatchBarcodeListViewBinding((LinearLayout) root);
  }
}
