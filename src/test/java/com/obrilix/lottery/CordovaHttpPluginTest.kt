/*
 * Runs the app's Cordova HTTP plug-in in a Robolectric MainActivity against a real server on
 * 127.0.0.1. JUnit makes a new instance for each test, so every test has its own server, received
 * list and status, and @After stops the server. post() drives the post action and returns its one
 * callback result.
 */
package com.obrilix.lottery

import android.util.Base64
import com.sun.net.httpserver.HttpServer
import org.apache.cordova.PluginResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowServiceWorkerController::class])
class CordovaHttpPluginTest {

    /**
     * One request as the server saw it; each header value is null when the request lacked that
     * header.
     */
    private class Received(val body: String, val signature: String?, val custom: String?)

    private val received = mutableListOf<Received>()
    private var status = 200
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/post") { exchange ->
            received.add(Received(
                exchange.requestBody.readBytes().toString(Charsets.UTF_8),
                exchange.requestHeaders.getFirst("X-Api-Key-Signature"),
                exchange.requestHeaders.getFirst("X-Custom")
            ))
            // Any status other than 200 answers "broken", which the error test expects to get back
            // as the error text.
            val answer = (if (status == 200) "ok-body" else "broken").toByteArray()
            exchange.sendResponseHeaders(status, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/post"

    @After
    fun stop() = server.stop(0)

    private fun post(secret: String): PluginResult {
        val (_, plugin) = startPlugin("CordovaHttpPlugin")
        val callback = RecordingCallback()
        // The arguments in the order the post action reads them: URL, JSON text, extra headers,
        // secret, and the text the signature is computed over.
        val accepted = plugin.execute(
            "post", args(url, "{\"draw\":7}", JSONObject().put("X-Custom", "yes"), secret, "payload"), callback
        )
        // This only shows the action was accepted; the answer comes through the callback, which
        // next() waits up to 10 seconds for.
        assertEquals(true, accepted)
        return callback.next()
    }

    @Test
    fun postSendsFormSignatureAndHeadersAndAnswersStatusAndBody() {
        val result = post("secret")
        assertEquals(PluginResult.Status.OK.ordinal, result.status)
        val response = JSONObject(result.message)
        assertEquals(200, response.getInt("status"))
        assertEquals("ok-body", response.getString("data"))

        val request = received.single()
        // The JSON travels form-encoded under the key json, so the raw body is URL-decoded before
        // it is compared.
        assertEquals("json={\"draw\":7}", URLDecoder.decode(request.body, "UTF-8"))
        assertEquals("yes", request.custom)
        // The expected signature is the HMAC-SHA256 of "payload" keyed with "secret", in Base64
        // without line wraps.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("secret".toByteArray(), "HmacSHA256")) }
        assertEquals(Base64.encodeToString(mac.doFinal("payload".toByteArray()), Base64.NO_WRAP), request.signature)
    }

    @Test
    fun serverErrorReachesErrorCallbackWithItsStatus() {
        status = 500
        val result = post("secret")
        assertEquals(PluginResult.Status.ERROR.ordinal, result.status)
        val response = JSONObject(result.message)
        assertEquals(500, response.getInt("status"))
        assertEquals("broken", response.getString("error"))
    }

    @Test
    fun blankSecretSendsNoSignature() {
        // Two spaces count as blank: the request is still sent, only without the signature header.
        post("  ")
        assertNull(received.single().signature)
    }

    @Test
    fun unknownActionIsRefused() {
        val (_, plugin) = startPlugin("CordovaHttpPlugin")
        val callback = RecordingCallback()
        // An unknown action makes execute return false, yet the callback still gets an error that
        // names the action.
        assertFalse(plugin.execute("get", args(), callback))
        val result = callback.next()
        assertEquals(PluginResult.Status.ERROR.ordinal, result.status)
        assertEquals("Unknown action: get", result.strMessage)
    }
}
