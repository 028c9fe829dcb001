/*
 * Tests MainActivity's news tab against the backend's news. Categories appear as tabs, the first
 * page splits into the featured pager and the list, and scrolling to the bottom fetches the next
 * page until a short page ends paging. Other tests cover switching category, the empty state, the
 * news viewer with sharing, and deep links delivered through newIntent. startMain fills the shared
 * fields each test then uses.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The news tab (categories, featured, list, next page, empty category) and the news viewer. */
public class NewsTest extends AppTest {
    /**
     * The base of the news links the backend serves. The viewer loads this base plus the category,
     * subcategory and slug.
     */
    private static final String SITE = "https://station.example/";

    /**
     * startMain sets these fields, so each test must call it before using them.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView rvNews;
    private ViewPager vpNewsFeatured;

    private void startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        rvNews = main.findViewById(R.id.rvNews);
        vpNewsFeatured = main.findViewById(R.id.vpNewsFeatured);
        // Waits until the list has an adapter, has items and has laid-out rows, so the scroll
        // measurements and clicks below act on real views.
        waitFor(() -> rvNews.getAdapter() != null && rvNews.getAdapter().getItemCount() > 0 && rvNews.getChildCount() > 0);
    }

    private void selectCategory(TabLayout tlCategory, int index) {
        // A category change gives rvNews a new adapter, so seeing a different instance marks that
        // category's load as done.
        RecyclerView.Adapter<?> before = rvNews.getAdapter();
        tlCategory.getTabAt(index).view.performClick();
        waitFor(() -> rvNews.getAdapter() != before);
    }

    @Test
    public void newsTabShowsCategoriesPagesAndSwitchesCategory() {
        startMain();
        TabLayout tlCategory = main.findViewById(R.id.tlCategory);
        // Six tabs: the "all" tab first, then the backend's categories.
        assertEquals(6, tlCategory.getTabCount());
        assertEquals(main.getString(R.string.all), ((TextView) tlCategory.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Política", ((TextView) tlCategory.getTabAt(4).getCustomView()).getText().toString());
        // The first page of 10: 3 featured in the pager, 7 in the list.
        assertEquals(3, vpNewsFeatured.getAdapter().getCount());
        assertEquals(7, rvNews.getAdapter().getItemCount());

        // Scrolled to the very bottom, the next page is appended: 1 more featured, 9 more in the list.
        NestedScrollView svNews = main.findViewById(R.id.svNews);
        // Scrolling by the content height minus the viewport height reaches the very bottom, which
        // requests the next page.
        svNews.scrollTo(0, svNews.getChildAt(0).getMeasuredHeight() - svNews.getMeasuredHeight());
        // The 7 rows of the first page plus 9 from the second make 16.
        waitFor(() -> rvNews.getAdapter().getItemCount() == 16);
        assertEquals(4, vpNewsFeatured.getAdapter().getCount());

        // Política holds 3 news, 1 featured; Tecnologia none.
        selectCategory(tlCategory, 4);
        assertEquals(1, vpNewsFeatured.getAdapter().getCount());
        assertEquals(2, rvNews.getAdapter().getItemCount());
        // A category with news keeps the empty-state view hidden. The empty category at tab 5
        // shows it and hides the scroll view.
        assertEquals(View.GONE, main.findViewById(R.id.contentNotNews).getVisibility());
        selectCategory(tlCategory, 5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentNotNews).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.svNews).getVisibility());
    }

    @Test
    public void pagingStopsAfterAShortPageAndOfflineShowsOnlyAllAndTheEmptyState() {
        startMain();
        NestedScrollView svNews = main.findViewById(R.id.svNews);
        // A second page that fails is asked again at the next bottom.
        String api = CoreApplication.URL_BASE_API;
        // The second page is requested against a failing port. The progress dialog hides after the
        // failure, and the base URL is restored before scrolling back to the top, so the next
        // bottom asks again.
        CoreApplication.URL_BASE_API = "http://127.0.0.1:1/";
        svNews.scrollTo(0, svNews.getChildAt(0).getMeasuredHeight() - svNews.getMeasuredHeight());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        CoreApplication.URL_BASE_API = api;
        svNews.scrollTo(0, 0);
        // The retried second page brings the list to 16 rows and the third page to 21. Each wait
        // also needs the dialog hidden, so the next bottom is measured on the new layout.
        for (int count : new int[] {16, 21}) {
            svNews.scrollTo(0, svNews.getChildAt(0).getMeasuredHeight() - svNews.getMeasuredHeight());
            // Laid out again before the next bottom is measured.
            waitFor(() -> rvNews.getChildCount() == count && !ShadowDialog.getLatestDialog().isShowing());
        }
        // The third page held 5, so the bottom asks for no more.
        Dialog last = ShadowDialog.getLatestDialog();
        // The third page was shorter than the first (5 against 10), so reaching the bottom starts
        // no request, and the latest dialog stays the same one.
        svNews.scrollTo(0, svNews.getChildAt(0).getMeasuredHeight() - svNews.getMeasuredHeight());
        assertSame(last, ShadowDialog.getLatestDialog());

        CoreApplication.URL_BASE_API = "http://127.0.0.1:1/";
        // With every request failing, the tab bar holds only the "all" tab and the empty state
        // shows.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tlCategory = offline.findViewById(R.id.tlCategory);
        waitFor(() -> tlCategory.getTabCount() > 0);
        assertEquals(1, tlCategory.getTabCount());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.contentNotNews).getVisibility());
    }

    @Test
    public void listAndFeaturedTapsOpenTheNewsWhichClosesAndShares() {
        startMain();
        WebView wvNews = main.findViewById(R.id.wvNews);
        View contentNews = main.findViewById(R.id.contentNews);

        // The first list row opens its news URL in the WebView. Share then starts a chooser
        // wrapping an ACTION_SEND with that same URL as text.
        rvNews.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SITE + "esportes/volei/selecao-de-volei-convoca-jogadoras-para-o-torneio", shadowOf(wvNews).getLastLoadedUrl());
        assertEquals(View.VISIBLE, contentNews.getVisibility());

        main.findViewById(R.id.buttonShareNews).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SITE + "esportes/volei/selecao-de-volei-convoca-jogadoras-para-o-torneio", send.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.buttonCloseNews).performClick();
        assertEquals(View.GONE, contentNews.getVisibility());

        // The first featured page opens a different news item, showing that the pager taps use
        // their own items rather than the list's.
        vpNewsFeatured.getChildAt(0).performClick();
        assertEquals(SITE + "esportes/futebol/classico-de-domingo-tem-ingressos-esgotados", shadowOf(wvNews).getLastLoadedUrl());
        assertEquals(View.VISIBLE, contentNews.getVisibility());
    }

    @Test
    public void deepLinkToTheRunningScreenOpensTheNews() {
        startMain();
        // A slug alone leaves the viewer closed. With open_news and the category and subcategory,
        // the running screen loads SITE + "cidade/transito/ciclovia".
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("slug", "ciclovia"));
        assertEquals(View.GONE, main.findViewById(R.id.contentNews).getVisibility());
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("open_news", true)
                .putExtra("category", "cidade").putExtra("subcategory", "transito").putExtra("slug", "ciclovia"));
        assertEquals(SITE + "cidade/transito/ciclovia", shadowOf((WebView) main.findViewById(R.id.wvNews)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentNews).getVisibility());
    }
}
