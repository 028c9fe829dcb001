/*
 * Drives ForgotPasswordActivity through its field checks and its server call, reading each result
 * from the CustomAlertDialog or the inline e-mail error. An account made by LoginTest.register
 * gets the server's instructions text, and closing that alert finishes the screen. An unknown
 * e-mail keeps the screen open, and a failed request shows the connection error.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evrinor.radio98fm.views.CustomAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Forgot password.
 */
public class ForgotPasswordTest extends AppTest {

    /**
     * Builds a fresh screen on each call and returns without waiting, since field errors appear
     * synchronously and no request goes out for them.
     */
    private ForgotPasswordActivity recover(String email) {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        screen.findViewById(R.id.buttonRecoverPassword).performClick();
        return screen;
    }

    /**
     * The server's answer reaches the main looper later, so the helper waits for the alert before
     * comparing its body text.
     */
    private static Dialog alertText(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) alert.findViewById(R.id.tvText)).getText().toString());
        return alert;
    }

    @Test
    public void sendsTheEmailShowsTheServerTextAndCloses() {
        String email = LoginTest.register("segredo1");
        ForgotPasswordActivity screen = recover(email);

        Dialog alert = alertText("Enviamos para " + email + " as instruções para criar uma nova senha.");
        assertEquals(screen.getString(R.string.title_forgot_password), ((TextView) alert.findViewById(R.id.tvTitle)).getText().toString());
        alert.findViewById(R.id.buttonClose).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownOrBadEmailShowsItsError() {
        ForgotPasswordActivity screen = recover("ninguem" + System.nanoTime() + "@example.com");
        alertText("Não há conta cadastrada com o e-mail " + ((EditText) screen.findViewById(R.id.etEmail)).getText() + ".")
                .findViewById(R.id.buttonClose).performClick();
        assertFalse(screen.isFinishing());

        // Clears the dialogs recorded so far, so the null check below proves that the invalid
        // fields opened no dialog.
        ShadowDialog.reset();
        screen = recover("");
        assertEquals("Informe seu e-mail.", ((TextView) screen.findViewById(R.id.tvErrorEmail)).getText().toString());
        screen = recover("ninguem@");
        assertEquals("E-mail inválido.", ((TextView) screen.findViewById(R.id.tvErrorEmail)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // No answer from the server: the connection error, not silence.
        CoreApplication.URL_BASE_API = "http://127.0.0.1:1/";
        // This address passes the field checks, so the request goes out to the failing port and
        // the alert shows error_connection.
        alertText(recover("ana@example.com").getString(R.string.error_connection));
    }
}
