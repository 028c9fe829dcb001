/*
 * Wraps every call to the station's API as a static method. Each one picks an HTTP method, a path,
 * an optional query fragment and an optional JSON body built by body(), then hands them to
 * request. request adds the API key to the URL and a bearer header when a token is stored. It
 * swaps a failed response's body into the error message and queues the request with a 15000 ms
 * timeout. request reads mContext for the token, so getInstance must have been called at least
 * once before the first request; MainActivity does so by calling getInstance just before terms and
 * denounceMessage.
 */
package br.com.evrinor.radio98fm.api;

import android.content.Context;

import br.com.evrinor.radio98fm.CoreApplication;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.Message;
import br.com.evrinor.radio98fm.singleton.VolleySingleton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every call of the station's API. Each one queues a JSON request on VolleySingleton's queue and
 * answers through CallBackApi: complete(response, null) on success, complete(null, error) on
 * failure, where error.getMessage() is the body the server sent.
 */
public class CoreApi {
    private static CoreApi _instance;
    /**
     * Static, and read by every request to look up the stored token.
     */
    private static Context mContext;

    private CoreApi() {
    }

    public static CoreApi getInstance(Context context) {
        if (_instance == null) {
            _instance = new CoreApi();
        }
        // Updated on every call, and always to the application context, so the static field never
        // holds the calling activity.
        mContext = context.getApplicationContext();
        return _instance;
    }

    public static void setup(CallBackApi callBackApi) {
        // An empty query and a null body: a GET with only the API key in the URL.
        request(Request.Method.GET, "setup", "", null, callBackApi);
    }

    public static void sign(String email, String password, CallBackApi callBackApi) {
        // body("email", e, "password", p) builds a JSON object with the keys "email" and
        // "password".
        request(Request.Method.POST, "auth/sign", "", body("email", email, "password", password), callBackApi);
    }

    public static void register(String imgBase64, String name, String username, int teamId, String birthDate, String cellphone, String email, String password, CallBackApi callBackApi) {
        // teamId is boxed to an Integer, so it goes out as a JSON number rather than a string.
        request(Request.Method.POST, "auth/register", "", body("image", imgBase64, "name", name, "username", username, "team_id", teamId, "birthdate", birthDate, "phone", cellphone, "email", email, "password", password), callBackApi);
    }

    public static void registerWithFacebook(String userId, String token, CallBackApi callBackApi) {
        // All three social logins share "auth/social"; they differ in the "provider" value, and
        // only Twitter adds "secret".
        request(Request.Method.POST, "auth/social", "", body("provider", "facebook", "provider_id", userId, "token", token), callBackApi);
    }

    public static void registerWithGoogle(String id, String idToken, CallBackApi callBackApi) {
        request(Request.Method.POST, "auth/social", "", body("provider", "google", "provider_id", id, "token", idToken), callBackApi);
    }

    public static void registerWithTwitter(String token, String secret, String userId, CallBackApi callBackApi) {
        request(Request.Method.POST, "auth/social", "", body("provider", "twitter", "provider_id", userId, "token", token, "secret", secret), callBackApi);
    }

    public static void forgotPassword(String email, CallBackApi callBackApi) {
        request(Request.Method.POST, "auth/forgot-password", "", body("email", email), callBackApi);
    }

    public static void changePassword(String currentPassword, String newPassword, String repeatNewPassword, CallBackApi callBackApi) {
        request(Request.Method.POST, "user/change-password", "", body("current_password", currentPassword, "new_password", newPassword, "repeat_password", repeatNewPassword), callBackApi);
    }

    public static void editProfile(String imgBase64, String username, String name, int teamId, String birthDate, String cellphone, CallBackApi callBackApi) {
        request(Request.Method.PUT, "user", "", body("image", imgBase64, "username", username, "name", name, "team_id", teamId, "birthdate", birthDate, "phone", cellphone), callBackApi);
    }

    public static void deleteAccount(CallBackApi callBackApi) {
        request(Request.Method.DELETE, "user", "", null, callBackApi);
    }

