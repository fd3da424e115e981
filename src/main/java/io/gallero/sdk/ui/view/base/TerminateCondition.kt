package io.gallero.sdk.ui.view.base

import android.app.Activity

/**
 * Decides whether a screen ends as soon as it starts.
 */
interface TerminateCondition {
    /** The result code to end [activity] with at start, or null to go on. */
    fun terminationResultCode(activity: Activity): Int?
}
