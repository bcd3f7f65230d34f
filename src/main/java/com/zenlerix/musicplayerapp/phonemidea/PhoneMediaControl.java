/*
 * Each load runs its query on the calling thread, so a caller on the main thread waits for the
 * whole read; only the hand-off to the listener is deferred. load picks the source by SonLoadFor:
 * the media store through queryMedia for All, AllMusic, AllRingtons and SongSByFolder, the
 * favourite table for Favorite, and the playlist table through loadPlaylist for SongByPlayList. An
 * exception during a load is logged and gives an empty list instead of reaching the caller. The
 * two listener slots are static, so every caller shares them, and getInstance hands out one lazily
 * made instance.
 */
package com.zenlerix.musicplayerapp.phonemidea;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.zenlerix.musicplayerapp.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistSongsPlayTableHelper;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.SongDetail;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads song lists from the phone's media store and from the app's playlist and favourite tables.
 * A load reads its rows during the call and hands the list to the listener afterwards, posted to
 * the main looper. Each load delivers to the listener that was set when the load started, so a
 * listener set later for another load does not take this load's result.
 */
public class PhoneMediaControl {

    private static final String TAG = "PhoneMediaControl";

    /** What a load asks for. */
    public enum SonLoadFor {
        /**
         * Only SongByPlayList reads id, as a fallback when arg is empty; All and Favorite ignore
         * arg as well.
         */
        All, AllMusic, AllRingtons, SongSByFolder, Favorite, SongByPlayList
    }

    public interface PhoneMediaControlINterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    public interface PhoneMediaControlINterfaceMP3 {
        void loadSongsCompleteMP3(ArrayList<SongDetail> songsList);
    }

    /**
     * Static, so a set from any screen replaces the listener for every later load of that kind,
     * while loads already started keep the one they captured.
     */
    private static PhoneMediaControl mInstance;
    private static PhoneMediaControlINterface phonemediacontrolinterface;
    private static PhoneMediaControlINterfaceMP3 phonemediacontrolinterfaceMP3;

