/*
 * Application subclass that sets up process-wide services once at startup, before any activity
 * runs. In order it initialises Realm, Firebase and analytics, the shared Volley queue, Twitter
 * sign-in and the default Realm configuration, then CoreWrapper. It also holds static API and
 * Pusher settings that other classes read.
 */
package br.com.evrinor.radio98fm;

import android.app.Application;

import br.com.evrinor.radio98fm.singleton.AnalyticsSingleton;
import br.com.evrinor.radio98fm.singleton.RealmSingleton;
import br.com.evrinor.radio98fm.singleton.VolleySingleton;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.google.firebase.FirebaseApp;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.realm.Realm;

public class CoreApplication extends Application {
    public static String API_KEY = "apikey=YOUR_API_KEY";
    public static String URL_BASE_API = "https://api.radio-app.example/";
    public static String PUSHER_API_KEY = "YOUR_PUSHER_API_KEY";
    public static String PUSHER_CLUSTER = "mt1";
    public static String PUSHER_CHANNEL = "presence-98live";
    /**
     * When set, the chat connects to ws://PUSHER_HOST:PUSHER_PORT (no TLS) instead of the cluster.
     */
    public static String PUSHER_HOST = "";
    public static int PUSHER_PORT = 0;
    private static TwitterConfig twitterConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init has to run before Realm.setDefaultConfiguration further down.
        Realm.init(this);

        FirebaseApp.initializeApp(this);
        AnalyticsSingleton.appOpen(this);

        VolleySingleton.init(this);

        // Volley's response cache is emptied on every app start, so no cached response outlives a
        // restart.
        VolleySingleton.getRequestQueue().getCache().clear();

        // The Twitter key and secret are read from string resources.
        twitterConfig = new TwitterConfig.Builder(this)
                .twitterAuthConfig(new TwitterAuthConfig(
                        getString(R.string.twitter_sig_in_key),
                        getString(R.string.twitter_sig_in_secret)))
                .build();
        Twitter.initialize(twitterConfig);

        Realm.setDefaultConfiguration(RealmSingleton.getConfigRealm());

        CoreWrapper.init();
    }
}
