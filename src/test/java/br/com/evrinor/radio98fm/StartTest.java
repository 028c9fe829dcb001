/*
 * Runs the launcher splash screen under Robolectric against the local backend and checks where it
 * leads. splashUntilNext returns the Intent the splash starts next, without starting that
 * activity, so each test can inspect the extras or build MainActivity from them. The tests cover
 * three cases: a news deep link, a setup whose brands list is empty, and a server that cannot be
 * reached.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: the application and the launcher splash end in the main screen. Run alone, it
 * is the README's start command and prints what the main screen shows.
 */
public class StartTest extends AppTest {

    /**
     * setup() creates, starts and resumes the splash. It then waits until the splash has queued
     * its next activity. peek leaves that Intent in the queue, so the get on the next line still
     * returns it.
     */
    private static Intent splashUntilNext(Intent intent) {
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
        waitFor(() -> splash.peekNextStartedActivity() != null);
        return splash.getNextStartedActivity();
    }

    @Test
    public void splashSavesTheSetupAndOpensMainWithTheDeepLink() {
        // These three extras form a deep link to one news item. The splash is expected to pass
        // them on as open_news true together with the same slug.
        Intent main = splashUntilNext(new Intent()
                .putExtra("category", "esportes").putExtra("subcategory", "futebol").putExtra("slug", "final"));

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("open_news", false));
        assertEquals("final", main.getStringExtra("slug"));
        // The setup the splash fetched from the server is kept in CoreWrapper.
        assertNotNull(CoreWrapper.getSetup());

        // Main is built from the splash's own Intent, so the deep link goes through the same path
        // a real launch takes.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView rvNews = activity.findViewById(R.id.rvNews);
        // The news list fills in later than setup(). Counting before an adapter with at least one
        // item exists would read zero or throw.
        waitFor(() -> rvNews.getAdapter() != null && rvNews.getAdapter().getItemCount() > 0);
        TabLayout tlCategory = activity.findViewById(R.id.tlCategory);
        // This line prints and asserts nothing. The viewer counts as showing only when contentNews
        // is VISIBLE.
        System.out.println("Main screen: " + tlCategory.getTabCount() + " category tabs, "
                + rvNews.getAdapter().getItemCount() + " news in the list, news viewer "
                + (activity.findViewById(R.id.contentNews).getVisibility() == View.VISIBLE ? "showing " + main.getStringExtra("slug") : "hidden"));
    }

    @Test
    public void aSetupWithoutBrandsOpensMain() throws Exception {
        // This reads the running server's private seed object by reflection. route answers "GET
        // setup" with this same object, and it is only turned into text when sent, so the change
        // below reaches the splash without a restart.
        Field field = BackendServer.class.getDeclaredField("_setup");
        field.setAccessible(true);
        JSONObject setup = (JSONObject) field.get(server);
        Object brands = setup.get("brands");
        // The finally block puts the seed's brands back even when the assertion fails, because the
        // change was made on the live object.
        try {
            setup.put("brands", new JSONArray());
            assertEquals(MainActivity.class.getName(), splashUntilNext(new Intent()).getComponent().getClassName());
        } finally {
            setup.put("brands", brands);
        }
    }

    @Test
    public void offlineSplashUsesTheLocalSetup() {
        // Nothing answers at port 1 on the loopback address, so the setup request fails.
        CoreApplication.URL_BASE_API = "http://127.0.0.1:1/";
        Intent main = splashUntilNext(new Intent());

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Null shows that no setup was saved from the server, yet the splash still goes on to
        // Main.
        assertNull(CoreWrapper.getSetup());
    }
}
