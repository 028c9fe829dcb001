/*
 * Drives the main screen's profile tab under Robolectric. The tab helper clicks a tab bar button,
 * then polls the fragment manager until a fragment of the wanted type has its view, and each test
 * works on that view. The tests click buttons and check panel visibilities, the activities started
 * from the shadow and what the session store holds. The session comes from the inherited login
 * helper; a true second argument gives the account the change-password test treats as social.
 * Document buttons are checked through the chooser the activity starts, whose wrapped view intent
 * must point at the API base URL's files path.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The profile tab and logout, and the terms and privacy it opens.
 */
public class ProfileTest extends AppTest {

    /** Taps the tab bar's button and returns the view of the tab's fragment once it is shown. */
    static View tab(MainActivity activity, int button, Class<? extends Fragment> type) {
        // The click alone may not attach the fragment or create its view at once, so the state is
        // polled until a fragment of the requested type both exists and has a view.
        activity.findViewById(button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // findFirst().get() cannot fail here because the wait has already found a match; if
        // several fragments of the type exist, the first in the manager's list is taken.
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    @Test
    public void loggedOutPanelThenLoginThenLogout() throws Exception {
        // setup() takes the activity through create, start and resume, so the logged-out panel is
        // laid out before the tab is opened.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        View tab = tab(activity, R.id.buttonProfile, TabProfileFragment.class);
        View contentNotLogin = tab.findViewById(R.id.contentNotLogin);
        assertEquals(View.VISIBLE, contentNotLogin.getVisibility());
        // getNextStartedActivity consumes the queued intent, so the register check below sees only
        // the intent its own click started.
        tab.findViewById(R.id.buttonLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.buttonRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The session is stored while the tab is already on screen, so the test sends the login
        // broadcast and then waits for the logged panel instead of asserting it at once.
        login(activity, false);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("BROADCAST_LOGIN"));
        waitFor(() -> tab.findViewById(R.id.contentLogged).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, contentNotLogin.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.buttonChangePassword).getVisibility());
        // The expected text is the version_name format string filled with 1.0.0.
        assertEquals(activity.getString(R.string.version_name, "1.0.0"), ((TextView) tab.findViewById(R.id.tvVersionName)).getText().toString());

        // Logout must both swap the panels back and clear the stored user and the logged flag,
        // which the asserts after the wait check.
        tab.findViewById(R.id.buttonLogout).performClick();
        waitFor(() -> contentNotLogin.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.contentLogged).getVisibility());
        assertNull(CoreWrapper.getUser(activity));
        assertFalse(UserConfigManager.isLogged(activity));
    }

    @Test
    public void socialAccountHasNoChangePassword() throws Exception {
        // Here the session is stored before the activity is built, so the tab shows the logged
        // panel when it is created, with no broadcast.
        login(RuntimeEnvironment.getApplication(), true);
        View tab = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.buttonProfile, TabProfileFragment.class);

        assertEquals(View.VISIBLE, tab.findViewById(R.id.contentLogged).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.buttonChangePassword).getVisibility());
    }

    @Test
    public void termsAndPrivacyOpenTheirDocuments() throws Exception {
        login(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tab(activity, R.id.buttonProfile, TabProfileFragment.class);

        tab.findViewById(R.id.buttonTerms).performClick();
        // Each helper call consumes one started intent, so the privacy check that follows sees
        // only the intent its own click started.
        assertOpensDocument(shadowOf(activity), "terms.pdf");
        tab.findViewById(R.id.buttonPrivacy).performClick();
        assertOpensDocument(shadowOf(activity), "privacy.pdf");
    }

    private static void assertOpensDocument(ShadowActivity shadow, String file) {
        // The document may be opened after the click returns, so the helper first polls with
        // peekNextStartedActivity, which leaves the intent queued.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real view intent in EXTRA_INTENT; for terms.pdf the expected data
        // string is URL_BASE_API followed by files/terms.pdf.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(CoreApplication.URL_BASE_API + "files/" + file, view.getDataString());
    }
}
