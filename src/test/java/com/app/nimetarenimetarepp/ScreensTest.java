/*
 * Robolectric tests of CategoryActivity, DetailActivity, EpisodeActivity and SearchActivity, each
 * opened with link, judul and from extras that point at pages Site serves. Helpers open a screen,
 * read a label, check the next started intent, run a refresh and wait for an episode page to fill.
 * Site.await waits until its condition holds, so the checks run after the page has been read. The
 * episode tests also read MyDatabaseHelper and the myPref preferences to see what the screen
 * stored.
 */
package com.app.nimetarenimetarepp;

import static com.app.nimetarenimetarepp.Site.nextStarted;
import static com.app.nimetarenimetarepp.Site.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.nimetarenimetarepp.Activity.CategoryActivity;
import com.app.nimetarenimetarepp.Activity.DetailActivity;
import com.app.nimetarenimetarepp.Activity.EpisodeActivity;
import com.app.nimetarenimetarepp.Activity.SearchActivity;
import com.app.nimetarenimetarepp.Database.MyDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The screens that the tabs open, each scraping its page from the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The base address from Site.start(), put in front of every path the tests open or expect.
     */
    private String site;

    @Before
    public void start() {
        site = Site.start();
    }

    private static <T extends Activity> T open(Class<T> screen, String link, String judul) {
        // Every screen gets the same three extras, with from set to "main". A screen that doesn't
        // read an extra just ignores it.
        Intent intent = new Intent().putExtra("link", link).putExtra("judul", judul).putExtra("from", "main");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks the class and the link extra of the next intent the screen started.
     */
    private static void assertOpens(Class<?> screen, String link) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("link"));
    }

    /** Pulls to refresh, as the gesture does, and waits for the reload to end. */
    private static void refresh(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        // Refreshing is set to true first, as the gesture does, so the wait below lasts until the
        // screen turns it off.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Site.await(() -> !swipe.isRefreshing());
    }

    private EpisodeActivity episode(String path, String judul) {
        EpisodeActivity activity = open(EpisodeActivity.class, site + path, judul);
        // An episode page counts as loaded once the episode label has text.
        Site.await(() -> !text(activity, R.id.textViewEpisode).isEmpty());
        return activity;
    }

    @Test
    public void categoryListsTheGenresAnimeAndOpensOne() {
        CategoryActivity activity = open(CategoryActivity.class, site + "/genres/action/", null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("Iron Garden", ((TextView) row(list, 1).findViewById(R.id.textViewTitle)).getText().toString());
        // The action genre page lists two anime, and row 1 is Iron Garden.
        assertEquals(2, list.getAdapter().getItemCount());
        // A pull to refresh shows the page once, not appended to what was there.
        refresh(activity);
        // The count is still two after a refresh, so the rows were replaced, not added to.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        // A row opens DetailActivity at the anime's page, not at an episode.
        assertOpens(DetailActivity.class, site + "/anime/iron-garden/");
    }

    @Test
    public void detailShowsTheAnimeWithEpisodesOldestFirst() {
        DetailActivity activity = open(DetailActivity.class, site + "/anime/sky-blade/", null);
        RecyclerView episodes = activity.findViewById(R.id.recyclerView);
        // Four episode rows mark the end of the load, and the labels checked below are filled by
        // then.
        Site.await(() -> episodes.getAdapter().getItemCount() == 4);
        assertEquals("Sky Blade", text(activity, R.id.textViewJudul));
        // The genre line is each genre name followed by a space.
        assertEquals("Action Adventure ", text(activity, R.id.textViewGenre));
        // The description starts at two lines. Tapping More sets it to Integer.MAX_VALUE lines and
        // changes the label to Less.
        assertEquals(2, ((TextView) activity.findViewById(R.id.textViewDeskripsi)).getMaxLines());
        activity.findViewById(R.id.textViewMore).performClick();
        assertEquals("Less", text(activity, R.id.textViewMore));
        assertEquals(Integer.MAX_VALUE, ((TextView) activity.findViewById(R.id.textViewDeskripsi)).getMaxLines());

        // Row 3 is Episode 4 and row 0 opens episode 1, so the episodes run oldest first.
        assertEquals("Episode 4", ((TextView) row(episodes, 3).findViewById(R.id.textView)).getText().toString());
        row(episodes, 0).performClick();
        Intent intent = nextStarted();
        assertEquals(site + "/sky-blade-episode-1/", intent.getStringExtra("link"));
        assertEquals("Sky Blade", intent.getStringExtra("judul"));
        assertEquals("main", intent.getStringExtra("from"));

        // A refresh whose page fails empties the shown rows along with the lists.
        activity.getIntent().putExtra("link", site + "/anime/none/");
        refresh(activity);
        // The wait ends only when the RecyclerView has no queued updates and no child views, so
        // the cleared lists reached the adapter.
        Site.await(() -> !episodes.hasPendingAdapterUpdates() && episodes.getChildCount() == 0);
    }

    @Test
    public void episodePlaysTheYupServerSavesFavouriteAndHistory() {
        EpisodeActivity activity = episode("/sky-blade-episode-2/", "Sky Blade");
        // The label has a leading space before the stored episode title.
        assertEquals(" Episode 2 Sub Indo", text(activity, R.id.textViewEpisode));
        WebView webView = activity.findViewById(R.id.webView);
        // The first server loaded is yup, at the base address plus /yup/ and the episode path.
        assertEquals(site + "/yup/sky-blade-episode-2/", shadowOf(webView).getLastLoadedUrl());

        LinearLayout spinner = activity.findViewById(R.id.spinner1);
        // The first button in spinner1 is btube2, and tapping it loads that server's address.
        assertEquals("btube2", ((TextView) spinner.getChildAt(0)).getText().toString());
        spinner.getChildAt(0).performClick();
        assertEquals(site + "/btube2/sky-blade-episode-2/", shadowOf(webView).getLastLoadedUrl());

        // Requests to an ad host get the empty response; the site's own pages load.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A non-null response is used in place of fetching, so the ad request gets the empty body.
        // A null return lets the site's own page load normally.
        assertNotNull(client.shouldInterceptRequest(webView, "https://pagead2.googlesyndication.com/ad.js"));
        assertNull(client.shouldInterceptRequest(webView, site + "/yup/sky-blade-episode-2/"));

        // Opening the episode alone wrote a history row, with the label in column 2, the image
        // path in column 3 and the full link in column 4.
        Cursor history = new MyDatabaseHelper(activity).readAllDataHistory();
        history.moveToFirst();
        assertEquals("Episode 2 Sub Indo", history.getString(2));
        assertEquals("/images/sky-blade.png", history.getString(3));
        assertEquals(site + "/sky-blade-episode-2/", history.getString(4));

        // The favourite button stores the title in column 1 and the full episode link in column 4.
        activity.findViewById(R.id.fabFav).performClick();
        Cursor favourite = new MyDatabaseHelper(activity).readAllDataFavorite();
        favourite.moveToFirst();
        assertEquals("Sky Blade", favourite.getString(1));
        assertEquals(site + "/sky-blade-episode-2/", favourite.getString(4));

        activity.findViewById(R.id.textvIewSemuaEpisode).performClick();
        // The all-episodes link opens the anime's page, /anime/sky-blade/, derived from the
        // episode.
        assertOpens(DetailActivity.class, site + "/anime/sky-blade/");
    }

    @Test
    public void episodeChoosesFirstGdriveplayerServerAndRebuildsABlankAnimeLink() {
        WebView webView = episode("/iron-garden-episode-1/", "Iron Garden").findViewById(R.id.webView);
        // This page's first gdriveplayer server is loaded, with the episode path as its link
        // parameter.
        assertEquals("https://gdriveplayer.to/embed2.php?link=iron-garden-episode-1", shadowOf(webView).getLastLoadedUrl());

        episode("/paper-fox-episode-3/", "Paper Fox").findViewById(R.id.textvIewSemuaEpisode).performClick();
        // For Paper Fox the anime link is rebuilt from the episode path as /paper-fox/, without
        // /anime/.
        assertOpens(DetailActivity.class, site + "/paper-fox/");
    }

    @Test
    public void episodeViewCounterCyclesThroughFourValues() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        int[] seen = new int[5];
        for (int i = 0; i < seen.length; i++) {
            open(EpisodeActivity.class, site + "/none-episode-1/", "x");
            // The value is read right after setup, so it is written while the screen is created,
            // whatever the page returns. A -1 would mean nothing was stored.
            seen[i] = app.getSharedPreferences("myPref", Context.MODE_PRIVATE).getInt("view_e", -1);
        }
        // Five opens store 1, 2, 3, 0, 1, so the counter goes up by one per open and wraps after
        // 3.
        assertEquals("[1, 2, 3, 0, 1]", java.util.Arrays.toString(seen));
    }

    @Test
    public void searchFiltersIgnoringCaseRestoresOnEmptyAndOpensDetail() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // All four anime fill the list before any query.
        Site.await(() -> list.getAdapter().getItemCount() == 4);
        SearchView searchView = activity.findViewById(R.id.searchView);
        // HARB matches only Moon Harbor, which doesn't start with it, so the filter ignores case
        // and matches inside the title.
        searchView.setQuery("HARB", false);
        Site.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Moon Harbor", ((TextView) row(list, 0).findViewById(R.id.textView)).getText().toString());
        row(list, 0).performClick();
        // The search entry's link is a path, and the opened link has the base address in front.
        assertOpens(DetailActivity.class, site + "/anime/moon-harbor/");
        // An empty query brings back all four anime.
        searchView.setQuery("", false);
        Site.await(() -> list.getAdapter().getItemCount() == 4);
    }
}
