/*
 * Sends Firebase Analytics events for app open, login and logout. Every event method is static and
 * takes a Context, so callers never need the instance that getInstance creates. login sets the
 * user id before it logs the LOGIN event, so that event already carries the id; logout clears the
 * id and logs no event.
 */
package br.com.evrinor.radio98fm.singleton;

import android.content.Context;

import br.com.evrinor.radio98fm.models.User;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics events of the app: app open, login and logout.
 */
public class AnalyticsSingleton {
    private static AnalyticsSingleton _instance;

    private AnalyticsSingleton() {
    }

    public static AnalyticsSingleton getInstance() {
        if (_instance == null) {
            _instance = new AnalyticsSingleton();
        }
        return _instance;
    }

    public static void appOpen(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
    }

    public static void login(Context context, User user) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Sent as text because setUserId takes a String, so an id of 42 becomes "42".
        firebaseAnalytics.setUserId(String.valueOf(user.getId()));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
    }

    public static void logout(Context context) {
        // Clears the user id set on login.
        FirebaseAnalytics.getInstance(context).setUserId(null);
    }
}
