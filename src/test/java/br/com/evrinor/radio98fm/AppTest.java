package br.com.evrinor.radio98fm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.BackendServer;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.singleton.VolleySingleton;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in once, points the app at it and creates the content providers that
 * Android starts with the process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void pointAppAtBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0, 0);
        }
        CoreApplication.URL_BASE_API = "http://127.0.0.1:" + server.httpPort() + "/";
        CoreApplication.API_KEY = "apikey=" + BackendServer.API_KEY_VALUE;
        CoreApplication.PUSHER_HOST = "127.0.0.1";
        CoreApplication.PUSHER_PORT = server.wsPort();
        // A user who let the app post notifications, as the main screen asks on its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.setupContentProvider(FacebookInitProvider.class, "br.com.evrinor.radio98fm.FacebookInitProvider");
        Robolectric.setupContentProvider(PicassoProvider.class, "br.com.evrinor.radio98fm.com.squareup.picasso");
        // The screens left by earlier tests stay registered in LocalBroadcastManager's singleton:
        // each test starts with a new one, so their login and logout receivers don't run here.
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
    }

    /**
     * Drops the answers still in flight, so none reaches this test's screens after Robolectric has
     * reset the environment for the next test: Volley delivers no answer of a cancelled request.
     */
    @After
    public void dropAnswersInFlight() {
        VolleySingleton.getRequestQueue().cancelAll(request -> true);
        VolleySingleton.getRequestQueue().stop();
    }

    /** Registers a fresh e-mail or Facebook account on the stand-in and stores its session as LoginActivity does. */
    public static User login(Context context, boolean social) throws Exception {
        JSONObject[] answer = new JSONObject[1];
        CallBackApi callBack = (json, error) -> answer[0] = json;
        String id = String.valueOf(System.nanoTime());
        CoreApi.getInstance(context);
        if (social)
            CoreApi.registerWithFacebook(id, "fb-token", callBack);
        else
            CoreApi.register(null, "Ana Souza", "ana" + id, 1, "01/02/1990", "(11) 98765-4321", "ana" + id + "@example.com", "senha123", callBack);
        waitFor(() -> answer[0] != null);
        JSONObject result = answer[0].getJSONObject("result");
        User user = new User(result.getJSONObject("user"));
        CoreWrapper.login(context, user, result.getJSONObject("auth").getString("auth_token"), result.getJSONObject("auth").getString("refresh_token"));
        return user;
    }

    /**
     * Runs the main looper until the condition holds, as the answers of Volley and the chat arrive
     * from their own threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
