/*
 * Stores and clears the signed-in user's id and two tokens in a private SharedPreferences file.
 * The tokens are encrypted through EncryptionUtils on write and decrypted on read. Every method is
 * static and reopens the preferences from the given Context, so callers need no instance. isLogged
 * combines the three getters, and it returns true only after login has stored a nonzero id and
 * both tokens.
 */
package br.com.evrinor.radio98fm.manager;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.evrinor.radio98fm.utils.EncryptionUtils;

public class UserConfigManager {
    private static UserConfigManager _instance;
    /**
     * Overwritten by every static call with the preferences of the latest Context; each method
     * assigns it and then reads it within the same call.
     */
    private static SharedPreferences _sharedPreferences;

    private UserConfigManager() {
    }

    public static UserConfigManager getInstance() {
        if (_instance == null) {
            _instance = new UserConfigManager();
        }
        return _instance;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("00e1be1c24fbca9df74ad3eb4189989b", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when no id is stored, and isLogged treats 0 as signed out.
     */
    public static int getId(Context context) {
        _sharedPreferences = getSharedPreferences(context);
        return _sharedPreferences.getInt("3e243d5da06c5ca7a82023562086bfd8", 0);
    }

    public static String getAuthToken(Context context) {
        _sharedPreferences = getSharedPreferences(context);
        return EncryptionUtils.decrypt(_sharedPreferences.getString("442fc91fde2e01b498273be9469a801b", ""));
    }

    public static String getRefreshToken(Context context) {
        _sharedPreferences = getSharedPreferences(context);
        return EncryptionUtils.decrypt(_sharedPreferences.getString("5047cc092370546276460403d4afabdd", ""));
    }

    public static boolean isLogged(Context context) {
        // True only if a nonzero id exists and both decrypted tokens are non-null and non-empty;
        // each token is read and decrypted twice along the way.
        return getId(context) != 0 && getAuthToken(context) != null && !getAuthToken(context).isEmpty() && getRefreshToken(context) != null && !getRefreshToken(context).isEmpty();
    }

    public static void login(Context context, int userId, String token, String refreshToken) {
        _sharedPreferences = getSharedPreferences(context);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an isLogged call right after login already sees the three values.
        _sharedPreferences.edit()
                .putInt("3e243d5da06c5ca7a82023562086bfd8", userId)
                .putString("442fc91fde2e01b498273be9469a801b", EncryptionUtils.encrypt(token))
                .putString("5047cc092370546276460403d4afabdd", EncryptionUtils.encrypt(refreshToken))
                .apply();
    }

    public static void logout(Context context) {
        _sharedPreferences = getSharedPreferences(context);
        _sharedPreferences.edit()
                .remove("3e243d5da06c5ca7a82023562086bfd8")
                .remove("442fc91fde2e01b498273be9469a801b")
                .remove("5047cc092370546276460403d4afabdd")
                .apply();
    }
}
