/*
 * Checks LoginActivity against BackendServer. With the right password, the session is stored,
 * exactly one BROADCAST_LOGIN is sent and the screen finishes. With a wrong password, the server's
 * message appears in the alert and no user is stored. Invalid fields show inline errors, both on
 * submit and while typing, and send no request. register creates the known accounts these tests
 * and ForgotPasswordTest use.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login with e-mail and password.
 */
public class LoginTest extends AppTest {

    /**
     * Each call builds a new screen, so state from an earlier attempt never carries over.
     */
    private LoginActivity loginWith(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** An account on the stand-in, made through the API. */
    static String register(String password) {
        // nanoTime keeps the e-mail and username unique, because every test shares one backend for
        // the whole run. The answer holds either the response or the error, and a VolleyError
        // fails the test.
        String email = "login" + System.nanoTime() + "@example.com";
        AtomicReference<Object> answer = new AtomicReference<>();
        CoreApi.getInstance(RuntimeEnvironment.getApplication());
        CoreApi.register(null, "Ana Souza", "ana" + System.nanoTime(), 1, "01/02/1990", "(11) 98765-4321", email, password,
                (response, error) -> answer.set(error == null ? response : error));
        waitFor(() -> answer.get() != null);
        assertFalse(answer.get() instanceof VolleyError);
        return email;
    }

    @Test
    public void rightPasswordStoresTheSessionBroadcastsAndCloses() {
        String email = register("segredo1");
        List<Intent> broadcasts = new ArrayList<>();
        // AppTest replaces the LocalBroadcastManager singleton before each test, so this receiver
        // sees only broadcasts sent during this test.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("BROADCAST_LOGIN"));

        LoginActivity login = loginWith(email, "segredo1");
        // The screen finishes only after the login answer arrives, so waiting on isFinishing
        // covers the whole round trip.
        waitFor(login::isFinishing);

        assertEquals(email, CoreWrapper.getUser(login).getEmail());
        assertEquals(1, broadcasts.size());
        String authToken = UserConfigManager.getAuthToken(login), refreshToken = UserConfigManager.getRefreshToken(login);
        assertFalse(authToken.isEmpty());
        assertNotEquals(authToken, refreshToken);
        // No value in this preferences file equals either token as received.
        for (Object stored : login.getSharedPreferences("00e1be1c24fbca9df74ad3eb4189989b", Context.MODE_PRIVATE).getAll().values()) {
            assertNotEquals(authToken, stored);
            assertNotEquals(refreshToken, stored);
        }
        // The stored token is the one the API accepts for this user.
        AtomicReference<Object> surveys = new AtomicReference<>();
        // Sent with the stored session, so a non-error answer shows the API accepts that token.
        CoreApi.surveys((response, error) -> surveys.set(error == null ? response : error));
        waitFor(() -> surveys.get() != null);
        assertFalse(surveys.get() instanceof VolleyError);
    }

    @Test
    public void wrongPasswordShowsTheServerError() {
        LoginActivity login = loginWith(register("segredo1"), "segredo2");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.title_login_error), text(alert, R.id.tvTitle));
        assertEquals("E-mail ou senha inválidos.", text(alert, R.id.tvText));
        assertFalse(login.isFinishing());
        // After a rejected login, no user is stored.
        assertNull(CoreWrapper.getUser(login));
    }

    @Test
    public void fieldChecksShowTheirErrorsAndSendNothing() {
        // Empty fields show the two "required" messages, and the null dialog shows no request or
        // alert followed.
        LoginActivity login = loginWith("", "");
        assertEquals("Informe seu e-mail.", text(login, R.id.tvErrorEmail));
        assertEquals("Informe sua senha.", text(login, R.id.tvErrorPassword));
        assertNull(ShadowDialog.getLatestDialog());

        // Nothing follows the @, so the e-mail is invalid, and 5 characters fall under the
        // 6-character minimum.
        login = loginWith("ana.souza@", "12345");
        assertEquals("E-mail inválido.", text(login, R.id.tvErrorEmail));
        assertEquals("A senha deve ter pelo menos 6 caracteres.", text(login, R.id.tvErrorPassword));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());

        // Live: a valid e-mail typed clears its error; a short password shows one while typing.
        ((EditText) login.findViewById(R.id.etEmail)).setText("ana.souza@example.com");
        assertEquals("", text(login, R.id.tvErrorEmail));
        ((EditText) login.findViewById(R.id.etPassword)).setText("");
        // An empty password clears the error while typing, rather than showing the "required"
        // message.
        assertEquals("", text(login, R.id.tvErrorPassword));
        ((EditText) login.findViewById(R.id.etPassword)).setText("123");
        // Three characters, under the 6 minimum, bring the length error back at once.
        assertEquals("A senha deve ter pelo menos 6 caracteres.", text(login, R.id.tvErrorPassword));
    }
}
