/*
 * Drives the surveys tab of MainActivity against the local backend and checks what each page
 * shows. The helpers depend on the tags the screen sets: every pager page is tagged with its
 * Survey, and every option row with its SurveyOption. page waits until a page is in the wanted
 * participation state, row finds an option among the laid-out rows, and assertVotedFor checks the
 * percentages and the voted colour. The tests cover several cases: voting as a guest and then
 * after login, a vote the server already holds, leaving right after a vote, sharing, and a
 * rejected token.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.Survey;
import br.com.evrinor.radio98fm.models.SurveyOption;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.singleton.VolleySingleton;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.RequestQueue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The surveys tab: vote, results with the feedback animation, repeat vote, share and 401. A
 * phone-sized screen, so a survey page has room for its option rows.
 */
@Config(qualifiers = "w411dp-h891dp")
public class SurveyTest extends AppTest {
    /** Opens the surveys tab of a new main screen and returns its pager once it holds surveys. */
    private static ViewPager surveys(MainActivity activity) {
        // Only the adapter is waited for here. Finding a particular survey page, and waiting for
        // it, is left to page().
        ViewPager pager = ProfileTest.tab(activity, R.id.buttonSurvey, TabSurveyFragment.class).findViewById(R.id.vpSurvey);
        waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    /** The shown page of the survey, once it is in that participation state and its rows are laid out. */
    private static View page(ViewPager pager, int surveyId, boolean participating) {
        // The lambda can only capture effectively final locals, so it writes the match into this
        // one-element array.
        View[] page = new View[1];
        waitFor(() -> {
            // The scan covers every laid-out child, not only the current item, because a ViewPager
            // keeps neighbouring pages laid out too. A child matches only when its survey id and
            // participating flag agree and its option list already has rows. For example, after a
            // vote on survey 1 the rebuilt page has participating true, so page(pager, 1, true)
            // waits for that page and not the old one. If several children match, the last one
            // wins.
            for (int i = 0; i < pager.getChildCount(); i++) {
                Survey survey = (Survey) pager.getChildAt(i).getTag();
                RecyclerView rows = pager.getChildAt(i).findViewById(R.id.rvSurveyOptions);
                if (survey.getId() == surveyId && survey.isParticipating() == participating && rows.getChildCount() > 0)
                    page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        });
        return page[0];
    }

    /**
     * Only rows that are laid out are searched, which is why the class asks for a tall screen. A
     * missing option throws instead of returning null.
     */
    private static View row(View page, int optionId) {
        RecyclerView rows = page.findViewById(R.id.rvSurveyOptions);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((SurveyOption) rows.getChildAt(i).getTag()).getId() == optionId)
                return rows.getChildAt(i);
        throw new AssertionError("no option " + optionId);
    }

    private static void assertVotedFor(View page, int optionId) {
        RecyclerView rows = page.findViewById(R.id.rvSurveyOptions);
        for (int i = 0; i < rows.getChildCount(); i++)
            assertTrue(((TextView) rows.getChildAt(i).findViewById(R.id.tvPercent)).getText().toString().matches("\\d+([.,]\\d)?%"));
        int voted = ContextCompat.getColor(page.getContext(), R.color.color_percent_voted);
        // Only the voted option's label has to carry color_percent_voted; the other rows are not
        // checked here.
        assertEquals(voted, ((TextView) row(page, optionId).findViewById(R.id.tvOption)).getCurrentTextColor());
    }

    /** Counts the survey lists answered and handed to the screen from now on. */
    private static AtomicInteger surveyListsAnswered() {
        // The listener hangs on the app's shared Volley queue, so it sees the screen's own
        // requests. Volley reports REQUEST_FINISHED for failed requests too, so a list rejected
        // with 401 is counted. A vote URL such as "/surveys/1/vote?..." has no "/surveys?" and is
        // not counted.
        AtomicInteger answered = new AtomicInteger();
        VolleySingleton.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("/surveys?"))
                answered.incrementAndGet();
        });
        return answered;
    }

    @Test
    public void voteOpensLoginThenShowsThePercentages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = surveys(activity);
        // As a guest, tapping an option opens the login screen instead of voting.
        row(page(pager, 1, false), 2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login(activity, false);
        // The old adapter is kept so the reload after the login broadcast can be seen as a new
        // adapter instance. The vote below goes to the reloaded page.
        PagerAdapter loggedOut = pager.getAdapter();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("BROADCAST_LOGIN"));
        waitFor(() -> pager.getAdapter() != loggedOut);
        row(page(pager, 1, false), 2).performClick();

        View page = page(pager, 1, true);
        assertVotedFor(page, 2);
        View feedback = page.findViewById(R.id.contentFeedback);
        // The feedback is visible right after the vote, and the wait below checks that it hides
        // itself later.
        assertEquals(View.VISIBLE, feedback.getVisibility());
        waitFor(() -> page(pager, 1, true).findViewById(R.id.contentFeedback).getVisibility() == View.GONE);
    }

    @Test
    public void repeatVoteShowsTheServersSurvey() throws Exception {
        login(RuntimeEnvironment.getApplication(), false);
        ViewPager pager = surveys(Robolectric.buildActivity(MainActivity.class).setup().get());
        View page = page(pager, 2, false);
        JSONObject[] elsewhere = new JSONObject[1];
        // This vote for option 5 goes straight through the API. The server then holds a vote the
        // open page, still not participating, does not know about.
        CoreApi.getInstance(pager.getContext()).surveyVote(2, 5, (json, error) -> elsewhere[0] = json);
        waitFor(() -> elsewhere[0] != null);

        // The server refuses this tap on option 4 as a repeat vote and sends its own survey. So
        // the page ends up showing option 5 as voted, and with no feedback.
        row(page, 4).performClick();
        View answered = page(pager, 2, true);
        assertVotedFor(answered, 5);
        // 7 of 16 votes: 43.75, shown rounded.
        assertEquals("44%", ((TextView) row(answered, 4).findViewById(R.id.tvPercent)).getText().toString());
        assertEquals(View.GONE, answered.findViewById(R.id.contentFeedback).getVisibility());
    }

    @Test
    public void leavingRightAfterAVoteLeavesNoCrashBehind() throws Exception {
        login(RuntimeEnvironment.getApplication(), false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = surveys(controller.get());
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The default handler is swapped so that an exception thrown on any thread after the
        // activity is destroyed is caught instead of lost. The finally block puts the old handler
        // back for the tests that follow.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            row(page(pager, 1, false), 3).performClick();
            page(pager, 1, true);
            // The activity is destroyed while the feedback is still pending from the vote just
            // made.
            controller.pause().stop().destroy();
            // Past the feedback's 2 seconds.
            Thread.sleep(2500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash.get());
    }

    @Test
    public void shareSendsTheProgramLink() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This share button is the one on survey 1's page.
        page(surveys(activity), 1, false).findViewById(R.id.buttonShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is exactly the program link, with nothing added.
        assertEquals("https://station.example/programas/esporte", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rejectedSessionLogsOutAndReloads() throws Exception {
        // After a 401 the list comes twice, from the 401 branch and from the logout broadcast: the
        // pager then holds the server's surveys once each.
        AtomicInteger lists = surveyListsAnswered();
        // The list asked with a token the server doesn't know.
        UserConfigManager.login(RuntimeEnvironment.getApplication(), 999999, "expired", "expired");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = surveys(activity);
        // The three lists are the rejected one plus the two reloads that follow it.
        waitFor(() -> lists.get() == 3);
        // Two pages, the same count as a single list, show that the second reload replaced the
        // pager's contents instead of adding to them.
        assertEquals(2, pager.getAdapter().getCount());
        assertFalse(UserConfigManager.isLogged(activity));

        // A vote whose token expired after the list came.
        User user = login(activity, false);
        PagerAdapter loggedIn = pager.getAdapter();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("BROADCAST_LOGIN"));
        waitFor(() -> pager.getAdapter() != loggedIn);
        // The real user's stored tokens are overwritten after the reload, so the list was accepted
        // but the vote below will be rejected with 401.
        UserConfigManager.login(activity, user.getId(), "expired", "expired");
        int before = lists.get();
        row(page(pager, 1, false), 1).performClick();

        // The vote itself is not counted (see surveyListsAnswered), so the two extra lists are the
        // reloads from the 401 branch and from the logout.
        waitFor(() -> lists.get() == before + 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertFalse(UserConfigManager.isLogged(activity));
        assertNull(CoreWrapper.getUser(activity));
        page(pager, 1, false); // the guest's list
    }
}
