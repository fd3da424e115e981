/*
 * Supplies a new IDispatchersProvider on each call, whose io dispatcher is Kotlin's shared
 * Dispatchers.IO.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import kotlinx.coroutines.Dispatchers

@Module
class DispatchersModule {
    @Provides
    fun provideDispatchers(): IDispatchersProvider = object : IDispatchersProvider {
        override val io = Dispatchers.IO
    }
}
