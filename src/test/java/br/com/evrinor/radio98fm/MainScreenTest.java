/*
 * Covers MainActivity's pager and tab bar, its notification permission request, and a recreated
 * screen. Tab buttons mark the selected one with tag "1" and the others with "0". The survey page
 * loads its adapter once and keeps it when the user returns. After recreation, the restored news
 * pages and survey loading still work, checked by tapping news items and reopening the survey tab.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The custom tab bar switches the news, surveys and profile pages; surveys load once. */
public class MainScreenTest extends AppTest {

    @Test
    public void tabBarSwitchesPagesAndSurveysLoadOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager viewPager = main.findViewById(R.id.view_pager);
        assertEquals(0, viewPager.getCurrentItem());

        // The survey button selects page 1 and moves the "1" tag from News to Survey.
        main.findViewById(R.id.buttonSurvey).performClick();
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals("1", main.findViewById(R.id.buttonSurvey).getTag());
        assertEquals("0", main.findViewById(R.id.buttonNews).getTag());
        ViewPager vpSurvey = main.findViewById(R.id.vpSurvey);
        // The adapter is set only when the survey answer arrives, and the backend's surveys fill
        // two pages.
        waitFor(() -> vpSurvey.getAdapter() != null);
        assertEquals(2, vpSurvey.getAdapter().getCount());
        PagerAdapter surveys = vpSurvey.getAdapter();

        // News, then surveys again: no new request (no new progress dialog), the same adapter.
        main.findViewById(R.id.buttonNews).performClick();
        assertEquals(0, viewPager.getCurrentItem());
        assertEquals("1", main.findViewById(R.id.buttonNews).getTag());
        // The latest dialog comes from the survey load. If returning to surveys started a new
        // request, a new dialog would replace it and assertSame would fail.
        Dialog progress = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.buttonSurvey).performClick();
        assertEquals(1, viewPager.getCurrentItem());
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertSame(surveys, vpSurvey.getAdapter());

        main.findViewById(R.id.buttonProfile).performClick();
        assertEquals(2, viewPager.getCurrentItem());
        // Logged out, the profile page shows its login button. isShown needs the page laid out,
        // hence the wait.
        waitFor(() -> main.findViewById(R.id.buttonLogin).isShown());
    }

    /** From API 33 on, the start asks for the notifications until they are granted. */
    @Test
    public void startAsksForNotificationsUntilGranted() {
        // Overrides AppTest's grant, so on start the screen requests exactly POST_NOTIFICATIONS.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, shadowOf(asking).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the permission granted, a new screen requests nothing.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission());
    }

    /** Recreated (turned, or restored after the process was killed), the pager's restored pages still serve the screen. */
    @Test
    public void recreatedScreenOpensNewsAndLoadsSurveys() {
        // recreate destroys the activity and rebuilds it from the saved state, so the pager's
        // pages come back restored instead of newly created.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        MainActivity main = controller.get();
        RecyclerView rvNews = main.findViewById(R.id.rvNews);
        ViewPager vpNewsFeatured = main.findViewById(R.id.vpNewsFeatured);
        View contentNews = main.findViewById(R.id.contentNews);
        // Both the news list and the featured pager must hold laid-out children before the taps
        // below can hit them.
        waitFor(() -> rvNews.getChildCount() > 0 && vpNewsFeatured.getChildCount() > 0);

        rvNews.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, contentNews.getVisibility());
        main.findViewById(R.id.buttonCloseNews).performClick();
        vpNewsFeatured.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, contentNews.getVisibility());

        main.findViewById(R.id.buttonSurvey).performClick();
        ViewPager vpSurvey = main.findViewById(R.id.vpSurvey);
        waitFor(() -> vpSurvey.getAdapter() != null);
        assertEquals(2, vpSurvey.getAdapter().getCount());
    }
}
