/*
 * The two providers chain: what the mapper provider returns is what the list view model provider
 * receives, along with the scanning session and dispatchers from the component.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel

/**
 * Gives a batch barcode camera fragment its list view model, with the app's formatted data mapper
 * or, without one, the barcode's text.
 */
@Module
class BatchBarcodeModule(private val formattedDataMapper: Class<out FormattedBarcodeDataMapper>?) {

    /**
     * The class is instantiated reflectively through its no-argument constructor, so each call
     * makes a fresh mapper. A class without an accessible no-argument constructor throws at
     * injection time. A null class falls back to the shared TEXT_MAPPER.
     */
    @Provides
    fun provideFormattedBarcodeDataMapper(): FormattedBarcodeDataMapper =
        formattedDataMapper?.getDeclaredConstructor()?.newInstance() ?: TEXT_MAPPER

    @Provides
    fun provideBatchBarcodeListViewModel(
        formattedBarcodeDataMapper: FormattedBarcodeDataMapper,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider,
    ): ViewModel = BatchBarcodeListViewModel(formattedBarcodeDataMapper, barcodeScanningSession, dispatchersProvider)

    private companion object {
        // One stateless instance, reused for every fallback, that returns the item's text
        // unchanged.
        val TEXT_MAPPER = object : FormattedBarcodeDataMapper {
            override fun decodeFormattedData(barcodeItem: BarcodeItem) = barcodeItem.text
        }
    }
}
