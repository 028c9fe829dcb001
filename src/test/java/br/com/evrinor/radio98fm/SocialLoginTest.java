/*
 * Runs each social provider's sign-in from LoginActivity under Robolectric without the provider
 * apps. choose opens the social dialog on a new screen, clicks a provider and returns the sign-in
 * started for a result. assertSession hands back a result intent, waits for the screen to finish
 * and checks the stored social user. The Twitter, Google and Facebook results are built in the
 * shape each SDK reads, the Facebook one through reflection on its package-private result type.
 * The last test covers a canceled Twitter result, a canceled Google status and an account the API
 * refuses, and after them no session is stored.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomDialogSocialLogin;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.ProfileInformationCache;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Social login from LoginActivity, each provider's result reaching the API and the session.
 */
public class SocialLoginTest extends AppTest {
    /**
     * Replaced by each choose call, so a test that chooses more than once always works on the
     * latest screen.
     */
    private LoginActivity login;

    /** Opens the social dialog of a new login screen, clicks a provider and gives the sign-in it started. */
    private IntentForResult choose(int providerButton) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonSocialLogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogSocialLogin);
        dialog.findViewById(providerButton).performClick();
        // The dialog must close as soon as a provider is picked, before the sign-in result
        // arrives.
        assertFalse(dialog.isShowing());
        return shadowOf(login).getNextStartedActivityForResult();
    }

    /** Delivers the provider's result and checks the social session the API gave. */
    private void assertSession(IntentForResult signIn, Intent result, String username) {
        // The expected username is the provider name, an underscore and the provider id, so the
        // nanoTime ids keep each run's user new.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        // The screen finishing is the sign that the API answered and the session was stored.
        waitFor(login::isFinishing);
        User user = CoreWrapper.getUser(login);
        assertEquals(username, user.getUsername());
        assertTrue(user.is_login_social());
        assertTrue(UserConfigManager.isLogged(login));
    }

    @Test
    public void twitterResultStoresTheSession() {
        IntentForResult signIn = choose(R.id.buttonTwitter);
        // The request code confirms the sign-in was started by the Twitter auth client, which the
        // screen hands results with that code to.
        assertEquals(TwitterAuthClient.REQUEST_CODE, signIn.requestCode);
        long id = System.nanoTime();
        assertSession(signIn, new Intent().putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token")
                .putExtra(TwitterAuthClient.EXTRA_TOKEN_SECRET, "tw-secret").putExtra(TwitterAuthClient.EXTRA_USER_ID, id), "twitter_" + id);
    }

    @Test
    public void googleResultStoresTheSession() {
        IntentForResult signIn = choose(R.id.buttonGoogle);
        String id = "g" + System.nanoTime();
        // The first argument is the provider id from which the expected username, google_ followed
        // by the id, is built.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, "google-id-token", "ana@gmail.com", "Ana", "Ana", "Souza",
                null, 0L, id, Collections.emptySet());
        // The status and account travel under these extra keys, where the Google sign-in result is
        // read from.
        assertSession(signIn, new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount", account), "google_" + id);
    }

    @Test
    public void facebookResultStoresTheSession() throws Exception {
        IntentForResult signIn = choose(R.id.buttonFacebook);
        // The Facebook sign-in must be started with this request code for its result to be routed
        // back to the SDK.
        assertEquals(64206, signIn.requestCode);
        // The result FacebookActivity gives back: LoginClient.Result (package-private) for the started request.
        Parcelable request = signIn.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        String id = "f" + System.nanoTime();
        // The token expires 3600000 ms, one hour, after now, so it is still valid when the SDK
        // reads it.
        AccessToken token = new AccessToken("fb-token-" + id, FacebookSdk.getApplicationId(), id, Collections.singleton("email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), null, null);
        // The SDK then fetches the token's profile: a cached one spares it the network.
        ProfileInformationCache.putProfileInformation(token.getToken(), new JSONObject().put("id", id));
        // The factory is found by the class's name and made accessible, then invoked statically
        // with the request and the token.
        Method createTokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        createTokenResult.setAccessible(true);
        Parcelable result = (Parcelable) createTokenResult.invoke(null, request, token);
        assertSession(signIn, new Intent().putExtra("com.facebook.LoginFragment:Result", result), "facebook_" + id);
    }

    @Test
    public void canceledOrRefusedSignInStoresNothing() {
        // Twitter canceled: the progress closes, the screen stays.
        IntentForResult signIn = choose(R.id.buttonTwitter);
        // A canceled Twitter result closes the progress dialog, and the screen stays open with no
        // session.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        // Google without an account: its status fails the task.
        signIn = choose(R.id.buttonGoogle);
        // Both the result code and the status say canceled, so no account reaches the API.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        // An account the API refuses (no provider id): the server's error in the alert.
        signIn = choose(R.id.buttonGoogle);
        // A null first argument gives an account with no provider id, which the API refuses.
        GoogleSignInAccount noId = GoogleSignInAccount.zaa(null, "google-id-token", null, null, null, null, null, 0L, "x", Collections.emptySet());
        // Unlike the canceled cases, this result reaches the API, whose refusal comes back
        // asynchronously as an alert.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", noId));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertEquals("Não foi possível entrar com a rede social.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvText)).getText().toString());
        assertFalse(login.isFinishing());
        // Even after the refusal no user and no logged flag are left in the session store.
        assertNull(CoreWrapper.getUser(login));
        assertFalse(UserConfigManager.isLogged(login));
    }
}
