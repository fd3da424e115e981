/*
 * One shared Logger that writes to Android's Log; getLogger() returns that same object on every
 * call.
 */
package io.gallero.sdk.util.log

import android.util.Log

object LoggerProvider {
    private const val TAG = "GalleroSDK"

    private val logger = object : Logger {
        override fun logMethod() {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                // Index 0 of a new stack trace is logMethod itself, so index 1 is the method that
                // called it.
                val caller = Throwable().stackTrace[1]
                Log.v(TAG, "${caller.className}.${caller.methodName}")
            }
        }

        override fun logException(e: Throwable) {
            Log.e(TAG, e.message, e)
        }

        override fun e(tag: String, message: String) {
            Log.e(tag, message)
        }
    }

    @JvmStatic
    fun getLogger(): Logger = logger
}
