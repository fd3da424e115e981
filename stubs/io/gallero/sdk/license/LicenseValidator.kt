/*
 * Stand-in for the SDK maker's licence validation, which cannot be had here, and for which no key
 * exists. It always refuses: no key, setting or date makes it answer otherwise.
 */
package io.gallero.sdk.license

import android.app.Application

object LicenseValidator {
    @Suppress("UNUSED_PARAMETER")
    fun isLicenseValid(application: Application): Boolean = false
}
