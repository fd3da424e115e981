/*
 * Holds process-wide wrapper state: a lazily built Gson, an Application, a lazily built cached
 * thread pool, a log tag and an optional barcode value filter.
 */
package io.gallero.sdk_wrapper

import android.app.Application
import com.google.gson.Gson
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SBWrapper {

    @JvmStatic
    val gson: Gson by lazy { Gson() }

    /**
     * Must be assigned before any read, or lateinit throws.
     */
    internal lateinit var application: Application

    internal val threadPool: ExecutorService by lazy { Executors.newCachedThreadPool() }

    internal var loggerTag = "GalleroWrapper"

    /**
     * RTU UI specific keys
     */
    const val RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER_KEY = "barcodeValueFilter"
    internal var RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER: Regex? = null
}
