/*
 * Supplies one coroutine dispatcher through injection; DispatchersModule binds it to
 * Dispatchers.IO.
 */
package io.gallero.sdk.ui.coroutines

import kotlinx.coroutines.CoroutineDispatcher

interface IDispatchersProvider {
    /** For file work. */
    val io: CoroutineDispatcher
}
