// Stand-in for the phone's media store (the "media" content provider): the audio table only, with
// the columns this app reads and writes, plus a scan of a folder of WAV files.
package com.zenlerix.musicplayerapp.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Serves every MediaStore.Audio.Media URI of authority "media" (any volume: internal, external,
 * external_primary) from one SQLite table. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media"), then call scan().
 */
public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";
    private static final String TAG = "MediaStoreProvider";
    private static final String TABLE = "audio";
    private static final String DB_NAME = "mediastore_standin.db";
    /** Files longer than this (milliseconds) are music, the rest ringtones. */
    private static final long MUSIC_MIN_MS = 30000;

    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the audio media table is matched. A URI for albums, artists, playlists or genres,
        // which the phone's media provider serves, makes query, update, delete and insert throw
        // IllegalArgumentException here, and getType gives null for it.
        MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The table holds only these columns, while the phone's audio table has more, such
                // as album, size and track. A projection, selection or sort order that names one
                // of those fails here with an SQLiteException instead of returning data.
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "_data TEXT, "
                        + "title TEXT, "
                        + "artist TEXT, "
                        + "album_id INTEGER DEFAULT 0, "
                        + "_display_name TEXT, "
                        + "duration INTEGER, "
                        + "date_added INTEGER, "
                        + "mime_type TEXT, "
                        + "is_music INTEGER DEFAULT 0, "
                        + "is_ringtone INTEGER DEFAULT 0, "
                        + "is_notification INTEGER DEFAULT 0, "
                        + "is_alarm INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The caller's selection, with "_id=?" added for an item URI. */
    private static String selectionFor(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        if (match == AUDIO) {
            return selection;
        }
        if (match != AUDIO_ID) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return "_id=?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    private static String[] argsFor(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != AUDIO_ID) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        forgetMissingFiles();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selectionFor(uri, selection),
                argsFor(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Drops the rows of files that were handed to MediaScannerConnection.scanFile and are gone, as
     * the phone's media scanner does (under Robolectric scanFile only records the paths).
     */
    private void forgetMissingFiles() {
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            if (path != null && !new File(path).exists()) {
                helper.getWritableDatabase().delete(TABLE, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            }
        }
    }

    /**
     * Inserts a row and answers its item URI, content://media/VOLUME/audio/media/ID. Missing
     * display name, date added, mime type and (for a readable WAV file) duration are filled in
     * from the file, as the media store does.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != AUDIO) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        if (path != null) {
            File file = new File(path);
            if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            }
            if (!row.containsKey(MediaStore.MediaColumns.TITLE)) {
                row.put(MediaStore.MediaColumns.TITLE, stripExtension(file.getName()));
            }
            if (!row.containsKey(MediaStore.Audio.Media.DURATION)) {
                long ms = wavDurationMs(file);
                if (ms >= 0) {
                    row.put(MediaStore.Audio.Media.DURATION, ms);
                }
            }
        }
        if (!row.containsKey(MediaStore.Audio.Media.ARTIST)) {
            row.put(MediaStore.Audio.Media.ARTIST, MediaStore.UNKNOWN_STRING);
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        if (!row.containsKey(MediaStore.MediaColumns.MIME_TYPE)) {
            // Any row gets audio/x-wav when no type is given, whatever the file's extension; the
            // phone's media store takes the type from the file's name instead.
            row.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(uri, null);
        return itemUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selectionFor(uri, selection),
                argsFor(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selectionFor(uri, selection),
                argsFor(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == AUDIO) {
            return "vnd.android.cursor.dir/audio";
        }
        if (match == AUDIO_ID) {
            Cursor c = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
            try {
                if (c.moveToFirst()) {
                    return c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        return null;
    }

    /**
     * Adds a row for each .wav file under folder (recursively) that is not in the store yet, through
     * the registered provider, and tells Robolectric's MediaPlayer each file's length.
     * Returns the number of rows added.
     */
    public static int scan(Context context, File folder) {
        List<File> files = new ArrayList<>();
        collectWavs(folder, files);
        int added = 0;
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        for (File file : files) {
            String path = file.getAbsolutePath();
            long ms = wavDurationMs(file);
            if (ms < 0) {
                Log.w(TAG, "Not a readable WAV file: " + path);
                continue;
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) ms, 0));

            Cursor c = context.getContentResolver().query(base, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            boolean present = false;
            if (c != null) {
                present = c.getCount() > 0;
                c.close();
            }
            if (present) {
                continue;
            }
            // The music and ringtone flags follow the length alone, so 30000 ms or less counts as
            // a ringtone. The phone's media scanner sets them from the folder the file lies in,
            // such as Music or Ringtones.
            boolean music = ms > MUSIC_MIN_MS;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, stripExtension(file.getName()));
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Audio.Media.ARTIST, MediaStore.UNKNOWN_STRING);
            values.put(MediaStore.Audio.Media.ALBUM_ID, 0);
            values.put(MediaStore.Audio.Media.DURATION, ms);
            values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
            values.put(MediaStore.Audio.Media.IS_MUSIC, music ? 1 : 0);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, music ? 0 : 1);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, 0);
            values.put(MediaStore.Audio.Media.IS_ALARM, 0);
            if (context.getContentResolver().insert(base, values) != null) {
                added++;
            }
        }
        return added;
    }

    private static void collectWavs(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collectWavs(child, out);
            } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(".wav")) {
                out.add(child);
            }
        }
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The length of a RIFF/WAVE file in milliseconds from its "fmt " byte rate and "data" size,
     * or -1 when the file is not one.
     */
    static long wavDurationMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (!new String(header, 0, 4, "US-ASCII").equals("RIFF")
                    || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                return -1;
            }
            long byteRate = -1;
            long dataSize = -1;
            byte[] chunk = new byte[8];
            while (in.getFilePointer() + 8 <= in.length() && (byteRate < 0 || dataSize < 0)) {
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = le32(chunk, 4);
                long start = in.getFilePointer();
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[16];
                    in.readFully(fmt);
                    byteRate = le32(fmt, 8);
                } else if (id.equals("data")) {
                    // A size beyond the file's end (a stream still being written) counts what is there.
                    dataSize = Math.min(size, in.length() - start);
                }
                in.seek(start + size + (size & 1));
            }
            if (byteRate <= 0 || dataSize < 0) {
                return -1;
            }
            return dataSize * 1000 / byteRate;
        } catch (IOException e) {
            return -1;
        }
    }

    private static long le32(byte[] b, int off) {
        return (b[off] & 0xffL) | (b[off + 1] & 0xffL) << 8 | (b[off + 2] & 0xffL) << 16 | (b[off + 3] & 0xffL) << 24;
    }
}
