/*
 * Sealed, so a when over Cancel and InvalidLicense can be exhaustive.
 */
package io.gallero.sdk.ui.utils

sealed class CommonNavigationEvent : Event {
    object Cancel : CommonNavigationEvent()
    object InvalidLicense : CommonNavigationEvent()
}
