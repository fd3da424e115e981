package io.gallero.sdk.ui.utils

/**
 * A one-off navigation event a view model sends its screen.
 */
interface Event
