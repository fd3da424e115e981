/*
 * Sends one form-encoded POST from run() and reports the result to the Cordova callback. The body
 * is built first. Then the connection is opened, the headers are set, the body is streamed with a
 * fixed length and the status is read, and read() turns the success or error stream into text. IO
 * and JSON failures report status 0 with the exception's message, and the finally block
 * disconnects the connection on every path.
 */
package com.quaneria.CordovaHTTP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs the params form-encoded, with the headers, and answers the callback with the HTTP status
 * and the body (2xx) or the status and the error body (any other status).
 */
public class CordovaHttpPost implements Runnable {

    private final String urlString;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final CallbackContext callbackContext;

    public CordovaHttpPost(String urlString, Map<String, String> params, Map<String, String> headers,
                           CallbackContext callbackContext) {
        this.urlString = urlString;
        this.params = params;
        this.headers = headers;
        this.callbackContext = callbackContext;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are joined with '&' in the map's iteration order, with key and value each
            // URL-encoded as UTF-8; for example {q: "a b", n: "1&2"} becomes "q=a+b&n=1%262".
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // This is set before the header loop because setRequestProperty replaces an existing
            // value, so a caller's own Content-Type wins.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // This must be called before getOutputStream. The body is then streamed with a
            // Content-Length of body.length instead of being buffered, and writing a different
            // number of bytes makes the request fail with an IOException.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }

            int status = connection.getResponseCode();
            JSONObject response = new JSONObject();
            response.put("status", status);
            // Only 200 to 299 count as success: 201 answers with "data", while 304, 404 or 500
            // answer with "error" and the same status field.
            if (status >= 200 && status < 300) {
                response.put("data", read(connection.getInputStream()));
                callbackContext.success(response);
            } else {
                // getErrorStream returns null when the server sent no error body, which read()
                // turns into an empty string.
                response.put("error", read(connection.getErrorStream()));
                callbackContext.error(response);
            }
        } catch (IOException | JSONException e) {
            JSONObject response = new JSONObject();
            try {
                response.put("status", 0);
                // String.valueOf turns a null message into the text "null", because JSONObject.put
                // with a null value would remove the key instead of storing it.
                response.put("error", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
            }
            callbackContext.error(response);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Collects the whole stream before decoding, so a multi-byte UTF-8 character split across two
     * 4096-byte reads comes out intact. A null stream yields "", and the stream is closed on
     * return.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
