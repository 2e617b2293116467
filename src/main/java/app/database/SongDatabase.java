/*
 * Stores favourite radio stations in a local SQLite table named song, one row per RadioStation,
 * with every field kept as text except the autoincrement id. The constructor opens one writable
 * handle, and every method reuses it. toggleFavorite looks a station up by radio_id and then calls
 * insertSong or deleteByRadioId. existsByRadioId runs the same lookup without changing rows.
 * getAllSongs rebuilds RadioStation objects from every row in the order the query returns them.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.channels.RadioStation;

import java.util.ArrayList;

public class SongDatabase extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private static String databaseName = "mp3.db";

    private static String columnId = "id";
    private static String columnCatId = "cat_id";
    private static String columnTitle = "title";
    private static String columnRadioId = "radio_id";
    private static String columnUrl = "url";
    private static String columnTotalViews = "total_views";
    private static String columnImage = "image";
    private static String columnImageThumb = "image_thumb";
    private static String columnCid = "cid";
    private static String columnCategoryName = "category_name";
    private static String columnCategoryImage = "category_image";
    private static String columnCategoryImageThumb = "category_image_thumb";

    /**
     * Projection used by every query; getAllSongs finds each value by column name, so the order
     * here does not affect reading.
     */
    private String[] columns = {
            columnId,
            columnCatId,
            columnTitle,
            columnRadioId,
            columnUrl,
            columnTotalViews,
            columnImage,
            columnImageThumb,
            columnCid,
            columnCategoryName,
            columnCategoryImage,
            columnCategoryImageThumb
    };

    /**
     * Only id is an integer key; every other column is TEXT, so values such as total_views come
     * back as strings and sort as text.
     */
    private static final String createTableSql = "create table song("
            + columnId + " integer PRIMARY KEY AUTOINCREMENT,"
            + columnCatId + " TEXT,"
            + columnTitle + " TEXT,"
            + columnRadioId + " TEXT,"
            + columnUrl + " TEXT,"
            + columnTotalViews + " TEXT,"
            + columnImage + " TEXT,"
            + columnImageThumb + " TEXT,"
            + columnCid + " TEXT,"
            + columnCategoryName + " TEXT,"
            + columnCategoryImage + " TEXT,"
            + columnCategoryImageThumb + " TEXT"
            + ");";

    public SongDatabase(Context context) {
        // The file name is mp3.db at schema version 5. Opening the writable database here creates
        // the file and runs onCreate on first use, on the calling thread.
        super(context, databaseName, null, 5);
        this.database = this.getWritableDatabase();
    }

    // Adds the station when it is not stored yet, otherwise removes it
    public Boolean toggleFavorite(RadioStation c) {
        // Matches on radio_id, not id. An empty match inserts the station and returns true;
        // otherwise every row with that radio_id is deleted and false is returned, so two calls in
        // a row add and then remove it.
        Cursor mCursor = database.query("song", this.columns, columnRadioId + "=?", new String[]{String.valueOf(c.getRadioId())}, null, null, null);
        if (mCursor.getCount() == 0) {
            mCursor.close();
            this.insertSong(c);
            return true;
        }
        mCursor.close();
        this.deleteByRadioId(c.getRadioId());
        return false;
    }

    public void insertSong(RadioStation c) {
        ContentValues values = new ContentValues();
        // The station's own id is written into the autoincrement key, so a second station with the
        // same id makes insert return -1 without adding a row.
        values.put(columnId, c.getId());
        values.put(columnCatId, c.getCatId());
        values.put(columnTitle, c.getTitle());
        values.put(columnRadioId, c.getRadioId());
        values.put(columnUrl, c.getUrl());
        values.put(columnTotalViews, c.getTotalViews());
        values.put(columnImage, c.getImage());
        values.put(columnImageThumb, c.getImageThumb());
        values.put(columnCid, c.getCid());
        values.put(columnCategoryName, c.getCategoryName());
        values.put(columnCategoryImage, c.getCategoryImage());
        values.put(columnCategoryImageThumb, c.getCategoryImageThumb());

        // The row id or -1 that insert returns is ignored, so a failed insert is silent.
        database.insert("song", null, values);
    }

    public Boolean existsByRadioId(String radioId) {
        Cursor cursor = this.database.query("song", this.columns, columnRadioId + "=?", new String[]{String.valueOf(radioId)}, null, null, null);
        // A null cursor counts as not stored.
        Boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    public ArrayList<RadioStation> getAllSongs() {
        ArrayList<RadioStation> songList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            mCursor = database.query("song", this.columns, null, null, null, null, null);
            // moveToFirst is false on an empty table, so the method then returns an empty list.
            if (mCursor != null && mCursor.moveToFirst()) {
                // Runs getCount times and advances the cursor once per pass, reading every row
                // exactly once.
                for (int index = 0; index < mCursor.getCount(); index++) {
                    String vId = mCursor.getString(mCursor.getColumnIndex(columnId));
                    String vCatId = mCursor.getString(mCursor.getColumnIndex(columnCatId));
                    String vTitle = mCursor.getString(mCursor.getColumnIndex(columnTitle));
                    String vRadioId = mCursor.getString(mCursor.getColumnIndex(columnRadioId));
                    String vUrl = mCursor.getString(mCursor.getColumnIndex(columnUrl));
                    String vTotalViews = mCursor.getString(mCursor.getColumnIndex(columnTotalViews));
                    String vImage = mCursor.getString(mCursor.getColumnIndex(columnImage));
                    String vImageThumb = mCursor.getString(mCursor.getColumnIndex(columnImageThumb));
                    String vCid = mCursor.getString(mCursor.getColumnIndex(columnCid));
                    String vCategoryName = mCursor.getString(mCursor.getColumnIndex(columnCategoryName));
                    String vCategoryImage = mCursor.getString(mCursor.getColumnIndex(columnCategoryImage));
                    String vCategoryImageThumb = mCursor.getString(mCursor.getColumnIndex(columnCategoryImageThumb));

                    songList.add(new RadioStation(vId, vCatId, vTitle, vRadioId, vUrl, vTotalViews, vImage, vImageThumb, vCid, vCategoryName, vCategoryImage, vCategoryImageThumb));
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return songList;
    }

    public void deleteByRadioId(String radioId) {
        // Removes every row with this radio_id, including duplicates.
        this.database.delete("song", columnRadioId + "=?", new String[]{String.valueOf(radioId)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // A failure to create the table is only printed, so later queries on song would then
            // fail.
            db.execSQL(createTableSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
