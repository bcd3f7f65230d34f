/*
 * Stores favourite songs in the Favorite table of the database shared through
 * ApplicationMYPlayer.DB_HELPER. Column names come by static import from
 * PlaylistSongsPlayTableHelper. Every method catches its own exceptions, logs them and returns an
 * empty list, false or 0, so callers never see a database failure. getInstance caches one helper
 * per application context. readSong turns a row back into a SongDetail and is public static so the
 * playlist table can use it too.
 */
package com.zenlerix.musicplayerapp.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlerix.musicplayerapp.ApplicationMYPlayer;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.SongDetail;

import java.util.ArrayList;

import static com.zenlerix.musicplayerapp.dbhandler.PlaylistSongsPlayTableHelper.*;

/**
 * Keeps the favourite songs in the Favorite table, one row per song keyed by the song id, with the
 * song columns of PlaylistSongsPlayTableHelper.
 */
public class FavoritePlayTableHelper {
    /**
     * The cached helper, replaced whenever getInstance receives a different application context.
     */
    private static FavoritePlayTableHelper mInstance = null;
    public Context context;
    public static final String TABLENAME = "Favorite";

    /**
     * One helper per application object: a call with another application's context (a new run)
     * makes a new helper bound to that application's database.
     */
    public static synchronized FavoritePlayTableHelper getInstance(Context context) {
        // A null context returns the cached helper as it is, which is null if no call with a
        // context came first.
        if (context == null) {
            return mInstance;
        }
        // Only the application context is kept, never an activity; getDB casts it to
        // ApplicationMYPlayer, so the app must run with that application class or each query fails
        // inside its try block.
        Context app = context.getApplicationContext();
        if (mInstance == null || mInstance.context != app) {
            mInstance = new FavoritePlayTableHelper(app);
        }
        return mInstance;
    }

    public FavoritePlayTableHelper(Context context) {
        this.context = context;
    }

    /**
     * Every call goes through the application's helper, so all table helpers share one connection.
     */
    private SQLiteDatabase getDB() {
        return ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER.getDB();
    }

    /** Stores the song as a favourite; a song already stored is replaced. */
    public void insertSong(SongDetail songDetail) {
        if (songDetail == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // ID is the table's INTEGER PRIMARY KEY, so CONFLICT_REPLACE turns a second insert of
            // the same song into an overwrite that also refreshes LastPlayTime.
            values.put(ID, songDetail.getId());
            values.put(ALBUM_ID, songDetail.getAlbum_id());
            values.put(ARTIST, songDetail.getArtist());
            values.put(TITLE, songDetail.getTitle());
            values.put(DISPLAY_NAME, songDetail.getDisplay_name());
            values.put(DURATION, songDetail.getDuration());
            values.put(PATH, songDetail.getPath());
            // Progress goes into TEXT columns as strings; readSong parses them back and uses 0 for
            // anything that is not an integer.
            values.put(AUDIOPROGRESS, String.valueOf(songDetail.audioProgress));
            values.put(AUDIOPROGRESSSEC, String.valueOf(songDetail.audioProgressSec));
            values.put(LastPlayTime, String.valueOf(System.currentTimeMillis()));
            getDB().insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Log.e("FavoritePlayTable", e.toString());
        }
    }

    /** Removes the song (by its id) from the favourites. */
    public void deleteSong(SongDetail songDetail) {
        if (songDetail == null) {
            return;
        }
        try {
            // Matches by id only; an id that is not stored deletes zero rows without error.
            getDB().delete(TABLENAME, ID + "=?", new String[]{String.valueOf(songDetail.getId())});
        } catch (Exception e) {
            Log.e("FavoritePlayTable", e.toString());
        }
    }

    public boolean isSongFavorite(SongDetail songDetail) {
        if (songDetail == null) {
            return false;
        }
        Cursor cur = null;
        try {
            // Because ID is the primary key, the count is 0 or 1.
            cur = getDB().rawQuery("SELECT " + ID + " FROM " + TABLENAME + " WHERE " + ID + "=?",
                    new String[]{String.valueOf(songDetail.getId())});
            return cur.getCount() > 0;
        } catch (Exception e) {
            Log.e("FavoritePlayTable", e.toString());
            return false;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /** Every favourite, by song id (the _id column is the rowid). */
    public ArrayList<SongDetail> getFavoriteSongList() {
        ArrayList<SongDetail> list = new ArrayList<>();
        Cursor cur = null;
        try {
            // Ascending rowid is ascending song id here, not the order in which songs were marked
            // as favourites.
            cur = getDB().rawQuery("SELECT * FROM " + TABLENAME + " ORDER BY rowid ASC", null);
            while (cur.moveToNext()) {
                list.add(readSong(cur));
            }
        } catch (Exception e) {
            Log.e("FavoritePlayTable", e.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return list;
    }

    /**
     * Counts the favourites of one type: "mp3" those longer than MusicPreferance.duration seconds,
     * "ringtone" the others; any other type counts all.
     */
    public int checkExistIsFavorite(String type) {
        // Example with MusicPreferance.duration = 30: "mp3" counts rows whose DURATION cast to an
        // integer is above 30, "ringtone" counts 30 and below, and null counts every row. SQLite
        // casts non-numeric text to 0, so such a row counts as a ringtone.
        String sql = "SELECT COUNT(*) FROM " + TABLENAME;
        String[] args = null;
        if ("mp3".equals(type)) {
            sql += " WHERE CAST(" + DURATION + " AS INTEGER) > ?";
            args = new String[]{String.valueOf(MusicPreferance.duration)};
        } else if ("ringtone".equals(type)) {
            sql += " WHERE CAST(" + DURATION + " AS INTEGER) <= ?";
            args = new String[]{String.valueOf(MusicPreferance.duration)};
        }
        Cursor cur = null;
        try {
            cur = getDB().rawQuery(sql, args);
            // COUNT(*) always returns one row; reaching the final return 0 means the query failed.
            if (cur.moveToFirst()) {
                return cur.getInt(0);
            }
        } catch (Exception e) {
            Log.e("FavoritePlayTable", e.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return 0;
    }

    /** The song at the cursor's row of a table with the song columns (Favorite, PlaylistSongs). */
    public static SongDetail readSong(Cursor cur) {
        // Needs a cursor over all song columns (a SELECT *), because getColumnIndexOrThrow throws
        // for a missing column. The constructor takes path before display name, which is not the
        // table's column order.
        SongDetail song = new SongDetail(
                cur.getInt(cur.getColumnIndexOrThrow(ID)),
                cur.getInt(cur.getColumnIndexOrThrow(ALBUM_ID)),
                cur.getString(cur.getColumnIndexOrThrow(ARTIST)),
                cur.getString(cur.getColumnIndexOrThrow(TITLE)),
                cur.getString(cur.getColumnIndexOrThrow(PATH)),
                cur.getString(cur.getColumnIndexOrThrow(DISPLAY_NAME)),
                cur.getString(cur.getColumnIndexOrThrow(DURATION)));
        song.audioProgress = parseInt(cur.getString(cur.getColumnIndexOrThrow(AUDIOPROGRESS)));
        song.audioProgressSec = parseInt(cur.getString(cur.getColumnIndexOrThrow(AUDIOPROGRESSSEC)));
        return song;
    }

    /**
     * Catching Exception covers both null (parseInt(null) throws) and bad text: "12" gives 12,
     * while "" and "1.5" give 0.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