    /**
     * queryMedia looks the columns up by name, so their order here does not matter; a column the
     * provider lacks makes getColumnIndexOrThrow throw, which load catches.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION
    };

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized PhoneMediaControl getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneMediaControl();
        }
        return mInstance;
    }

    public static void setPhonemediacontrolinterface(PhoneMediaControlINterface listener) {
        phonemediacontrolinterface = listener;
    }

    public static void setPhonemediacontrolinterfaceMP3(PhoneMediaControlINterfaceMP3 listener) {
        phonemediacontrolinterfaceMP3 = listener;
    }

    /**
     * Loads the songs for sonLoadFor and delivers them to the listener set by
     * setPhonemediacontrolinterface. arg: for AllMusic / AllRingtons the split length in
     * milliseconds, for SongSByFolder the folder path, for SongByPlayList the playlist id.
     */
    public void loadMusicList(Context context, long id, SonLoadFor sonLoadFor, String arg) {
        final PhoneMediaControlINterface listener = phonemediacontrolinterface;
        final ArrayList<SongDetail> songs = load(context, id, sonLoadFor, arg);
        // Posting defers delivery until after this method returns, even when it is called on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no listener set before the call, the loaded list is dropped.
                if (listener != null) {
                    listener.loadSongsComplete(songs);
                }
            }
        });
    }

    /** As loadMusicList, delivering to the listener set by setPhonemediacontrolinterfaceMP3. */
    public void loadMusicListMP3(Context context, long id, SonLoadFor sonLoadFor, String arg) {
        final PhoneMediaControlINterfaceMP3 listener = phonemediacontrolinterfaceMP3;
        final ArrayList<SongDetail> songs = load(context, id, sonLoadFor, arg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.loadSongsCompleteMP3(songs);
                }
            }
        });
    }

    private ArrayList<SongDetail> load(Context context, long id, SonLoadFor sonLoadFor, String arg) {
        ArrayList<SongDetail> list = new ArrayList<>();
        // A null context or kind still delivers, with an empty list.
        if (context == null || sonLoadFor == null) {
            return list;
        }
        try {
            switch (sonLoadFor) {
                case All:
                    // Newest additions first; songs added at the same time fall back to title
                    // order, ignoring case.
                    list = queryMedia(context, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC, " + MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");
                    break;
                case AllMusic:
                    // AllMusic takes DURATION above the split and AllRingtons at or below it, so
                    // with the default 30000 ms a song of exactly 30000 ms is a ringtone and no
                    // song is in both lists.
                    list = queryMedia(context, MediaStore.Audio.Media.DURATION + ">?",
                            new String[]{String.valueOf(splitLength(arg))},
                            MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");
                    break;
                case AllRingtons:
                    list = queryMedia(context, MediaStore.Audio.Media.DURATION + "<=?",
                            new String[]{String.valueOf(splitLength(arg))},
                            MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");
                    break;
                case SongSByFolder:
                    list = loadFolder(context, arg);
                    break;
                case Favorite:
                    list = FavoritePlayTableHelper.getInstance(context).getFavoriteSongList();
                    break;
                case SongByPlayList:
                    // A non-empty arg wins over id: arg "" with id 7 loads playlist "7", while arg
                    // "12" loads "12" whatever id is.
                    list = loadPlaylist(context, arg != null && arg.length() > 0 ? arg : String.valueOf(id));
                    break;
            }
        } catch (Exception e) {
            // Any exception, including one from the table helpers, leaves list as the empty list
            // made above.
            Log.e(TAG, "load " + sonLoadFor + " failed", e);
        }
        return list;
    }

    /** The split length in milliseconds from arg, or MusicPreferance.duration when arg is not a number. */
    private static long splitLength(String arg) {
        try {
            // A null arg throws NullPointerException and a non-number NumberFormatException; both
            // fall to the default, e.g. "" gives 30 * 1000 = 30000 ms with duration at 30.
            return Long.parseLong(arg.trim());
        } catch (Exception e) {
            return MusicPreferance.duration * 1000L;
        }
    }

    /** Songs whose file sits directly in the folder at path. */
    private ArrayList<SongDetail> loadFolder(Context context, String path) {
        ArrayList<SongDetail> result = new ArrayList<>();
        if (path == null) {
            return result;
        }
        // A trailing separator is dropped so the LIKE pattern and the parent test see the same
        // form: "/music/" becomes "/music", while "/" alone is kept.
        String folder = path.endsWith(File.separator) && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        // LIKE narrows the rows; the exact parent test below drops subfolders and wildcard matches.
        ArrayList<SongDetail> candidates = queryMedia(context, MediaStore.Audio.Media.DATA + " LIKE ?",
                new String[]{folder + "/%"}, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");
        for (SongDetail song : candidates) {
            // For "/music/sub/b.mp3" the parent is "/music/sub", which fails the test for "/music"
            // although LIKE matched it.
            String parent = new File(song.getPath()).getParent();
            if (folder.equals(parent)) {
                result.add(song);
            }
        }
        return result;
    }

    private ArrayList<SongDetail> queryMedia(Context context, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<SongDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, selection, selectionArgs, sortOrder);
            // query may return null; that gives an empty list.
            if (cursor == null) {
                return list;
            }
            int idCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int albumCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
            int artistCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            int titleCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            int nameCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            int durationCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataCol);
                // Rows without a file path are skipped, since the folder filter and the name
                // fallback below build a File from it.
                if (path == null) {
                    continue;
                }
                String title = cursor.getString(titleCol);
                String name = cursor.getString(nameCol);
                // Fallback chain: name from DISPLAY_NAME or else the file name, then title from
                // name, so a row with only the path "/m/a.mp3" gets name and title "a.mp3".
                if (name == null) {
                    name = new File(path).getName();
                }
                if (title == null) {
                    title = name;
                }
                String artist = cursor.getString(artistCol);
                if (artist == null) {
                    artist = "<unknown>";
                }
                // The media store keeps milliseconds; the screens want whole seconds.
                long durationMs = cursor.isNull(durationCol) ? 0 : cursor.getLong(durationCol);
                // Integer division truncates: 125999 ms is stored as "125", and a null duration as
                // "0".
                list.add(new SongDetail(cursor.getInt(idCol), cursor.getInt(albumCol), artist, title, path,
                        name, String.valueOf(durationMs / 1000)));
            }
        } finally {
            // Closed in finally so an exception in the loop, such as a missing column, does not
            // leave the cursor open.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** The playlist's songs in their stored order; the table keeps the duration in seconds. */
    private ArrayList<SongDetail> loadPlaylist(Context context, String playlistId) {
        ArrayList<SongDetail> list = new ArrayList<>();
        Cursor cur = PlaylistSongsPlayTableHelper.getInstance(context).getPLFolderSongList(playlistId);
        // No cursor gives an empty list.
        if (cur == null) {
            return list;
        }
        try {
            while (cur.moveToNext()) {
                list.add(FavoritePlayTableHelper.readSong(cur));
            }
        } finally {
            // Closed even when reading a row throws.
            cur.close();
        }
        return list;
    }
}
