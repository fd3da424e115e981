/*
 * Handles the Cordova "post" action by reading a URL, a JSON body string, a header object, a key
 * and a value to sign from the argument array. It computes an optional HMAC-SHA256 signature
 * header, merges in the caller's headers, and hands a CordovaHttpPost task to Cordova's thread
 * pool.
 */
package com.quaneria.CordovaHTTP;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaHttpPlugin extends CordovaPlugin {

  private static final String TAG = "CordovaHTTP";

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    Log.d(TAG, "action = '" + action + "'");
    // Matching is case-insensitive, so "POST" is accepted; any other action reaches the error
    // reply below.
    if (action.equalsIgnoreCase("post")) {
      try {
        // The arguments contain the secret key, so only their count is logged
        Log.d(TAG, "args count = " + args.length());
        String url = args.getString(0);
        String params = args.getString(1);
        JSONObject headers = args.getJSONObject(2);
        String secret_key = args.getString(3);
        String shaValue = args.getString(4);

        Log.d(TAG, "params = " + params);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("json", params);

        HashMap<String, String> hashHeaders = new HashMap<String, String>();
        Iterator<?> keys = headers.keys();

        // Add hash to headers
        if (secret_key != null && secret_key.trim().length() > 0 && shaValue != null && shaValue.trim().length() > 0){
            Mac mac = null;
            try {
                mac = Mac.getInstance("HmacSHA256");
                SecretKeySpec secret_key_spec = new SecretKeySpec(secret_key.getBytes("UTF-8")
                        , "HmacSHA256");
                mac.init(secret_key_spec);
                byte[] digest = mac.doFinal(shaValue.getBytes("UTF-8"));
                // Base64.DEFAULT ends its output with a newline, which the trim below strips
                // before the value is used as a header.
                String hash_value = Base64.encodeToString(digest, Base64.DEFAULT);
                hashHeaders.put("X-Api-Key-Signature", hash_value.trim());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Caller headers are put after the signature, so a caller header named exactly
        // X-Api-Key-Signature replaces the computed one.
        while(keys.hasNext()) {
          String key = (String)keys.next();
          String value = headers.getString(key);
          hashHeaders.put(key, value);
          Log.d(TAG, "header " + key);
        }

        CordovaHttpPost task = new CordovaHttpPost(url, map, hashHeaders, callbackContext);
        cordova.getThreadPool().execute(task);

        // Returns at once, so the request runs off the calling thread.
        return true;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      Log.d(TAG, "Unknown action = '" + action + "'");
    }
    // A JSONException from reading the arguments also ends here, so malformed arguments get the
    // same "Unknown action" error and false.
    callbackContext.error("Unknown action: " + action);
    return false;
  }

}
