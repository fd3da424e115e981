/*
 * Tell the view to request the camera permission or open the app settings.
 */
package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event

sealed class PermissionEvents : Event {
    object RequestCameraPermission : PermissionEvents()
    object ShowCameraPermissionSetting : PermissionEvents()
}
