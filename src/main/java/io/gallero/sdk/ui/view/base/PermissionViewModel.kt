package io.gallero.sdk.ui.view.base

import androidx.lifecycle.ViewModel
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The camera permission's state. Once a request came back refused, the enable button leads to
 * the app's settings, as the system no longer asks.
 */
class PermissionViewModel(private val checkCameraPermissionUseCase: CheckCameraPermissionUseCase) : ViewModel() {

    private val permissionGranted = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)
    /** Emits on every check, so a restarted screen reopens its camera. */
    val cameraPermissionGranted: SharedFlow<Boolean> = permissionGranted

    private val events = Channel<Event>(Channel.UNLIMITED)
    val navEvents: Flow<Event> = events.receiveAsFlow()

    private var refused = false

    fun checkPermission() {
        permissionGranted.tryEmit(checkCameraPermissionUseCase())
    }

    /** After the answer to a permission request. */
    fun cameraPermissionChanged() {
        val granted = checkCameraPermissionUseCase()
        refused = !granted
        permissionGranted.tryEmit(granted)
    }

    fun onEnableCameraClicked() {
        events.trySend(if (refused) PermissionEvents.ShowCameraPermissionSetting else PermissionEvents.RequestCameraPermission)
    }
}
