package com.zenlerix.musicplayerapp.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import com.zenlerix.musicplayerapp.models.FolderDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * App-wide state shared by the screens: the play queue, cached song and folder lists, which screen
 * is playing, and the sort order and shuffle state kept in SharedPreferences.
 */
public class MusicPreferance {

    /**
     * Renaming this file name or the keys below makes the saved sort order and shuffle state read
     * back as their default, 0.
     */
    private static final String PREFS_NAME = "VALUES";
    private static final String KEY_SHORTING_ORDER = "shortingorder";
    private static final String KEY_SHUFFEL_STATE = "shuffelstate";

    /** Songs longer than this many seconds are music, the rest ringtones. */
    public static int duration = 30;

    /** Audio file extensions the screens list, as SongDetail.getExtension() returns them. */
    public static ArrayList<String> fileextensionlist = new ArrayList<>(Arrays.asList(
            "mp3", "wav", "m4a", "aac", "ogg", "oga", "flac", "amr", "awb", "wma", "mid", "midi",
            "3gp", "3ga", "opus", "mka", "imy", "ota", "rtttl", "xmf"));

    /** The play queue in play order, and its shuffled copy. */
    public static ArrayList<SongDetail> playlist = new ArrayList<>();
    public static ArrayList<SongDetail> shuffledPlaylist = new ArrayList<>();
    public static SongDetail playingSongDetail = null;

    /** Cached loads: every song, the music songs, the ringtones, the last favourites list played. */
    public static ArrayList<SongDetail> allsongslist = new ArrayList<>();
    public static ArrayList<SongDetail> allMusic = new ArrayList<>();
    public static ArrayList<SongDetail> allRingtone = new ArrayList<>();
    public static ArrayList<SongDetail> allFavourite = new ArrayList<>();

    /** The folder lists of the MP3 and Ringtone tabs. */
    public static ArrayList<FolderDetail> Mp3folderlist = new ArrayList<>();
    public static ArrayList<FolderDetail> ringtonefolderlist = new ArrayList<>();

    /** The folder the queue was started from, or null. */
    public static FolderDetail playingFolderDetail = null;

    /** Set after files are deleted so the tabs reload from the media store. */
    public static boolean isMusicRefresh = false;
    public static boolean isRingtoneRefresh = false;

    /** Which screen the queue came from: "media", "mp3", "ringtone", "fav", ... */
    public static String ActiveFragment = "";
    /** Which favourites list ("mp3" or "ringtone") was last shown. */
    public static String FevoriteFragment = "";
    /** The last screen opened from the drawer, e.g. "playlist". */
    public static String LastViewFragment = "";

    /** The drawer list's adapter, set by Home; refreshed when a screen changes the selection. */
    public static BaseAdapter adapterDrawer = null;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Sort order of the song lists: 0 A-Z, 1 Z-A, 3 newest first. */
    public static int getShortingOrder(Context context) {
        // Without a context the default, A-Z (0), is returned.
        if (context == null) {
            return 0;
        }
        return prefs(context).getInt(KEY_SHORTING_ORDER, 0);
    }

    public static void saveShortingOrder(Context context, int order) {
        // Without a context nothing is saved.
        if (context == null) {
            return;
        }
        // apply() writes to disk in the background, but getShortingOrder sees the new value at
        // once.
        prefs(context).edit().putInt(KEY_SHORTING_ORDER, order).apply();
    }

    /** Shuffle state: 0 off; 2 shuffles every song rather than the current list. */
    public static int getShuffelState(Context context) {
        // Without a context shuffle reads as off.
        if (context == null) {
            return 0;
        }
        return prefs(context).getInt(KEY_SHUFFEL_STATE, 0);
    }
}
