package br.com.evrinor.radio98fm.singleton;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue. init must run (CoreApplication does it) before
 * getRequestQueue is read.
 */
public class VolleySingleton {
    private static VolleySingleton _instance;
    private static RequestQueue _requestQueue;

    private VolleySingleton() {
    }

    public static VolleySingleton getInstance() {
        if (_instance == null) {
            _instance = new VolleySingleton();
        }
        return _instance;
    }

    public static void init(Context context) {
        _requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static RequestQueue getRequestQueue() {
        return _requestQueue;
    }
}
