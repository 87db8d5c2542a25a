/*
 * Stores the app's viewing history and favorites in a local SQLite database with two tables that
 * share title, episode, image and link columns. The SQLiteOpenHelper base opens the file on the
 * first getWritableDatabase or getReadableDatabase call. It runs onCreate once for a new file and
 * onUpgrade when DATABASE_VERSION rises. Insert and delete methods report their outcome through
 * toasts or the log, using the context saved at construction. The read methods hand back raw
 * cursors that callers iterate and close.
 */
package com.app.nimetarenimetarepp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    /* FOR HISTORY */
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_EPS = "eps";
    private static final String COLUMN_GAMBAR = "gambar";
    private static final String TABLE_HISTORY = "history";
    private static final String COLUMN_LINK = "link";
    /* FOR FAVOURITE*/
    private static final String TABLE_FAVORITE = "favorite";
    /**
     * The favorite key column is plain TEXT with no primary key or unique constraint, so the same
     * id can be stored more than once.
     */
    private static final String COLUMN_ID_FAVORITE = "id_favorite";
    /* DATABASE*/
    private static final String DATABASE_NAME = "nimetare2.db";
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which wipes both
     * tables.
     */
    private static final int DATABASE_VERSION = 1;
    /* UNIVERSAL */
    public static final String KEY_ID = "_id";
    /**
     * Kept only so the insert and delete methods can show toasts.
     */
    private Context context;

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /* ----------- CREATE DATABASE ------------ */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order here fixes the cursor indexes that readers use: 0 id_favorite, 1 title, 2
        // eps, 3 gambar, 4 link.
        String Favorite = "CREATE TABLE " + TABLE_FAVORITE + " (" +
                COLUMN_ID_FAVORITE + " TEXT, " +
                COLUMN_TITLE + " TEXT, " +
                COLUMN_EPS + " TEXT, " +
                COLUMN_GAMBAR + " TEXT, " +
                COLUMN_LINK + " TEXT); ";
        sqLiteDatabase.execSQL(Favorite);

        // _id is an INTEGER PRIMARY KEY, so SQLite fills it with the row id when an insert leaves
        // it out, as tambahHistory does; the other columns follow at indexes 1 to 4 in the same
        // order as favorite.
        String History = "CREATE TABLE " + TABLE_HISTORY + " (" +
                KEY_ID + " INTEGER PRIMARY KEY, " +
                COLUMN_TITLE + " TEXT, " +
                COLUMN_EPS + " TEXT, " +
                COLUMN_GAMBAR + " TEXT, " +
                COLUMN_LINK + " TEXT); ";
        sqLiteDatabase.execSQL(History);
    }

    /* ----------- UPGRADE DATABASE ------------ */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Both tables are dropped before being recreated, so every saved history and favorite row
        // is lost on any version change.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(sqLiteDatabase);
    }

    /* ================== METHOD HISTORY ===================== */
    public void tambahHistory(String title, String eps, String image, String link) {
        SQLiteDatabase DB = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_EPS, eps);
        values.put(COLUMN_GAMBAR, image);
        values.put(COLUMN_LINK, link);

        // insert returns the new row id, or -1 on failure; only success is logged, and a failure
        // produces no message.
        long result = DB.insert(TABLE_HISTORY, null, values);
        if (result != -1) {
            Log.i("tambahHistory: ", "sukes");
        }
    }

    public void deleteHistory(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the generated _id; delete returns the number of removed rows, so 0 means no row
        // had that id.
        long result = db.delete(TABLE_HISTORY, "_id = ?", new String[]{String.valueOf(id)});
        if (result == 0) {
            Toast.makeText(context, "Failed to Delete.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Successfully Deleted.", Toast.LENGTH_SHORT).show();
        }
    }

    public void tambahFavourite(String id_favorite, String title, String eps, String image, String link) {
        SQLiteDatabase DB = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_FAVORITE, id_favorite);
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_EPS, eps);
        values.put(COLUMN_GAMBAR, image);
        values.put(COLUMN_LINK, link);

        // A -1 result from insert selects the failure toast; any real row id selects the success
        // toast.
        long result = DB.insert(TABLE_FAVORITE, null, values);
        if (result == -1) {
            Toast.makeText(context, "Failed to Save", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Successfully to Save", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns an open cursor over all history rows with no ordering clause, and the caller must
     * close it; the cursor stays null only if the database reference is null.
     */
    public Cursor readAllDataHistory() {
        String query = "SELECT * FROM " + TABLE_HISTORY;
        SQLiteDatabase DB = this.getReadableDatabase();

        Cursor cursor = null;
        if (DB != null) {
            cursor = DB.rawQuery(query, null);
        }
        return cursor;
    }

    public Cursor readAllDataFavorite() {
        String query = "SELECT * FROM " + TABLE_FAVORITE;
        SQLiteDatabase DB = this.getReadableDatabase();

        Cursor cursor = null;
        if (DB != null) {
            cursor = DB.rawQuery(query, null);
        }
        return cursor;
    }

    public void deleteOneRowFavorite(String link) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by link rather than id_favorite, so every favorite row sharing that link is
        // removed in one call, and the success toast shows if at least one row went.
        long result = db.delete(TABLE_FAVORITE, "link = ?", new String[]{link});
        if (result == 0) {
            Toast.makeText(context, "Failed to Delete.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Successfully Deleted.", Toast.LENGTH_SHORT).show();
        }
    }
}
