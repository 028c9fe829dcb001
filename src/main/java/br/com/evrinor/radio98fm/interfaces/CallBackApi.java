/*
 * Callback for an API request, receiving a JSON result and a Volley error.
 */
package br.com.evrinor.radio98fm.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface CallBackApi {
    void complete(JSONObject result, VolleyError error);
}