    public static void terms(CallBackApi callBackApi) {
        request(Request.Method.GET, "documents/terms", "", null, callBackApi);
    }

    public static void privacy(CallBackApi callBackApi) {
        request(Request.Method.GET, "documents/privacy", "", null, callBackApi);
    }

    public static void teams(CallBackApi callBackApi) {
        request(Request.Method.GET, "teams", "", null, callBackApi);
    }

    public static void categories(CallBackApi callBackApi) {
        request(Request.Method.GET, "categories", "", null, callBackApi);
    }

    public static void news(int categoryId, int page, CallBackApi callBackApi) {
        // The fragment begins with "&" because it follows the key: categoryId 3 and page 2 give
        // "news?" + API_KEY + "&category_id=3&page=2".
        request(Request.Method.GET, "news", "&category_id=" + categoryId + "&page=" + page, null, callBackApi);
    }

    public static void surveys(CallBackApi callBackApi) {
        request(Request.Method.GET, "surveys", "", null, callBackApi);
    }

    public static void surveyVote(int surveyId, int optionId, CallBackApi callBackApi) {
        // The survey id sits in the path and only the option id is sent in the body.
        request(Request.Method.POST, "surveys/" + surveyId + "/vote", "", body("option_id", optionId), callBackApi);
    }

    public static void denounceMessage(Message message, CallBackApi callBackApi) {
        // The message goes out as a JSON string inside the "message" field, not as a nested
        // object.
        request(Request.Method.POST, "chat/report", "", body("message", message.toJsonString()), callBackApi);
    }

    /**
     * Endpoint that Pusher's HttpAuthorizer posts socket_id and channel_name to.
     */
    public static String urlChatAuth() {
        // Gives URL_BASE_API + "chat/auth?" + API_KEY, the same shape request builds but with no
        // extra query.
        return CoreApplication.URL_BASE_API + "chat/auth?" + CoreApplication.API_KEY;
    }

    /**
     * Pairs of name and value. A null value is left out of the body.
     */
    private static JSONObject body(Object... values) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Names sit at even indexes and their values at the odd index after each. With an odd
            // count, reading the missing value throws, the catch prints it, and the pairs put so
            // far are returned.
            for (int i = 0; i < values.length; i += 2)
                jsonObject.put((String) values[i], values[i + 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The settings are read on each call, so a change to CoreApplication's fields reaches the next
     * request. The stored auth token, when there is one, goes in the Authorization header.
     */
    private static void request(int method, String path, String query, JSONObject body, final CallBackApi callBackApi) {
        // For "setup" with an empty query this is URL_BASE_API + "setup?" + API_KEY.
        String url = CoreApplication.URL_BASE_API + path + "?" + CoreApplication.API_KEY + query;
        // The token is read once, when the request is built, and getHeaders uses that copy even if
        // the user logs out before the request is sent.
        final String authToken = UserConfigManager.getAuthToken(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBackApi.complete(response, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screens read the server's body from getMessage() and the status from
                // networkResponse.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    // An anonymous subclass keeps networkResponse, so the status code stays
                    // readable next to the decoded body. A failure with no response, or with a
                    // response that has no body, passes the original error through unchanged.
                    callBackApi.complete(null, new VolleyError(error.networkResponse) {
                        @Override
                        public String getMessage() {
                            return new String(networkResponse.data, StandardCharsets.UTF_8);
                        }
                    });
                } else {
                    callBackApi.complete(null, error);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // A null or empty token sends no Authorization header at all, rather than an empty
                // bearer.
                if (authToken != null && !authToken.isEmpty())
                    headers.put("Authorization", "Bearer " + authToken);
                return headers;
            }
        };

        // No retries, so a POST is never sent twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        // Nothing is returned; the caller learns the outcome only through callBackApi. Each
        // request gets a single attempt, limited by the 15000 ms timeout set just above.
        VolleySingleton.getRequestQueue().add(jsonObjectRequest);
    }
}
