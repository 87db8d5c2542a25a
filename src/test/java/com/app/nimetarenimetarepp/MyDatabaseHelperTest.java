/*
 * Robolectric tests of MyDatabaseHelper's two tables through its public calls. History rows get
 * ids 1 and 2 in insert order and are deleted by id. Favourites are deleted by link, taking every
 * duplicate at once. Each test expects to start from empty tables, as the check for ids 1;2;
 * shows.
 */
package com.app.nimetarenimetarepp;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.app.nimetarenimetarepp.Database.MyDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseHelperTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own helper.
     */
    private final MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Joins one column of every remaining row, each value followed by ';', so order and count are
     * checked in one string. A new cursor starts before the first row, so the loop reads every
     * row.
     */
    private static String column(Cursor cursor, int column) {
        StringBuilder values = new StringBuilder();
        while (cursor.moveToNext()) {
            values.append(cursor.getString(column)).append(';');
        }
        return values.toString();
    }

    @Test
    public void historyRowsGetTheirOwnIdAndAreDeletedByIt() {
        db.tambahHistory("A", "Episode 1", "/a.png", "/a-episode-1/");
        db.tambahHistory("B", "Episode 2", "/b.png", "/b-episode-2/");
        // Column 0 holds the ids, given in insert order starting at 1.
        assertEquals("1;2;", column(db.readAllDataHistory(), 0));
        db.deleteHistory(1);
        // After id 1 is deleted, only B remains, shown by the titles in column 1.
        assertEquals("B;", column(db.readAllDataHistory(), 1));
    }

    @Test
    public void deletingAFavouriteByLinkRemovesEveryCopyOfIt() {
        db.tambahFavourite("/a-episode-1/", "A", "Episode 1", "/a.png", "/a-episode-1/");
        db.tambahFavourite("/a-episode-1/", "A", "Episode 1", "/a.png", "/a-episode-1/");
        db.tambahFavourite("/b-episode-2/", "B", "Episode 2", "/b.png", "/b-episode-2/");
        // Three rows are stored, the first two identical, so inserting doesn't remove duplicates.
        assertEquals("A;A;B;", column(db.readAllDataFavorite(), 1));
        db.deleteOneRowFavorite("/a-episode-1/");
        // Column 4 holds the link, and after the delete only B's link remains.
        assertEquals("/b-episode-2/;", column(db.readAllDataFavorite(), 4));
    }
}
