/*
 * Creates the three tables in MYPlayer.db the first time the database is opened, and on any
 * version change drops and recreates them all. getDB hands the table helpers one shared writable
 * connection. Table and column names are the helpers' constants, so renaming a constant changes
 * the schema.
 */
package com.zenlerix.musicplayerapp.dbhandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: playlists (PlayList), their songs (PlaylistSongs) and favourites (Favorite).
 */
public class MYPLayerDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "MYPlayer.db";
    /**
     * Changing this number runs onUpgrade, which deletes every stored playlist and favourite.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * AUTOINCREMENT stops SQLite from reusing the id of a deleted playlist.
     */
    private static final String CREATE_PLAYLIST = "CREATE TABLE " + PlaylistFolderPlayTableHelper.TABLENAME + " ("
            + PlaylistFolderPlayTableHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PlaylistFolderPlayTableHelper.NAME + " TEXT)";

    // The song columns of PlaylistSongs and Favorite. Column order matters:
    // PlaylistSongsPlayTableHelper.inserSong binds the twelve values by position. _id is the song
    // id and the rowid.
    private static final String SONG_COLUMNS = PlaylistSongsPlayTableHelper.ID + " INTEGER PRIMARY KEY, "
            + PlaylistSongsPlayTableHelper.ALBUM_ID + " INTEGER, "
            + PlaylistSongsPlayTableHelper.ARTIST + " TEXT, "
            + PlaylistSongsPlayTableHelper.TITLE + " TEXT, "
            + PlaylistSongsPlayTableHelper.DISPLAY_NAME + " TEXT, "
            + PlaylistSongsPlayTableHelper.DURATION + " TEXT, "
            + PlaylistSongsPlayTableHelper.PATH + " TEXT, "
            + PlaylistSongsPlayTableHelper.AUDIOPROGRESS + " TEXT, "
            + PlaylistSongsPlayTableHelper.AUDIOPROGRESSSEC + " TEXT, "
            + PlaylistSongsPlayTableHelper.LastPlayTime + " TEXT";

    /**
     * The two playlist columns follow the ten song columns, which makes the twelve that inserSong
     * binds by position.
     */
    private static final String CREATE_PLAYLIST_SONGS = "CREATE TABLE " + PlaylistSongsPlayTableHelper.TABLENAME + " ("
            + SONG_COLUMNS + ", "
            + PlaylistSongsPlayTableHelper.SONGSORDER + " INTEGER, "
            + PlaylistSongsPlayTableHelper.PLAYLISTID + " INTEGER)";

    /**
     * Holding only the song columns lets readSong read rows from both tables.
     */
    private static final String CREATE_FAVORITE = "CREATE TABLE " + FavoritePlayTableHelper.TABLENAME + " ("
            + SONG_COLUMNS + ")";

    /**
     * Opened lazily by getDB and never closed here.
     */
    private SQLiteDatabase db;

    public MYPLayerDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; the tables have no foreign keys, so
        // their order does not matter.
        db.execSQL(CREATE_PLAYLIST);
        db.execSQL(CREATE_PLAYLIST_SONGS);
        db.execSQL(CREATE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + PlaylistFolderPlayTableHelper.TABLENAME);
        db.execSQL("DROP TABLE IF EXISTS " + PlaylistSongsPlayTableHelper.TABLENAME);
        db.execSQL("DROP TABLE IF EXISTS " + FavoritePlayTableHelper.TABLENAME);
        onCreate(db);
    }

    /** The writable database, opened once and kept open. */
    public synchronized SQLiteDatabase getDB() {
        // Reopens the connection if it was closed elsewhere; synchronized so that two threads
        // cannot both open it. getWritableDatabase can throw, and the callers' try blocks catch
        // it.
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }
}
