/*
 * Barcodes flow from the scanning session into onBarcodesScanned. It appends unseen barcodes as
 * items without text, sends NewBarcodesProcessed, and starts one coroutine per barcode that runs
 * the mapper on the io dispatcher and fills that item in. The list lives in a StateFlow that the
 * view collects.
 */
package io.gallero.sdk.ui.view.barcode.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.configuration.IBarcodeFilter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The batch scanner's list: each new barcode of the scanning session enters it once, with the
 * text its formatted data mapper makes of it.
 */
class BatchBarcodeListViewModel(
    private val formattedBarcodeDataMapper: FormattedBarcodeDataMapper,
    barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel() {

    /** [formattedData] is null while the mapper works on it. */
    class Item(val barcodeItem: BarcodeItem, val formattedData: String?)

    private val listItems = MutableStateFlow<List<Item>>(emptyList())
    val items: StateFlow<List<Item>> = listItems

    private val events = Channel<Event>(Channel.UNLIMITED)
    val navEvents: Flow<Event> = events.receiveAsFlow()

    /**
     * Applies only to barcodes that arrive after it is set; items already listed stay.
     */
    private var barcodeFilter: IBarcodeFilter? = null

    init {
        viewModelScope.launch {
            barcodeScanningSession.scans.collect { onBarcodesScanned(it) }
        }
    }

    fun setBarcodeFilter(filter: IBarcodeFilter) {
        barcodeFilter = filter
    }

    private fun onBarcodesScanned(barcodes: List<BarcodeItem>) {
        val known = listItems.value.map { it.barcodeItem }
        // For example, if the list holds A and the scan is [A, B, B], distinct gives [A, B]; A is
        // known, so only B is added. Matching uses BarcodeItem equality.
        val newBarcodes = barcodes.distinct().filter { it !in known && barcodeFilter?.acceptsBarcode(it) ?: true }
        if (newBarcodes.isEmpty()) {
            return
        }
        // update applies the change atomically against the formatting coroutines' own updates.
        listItems.update { it + newBarcodes.map { barcode -> Item(barcode, null) } }
        events.trySend(BatchBarcodeNavEvent.NewBarcodesProcessed)
        newBarcodes.forEach { barcode ->
            viewModelScope.launch {
                val formatted = withContext(dispatchersProvider.io) { formattedBarcodeDataMapper.decodeFormattedData(barcode) }
                // Matches against the list as it is at that moment; if clear ran meanwhile,
                // nothing matches and the barcode is not added back.
                listItems.update { list -> list.map { if (it.barcodeItem == barcode) Item(barcode, formatted) else it } }
            }
        }
    }

    fun clear() {
        // Pending formatting coroutines are not cancelled; their updates find nothing to replace.
        listItems.value = emptyList()
    }

    /** Ends the scanning with the list as it stands. */
    fun onFinishCurrentState() {
        // Items still being formatted are included; only their BarcodeItems are sent.
        events.trySend(BatchBarcodeNavEvent.BarcodesScanFinished(listItems.value.map { it.barcodeItem }))
    }
}
