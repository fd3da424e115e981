/*
 * attachViewModel wires the clear and submit buttons to a BatchBarcodeListViewModel and collects
 * its items. Each new list redraws the count, the empty view, the button states and the rows
 * through showItems. Most setters change text or colours and then redraw, so they work before or
 * after attaching.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding
import io.gallero.sdk.ui.base.R
import kotlinx.coroutines.launch

/**
 * The batch scanner's bottom sheet: its peek shows how many barcodes were scanned; opened, it
 * lists them with the clear and submit buttons.
 */
class BatchBarcodeListView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val listBinding = GalleroSdkBatchBarcodeListViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null falls back to the plural resource.
     */
    private var itemsCountTextPlaceholder: String? = null
    private var itemsLoadingText = context.getString(R.string.batch_barcode_item_fetching)
    /**
     * Starts as the colour the layout gives the count text; the rows use it.
     */
    private var primaryColor = listBinding.batchBarcodeCodesCount.currentTextColor
    private var items: List<BatchBarcodeListViewModel.Item> = emptyList()

    init {
        listBinding.batchBarcodeBottomPeekView.setOnClickListener {
            listBinding.batchBarcodeBottomContentView.isVisible = !listBinding.batchBarcodeBottomContentView.isVisible
        }
    }

    /**
     * The view must be attached, because findViewTreeLifecycleOwner()!! throws without a lifecycle
     * owner. items is a StateFlow, so the current list is drawn at once, and collection ends with
     * that owner's lifecycle scope.
     */
    fun attachViewModel(viewModel: BatchBarcodeListViewModel) {
        listBinding.batchBarcodeClearButton.setOnClickListener { viewModel.clear() }
        listBinding.batchBarcodeSubmitButton.setOnClickListener { viewModel.onFinishCurrentState() }
        findViewTreeLifecycleOwner()!!.lifecycleScope.launch {
            viewModel.items.collect {
                items = it
                showItems()
            }
        }
    }

    private fun showItems() {
        val count = items.size
        // With "%d codes" and 3 items this gives "3 codes"; without a placeholder, the plural
        // resource picks the form by count.
        listBinding.batchBarcodeCodesCount.text = itemsCountTextPlaceholder?.format(count)
            ?: resources.getQuantityString(R.plurals.batch_barcode_items_count, count, count)
        listBinding.batchBarcodeVerticalEmptyView.isVisible = count == 0
        // An empty list disables submit and clear.
        listBinding.batchBarcodeSubmitButton.isEnabled = count > 0
        listBinding.batchBarcodeClearButton.isEnabled = count > 0
        val rows = listBinding.batchBarcodeVerticalRecyclerView
        // The rows are rebuilt from scratch on every redraw.
        rows.removeAllViews()
        items.forEach { item ->
            rows.addView(TextView(context).apply {
                // A null formatted value shows the loading text until the mapper fills it in.
                text = item.formattedData ?: itemsLoadingText
                setTextColor(primaryColor)
                setPadding(0, 8, 0, 8)
            })
        }
    }

    /** Closes the opened sheet; false when it was closed already. */
    fun onBackPressed(): Boolean {
        if (!listBinding.batchBarcodeBottomContentView.isVisible) {
            return false
        }
        listBinding.batchBarcodeBottomContentView.isVisible = false
        return true
    }

    fun setBottomSheetBackgroundColor(color: Int) {
        listBinding.root.setBackgroundColor(color)
    }

    fun setBottomSheetPrimaryColor(color: Int) {
        // This also colours the count, so a later setItemsCountTextColor overrides it, and this
        // call overrides an earlier one.
        primaryColor = color
        listBinding.batchBarcodeCodesCount.setTextColor(color)
        listBinding.batchBarcodeVerticalEmptyView.setTextColor(color)
        listBinding.batchBarcodeClearButton.setTextColor(color)
        showItems()
    }

    /** A format string with the count, such as "%d codes". */
    fun setItemsCountTextPlaceholder(placeholder: String) {
        itemsCountTextPlaceholder = placeholder
        showItems()
    }

    fun setItemsCountTextColor(color: Int) {
        listBinding.batchBarcodeCodesCount.setTextColor(color)
    }

    fun setItemsLoadingText(text: String) {
        itemsLoadingText = text
        showItems()
    }
}
