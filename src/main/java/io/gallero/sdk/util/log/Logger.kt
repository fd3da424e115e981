package io.gallero.sdk.util.log

interface Logger {
    /** Logs the calling method's name. */
    fun logMethod()
    fun logException(e: Throwable)
    fun e(tag: String, message: String)
}
