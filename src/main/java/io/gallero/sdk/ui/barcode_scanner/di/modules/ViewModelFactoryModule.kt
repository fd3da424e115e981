/*
 * Each requested view model class is built by the provider mapped to it.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import javax.inject.Provider

/**
 * Makes the view models a component's map provides.
 */
@Module
class ViewModelFactoryModule {
    @Provides
    fun bindViewModelFactory(
        providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
    ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // The lookup uses the exact class as key, so a class missing from the map throws
        // IllegalArgumentException. cast throws ClassCastException if the provider returns another
        // type.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.cast(providers[modelClass]?.get() ?: throw IllegalArgumentException("No view model $modelClass"))!!
    }
}
