/*
 * Keeps the songs of each playlist in the PlaylistSongs table, one row per song with its metadata,
 * playback progress, a sort position (songorder) and the owning playlist id. inserSong adds rows,
 * getPLFolderSongList reads them back in songorder order, onItemMove reorders by swapping
 * songorder values, and the delete methods remove rows per song or per playlist. All methods share
 * the sampleDB field; most refresh it from dbHelper first, but updateOrder_ uses whatever an
 * earlier call left there.
 */
package com.zenlerix.musicplayerapp.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zenlerix.musicplayerapp.ApplicationMYPlayer;
import com.zenlerix.musicplayerapp.models.SongDetail;

public class PlaylistSongsPlayTableHelper {
    /**
     * Static and shared by every instance; taken from the application object on first
     * construction.
     */
    private static MYPLayerDBHelper dbHelper;
    private static PlaylistSongsPlayTableHelper mInstance = null;
    public Context context;
    public static final String TABLENAME = "PlaylistSongs";
    public static final String ID = "_id";
    public static final String ALBUM_ID = "album_id";
    public static final String ARTIST = "artist";
    public static final String TITLE = "title";
    public static final String DISPLAY_NAME = "display_name";
    public static final String DURATION = "duration";
    public static final String PATH = "path";
    public static final String AUDIOPROGRESS = "audioProgress";
    public static final String AUDIOPROGRESSSEC = "audioProgressSec";
    public static final String LastPlayTime = "lastplaytime";
    public static final String SONGSORDER="songorder";
    public static final String PLAYLISTID="playlistid";

    public static synchronized PlaylistSongsPlayTableHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PlaylistSongsPlayTableHelper(context);
        }
        return mInstance;
    }

    private SQLiteDatabase sampleDB;

    public PlaylistSongsPlayTableHelper(Context context) {
        this.context = context;
        if (dbHelper == null) {
            dbHelper = ((ApplicationMYPlayer) this.context.getApplicationContext()).DB_HELPER;
        }
    }

    /**
     * The transaction commits even if binding or inserting fails, because that inner failure is
     * caught before setTransactionSuccessful; a null songDetail commits an empty transaction.
     */
    public void inserSong(SongDetail songDetail, int order, int playlistID) {
        try {
            sampleDB = dbHelper.getDB();
            sampleDB.beginTransaction();
            // Binds by position with no column list, so the twelve values must match the table's
            // column order, which the constants above follow.
            SQLiteStatement statementSongPlay = sampleDB.compileStatement("Insert or Replace into " + TABLENAME + " values(?,?,?,?,?,?,?,?,?,?,?,?);");
            if (songDetail != null) {
                try {
                    statementSongPlay.clearBindings();
                    statementSongPlay.bindLong(1, songDetail.getId());
                    statementSongPlay.bindLong(2, songDetail.getAlbum_id());
                    statementSongPlay.bindString(3, songDetail.getArtist());
                    statementSongPlay.bindString(4, songDetail.getTitle());
                    statementSongPlay.bindString(5, songDetail.getDisplay_name());
                    statementSongPlay.bindString(6, songDetail.getDuration());
                    statementSongPlay.bindString(7, songDetail.getPath());
                    statementSongPlay.bindString(8, songDetail.audioProgress + "");
                    statementSongPlay.bindString(9, songDetail.audioProgressSec + "");
                    // lastplaytime gets the insert time in milliseconds, stored as text.
                    statementSongPlay.bindString(10, System.currentTimeMillis() + "");
                    statementSongPlay.bindLong(11, order);
                    statementSongPlay.bindLong(12, playlistID);
                    long idInsert = statementSongPlay.executeInsert();
                    // Writes the returned row id as songorder on the row whose _id equals it, so
                    // for such a row the order argument bound above is replaced by that id.
                    updateOrder_(idInsert, idInsert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            statementSongPlay.close();
            sampleDB.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("XML:", e.toString());
        } finally {
            sampleDB.endTransaction();

        }

    }
    private void closeCurcor(Cursor cur){
        if(cur!=null){
            cur.close();
        }
    }

    /**
     * Returns an open cursor sorted by songorder ascending, or null if the query throws; the
     * caller must close it.
     */
    public Cursor getPLFolderSongList(String idPlaylistFolder) {
        Cursor cur = null;
        try {
            String selectQueryPlay = "Select * from " + TABLENAME + " where " + PLAYLISTID + "=? ORDER BY "+SONGSORDER+" ASC";
            sampleDB = dbHelper.getDB();
            cur = sampleDB.rawQuery(selectQueryPlay, new String[]{idPlaylistFolder});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur;
    }

    /**
     * Uses sampleDB without fetching it, so it works only after another method has set that field,
     * as inserSong and getOrderFromID do.
     */
    public void updateOrder_(long order, long id) {
        // Gets the data repository in write mode
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(SONGSORDER, order);
            sampleDB.update(TABLENAME, values, ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the songorder of two rows: if row 5 has order 12 and row 9 has order 20, row 5 gets 20
     * and row 9 gets 12. An id with no row reads as order 0, so the other row is moved to 0.
     */
    public void onItemMove(int idFrom, int idTo) {
        try {

            int orderFromID = getOrderFromID(idFrom);
            int orderToID = getOrderFromID(idTo);
            updateOrder_(orderToID, idFrom);
            updateOrder_(orderFromID, idTo);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the songorder of the first row with this _id, cast to int, or 0 when no row matches
     * or the query fails.
     */
    private int getOrderFromID(int id) {
        Cursor cur = null;
        int order=0;
        try {
            String selectQueryOrder = "select * from " + TABLENAME + " where " + ID + "=" + id;
            sampleDB = dbHelper.getDB();
            cur = sampleDB.rawQuery(selectQueryOrder, null);

            if (cur != null && cur.getCount() >= 1) {
                cur.moveToNext();
                order = (int) cur.getLong(cur.getColumnIndex(SONGSORDER));
            }
            closeCurcor(cur);
            return order;
        } catch (Exception e) {
            closeCurcor(cur);
            e.printStackTrace();
        }
        return order;
    }

    /**
     * True only when at least one row was deleted; no matching rows and an error both give false.
     */
    public boolean deleteAllSongsByPLID(int idPlList) {
        try {
            sampleDB = dbHelper.getDB();
            if(sampleDB.delete(TABLENAME, PLAYLISTID+"="+idPlList,null)>0){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Always returns 0, whatever the delete removed.
     */
    public int deleteSongByPLID(int idPlList, int songID) {
        try {
            sampleDB = dbHelper.getDB();
            sampleDB.delete(TABLENAME, PLAYLISTID+"="+idPlList+" AND "+ID+"="+songID,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * True when the playlist already holds a row with this song id; an error is reported as false.
     */
    public Boolean checkExistIsPlaylist(int playlistID, int songID) {
        Cursor cur = null;
        try {
            String selectQueryPlay = "Select * from " + TABLENAME + " where " + PLAYLISTID + "='" + playlistID+"' and "+ID+"="+songID;
            sampleDB = dbHelper.getDB();
            cur = sampleDB.rawQuery(selectQueryPlay, null);
            if (cur != null && cur.getCount() >= 1) {
                closeCurcor(cur);
                return true;
            }
            closeCurcor(cur);
        } catch (Exception e) {
            closeCurcor(cur);
            e.printStackTrace();
        }
        return false;
    }
}
