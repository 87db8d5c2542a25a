/*
 * Robolectric tests that launch MainActivity and drive each bottom tab. They check the rows read
 * from the pages Site serves, Home's paging and refresh, and what tapping or long-pressing a row
 * starts or deletes. Site.start() runs before each test, and its returned base address is the
 * prefix expected in the started intents. The Bookmark and History tests write rows through
 * MyDatabaseHelper before launching, so the tab finds them when it is built.
 */
package com.app.nimetarenimetarepp;

import static com.app.nimetarenimetarepp.Site.nextStarted;
import static com.app.nimetarenimetarepp.Site.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.nimetarenimetarepp.Activity.CategoryActivity;
import com.app.nimetarenimetarepp.Activity.EpisodeActivity;
import com.app.nimetarenimetarepp.Activity.MainActivity;
import com.app.nimetarenimetarepp.Activity.SearchActivity;
import com.app.nimetarenimetarepp.Database.MyDatabaseHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The four tabs of MainActivity, filled from the site stand-in and the database. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * launch() sets this, and each test calls it after any database setup it needs.
     */
    private MainActivity activity;

    @Before
    public void start() {
        Site.start();
    }

    private void launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // HomeFragment is in place before any view is looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Selecting by id fires the same listener a tap would. Idling the main looper runs the pending
     * fragment commit, after which R.id.recyclerView belongs to the new tab.
     */
    private RecyclerView tab(int menuId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(menuId);
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Reads the text of the TextView with the given id inside one row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsNewestPopularAndGenresAndPagesOneLoadAtATime() {
        launch();
        RecyclerView newest = activity.findViewById(R.id.recyclerViewTerbaru);
        RecyclerView popular = activity.findViewById(R.id.recyclerViewPopular);
        RecyclerView genres = activity.findViewById(R.id.recyclerViewGenre);
        // The first page gives six newest entries, three popular entries and a genre strip
        // starting with Action.
        assertEquals("Iron Garden", text(row(newest, 0), R.id.textViewTitle));
        assertEquals("Episode 5", text(row(newest, 0), R.id.textViewEps));
        assertEquals(6, newest.getAdapter().getItemCount());
        assertEquals("Sky Blade", text(row(popular, 0), R.id.textViewTitle));
        assertEquals(3, popular.getAdapter().getItemCount());
        assertEquals("Action", text(row(genres, 0), R.id.textView));

        // Reaching the bottom twice before the page arrives asks for /page/2/ once.
        NestedScrollView scroll = activity.findViewById(R.id.nestedScrollView);
        // This is the largest scroll offset: the content height minus the viewport height.
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        scroll.scrollTo(0, bottom);
        // Backing off one pixel and returning reaches the bottom a second time while the first
        // page request is still running.
        scroll.scrollTo(0, bottom - 1);
        scroll.scrollTo(0, bottom);
        assertEquals("Memuat Anime Lainya...", ShadowToast.getTextOfLatestToast());
        // A single toast shows the second bottom reach started no second load.
        assertEquals(1, ShadowToast.shownToastCount());
        // Page 2 adds six entries to the first six, making twelve. The popular strip stays at
        // three, so paging doesn't reload it.
        Site.await(() -> newest.getAdapter().getItemCount() == 12);
        assertEquals(3, popular.getAdapter().getItemCount());

        // A refresh starts again from the first page, popular strip included, without doubling.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, the way the pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The grid is empty right after the call, so the refresh clears the list before it
        // fetches.
        assertEquals(0, newest.getAdapter().getItemCount());
        // The count returns to six, not eighteen, and the spinner is off once the reload ends.
        Site.await(() -> newest.getAdapter().getItemCount() == 6 && !swipe.isRefreshing());
        assertEquals(3, popular.getAdapter().getItemCount());

        // The floating button scrolls Home's content back to the top.
        activity.findViewById(R.id.floatActionButton).performClick();
        assertEquals(0, scroll.getScrollY());

        row(newest, 0).performClick();
        Intent episode = nextStarted();
        assertEquals(EpisodeActivity.class.getName(), episode.getComponent().getClassName());
        // The link is the base address plus the item's path, so the adapter added the prefix to a
        // path.
        assertEquals(Site.start() + "/iron-garden-episode-5/", episode.getStringExtra("link"));
        assertEquals("main", episode.getStringExtra("from"));
        // Clicking the search field starts SearchActivity.
        activity.findViewById(R.id.etSearch).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void genreTabHighlightsTheTappedGenreAndOpensItsCategory() {
        launch();
        RecyclerView genres = tab(R.id.menuGenre);
        row(genres, 1).performClick();
        Intent intent = nextStarted();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is the second genre, and its path is /genres/adventure/.
        assertEquals(Site.start() + "/genres/adventure/", intent.getStringExtra("link"));
        // Idling lets the highlight set by the tap take effect before the backgrounds are read.
        ShadowLooper.idleMainLooper();
        // The tapped row's background is 0xFF212121, and the first row keeps a different color.
        assertEquals(0xFF212121, ((ColorDrawable) row(genres, 1).getBackground()).getColor());
        assertTrue(0xFF212121 != ((ColorDrawable) row(genres, 0).getBackground()).getColor());
    }

    @Test
    public void bookmarkTabShowsOpensAndRemovesFavourites() {
        String link = Site.start() + "/sky-blade-episode-2/";
        // The favourite's link already includes the base address, while its image is a bare path.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).tambahFavourite(link, "Sky Blade", "Episode 2 Sub Indo", "/images/sky-blade.png", link);
        launch();
        RecyclerView grid = tab(R.id.menuBookmark);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The stored label "Episode 2 Sub Indo" is shown as " 2 ".
        assertEquals(" 2 ", text(row(grid, 0), R.id.textViewEps));
        row(grid, 0).performClick();
        Intent intent = nextStarted();
        // The stored link is passed on unchanged, with no second prefix.
        assertEquals(link, intent.getStringExtra("link"));
        assertEquals("fav", intent.getStringExtra("from"));

        // A long press empties the grid and, going by the link, the favourites table.
        row(grid, 0).performLongClick();
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, new MyDatabaseHelper(activity).readAllDataFavorite().getCount());
        // Leaving the tab and coming back rebuilds it from the now empty table, which shows a
        // toast instead of rows.
        tab(R.id.menuGenre);
        tab(R.id.menuBookmark);
        assertEquals("Tidak Ada Anime Yang di Tandai", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyTabShowsOpensAndRemovesEntries() {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        db.tambahHistory("Sky Blade", "Episode 1 Sub Indo", "/images/sky-blade.png", Site.start() + "/sky-blade-episode-1/");
        db.tambahHistory("Moon Harbor", "Episode 3 Sub Indo", "/images/moon-harbor.png", Site.start() + "/moon-harbor-episode-3/");
        launch();
        RecyclerView list = tab(R.id.menuHistory);
        // Rows keep insertion order, so the second entry inserted is at position 1.
        assertEquals("Moon Harbor", text(row(list, 1), R.id.textViewTitle));
        row(list, 1).performClick();
        Intent intent = nextStarted();
        assertEquals(Site.start() + "/moon-harbor-episode-3/", intent.getStringExtra("link"));
        assertEquals("Moon Harbor", intent.getStringExtra("judul"));

        // Long-pressing row 0 removes only Sky Blade. Column 1 of the one remaining row holds Moon
        // Harbor.
        row(list, 0).performLongClick();
        assertEquals(1, list.getAdapter().getItemCount());
        android.database.Cursor left = db.readAllDataHistory();
        left.moveToFirst();
        assertEquals("Moon Harbor", left.getString(1));
        assertEquals(1, left.getCount());
    }
}
