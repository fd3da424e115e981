package com.obrilix.lottery

import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaActivity
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaWebView
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The host's missing part: Robolectric has no WebView provider, and Cordova's web view client asks
 * it for the service worker controller.
 */
@Implements(ServiceWorkerController::class)
class ShadowServiceWorkerController {
    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): ServiceWorkerController = object : ServiceWorkerController() {
            override fun getServiceWorkerWebSettings(): ServiceWorkerWebSettings = throw UnsupportedOperationException()
            override fun setServiceWorkerClient(client: ServiceWorkerClient?) {}
        }
    }
}

/** Starts the app's MainActivity and returns the plug-in its PluginManager serves under [service]. */
fun startPlugin(service: String): Pair<MainActivity, CordovaPlugin> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val field = CordovaActivity::class.java.getDeclaredField("appView").apply { isAccessible = true }
    val appView = field.get(activity) as CordovaWebView
    return activity to appView.pluginManager.getPlugin(service)
}

/** A CallbackContext that only records what the plug-in answers, as Cordova's bridge would receive it. */
class RecordingCallback : CallbackContext("test-callback", null) {
    val results = LinkedBlockingQueue<PluginResult>()
    override fun sendPluginResult(pluginResult: PluginResult) {
        results.add(pluginResult)
    }

    fun next(): PluginResult = results.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no callback")
}

fun args(vararg values: Any): JSONArray = JSONArray().apply { values.forEach { put(it) } }
