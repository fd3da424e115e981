package com.obrilix.lottery

import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Not part of the suite: the README's start command. Starts MainActivity and calls one plug-in
 * action the way Cordova's bridge does, from -Dservice, -Daction and -Dargs (a JSON array),
 * printing what the callback received.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowServiceWorkerController::class])
class TryPlugin {
    @Test
    fun call() {
        val (_, plugin) = startPlugin(System.getProperty("service"))
        val callback = RecordingCallback()
        val action = System.getProperty("action")
        val accepted = plugin.execute(action, JSONArray(System.getProperty("args", "[]")), callback)
        println("execute($action) returned $accepted")
        callback.results.poll(10, java.util.concurrent.TimeUnit.SECONDS)?.let {
            println("callback: ${PluginResult.StatusMessages[it.status]}: ${it.message}")
        } ?: println("callback: none")
    }
}
