/*
 * Starts Home for Robolectric tests from a known state and offers helpers that run pending
 * main-looper work and read the texts on screen. startHome keeps a fixed order. It clears app
 * statics left by an earlier test. It copies the sample media tree, or the folder named by
 * -Dmusic.dir, into external storage. It registers MediaStoreProvider and has it scan that
 * storage. Only then does it build Home, so Home's first queries already see the copied songs.
 * texts() walks a view tree and collects what a user would read, skipping hidden subtrees and
 * empty labels.
 */
package com.zenlerix.musicplayerapp;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlerix.musicplayerapp.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistSongsPlayTableHelper;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.stub.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts Home as the phone would, with the media-store stand-in scanning a copy of the sample WAV
 * files (or of the folder named by -Dmusic.dir) in external storage.
 */
public final class AppRun {

    /**
     * The external storage root that startHome copied media into. It is set again on each
     * startHome call.
     */
    public static File storage;

    private AppRun() {
    }

    public static Home startHome() throws Exception {
        // This runs first so that singletons and lists filled by the previous test in the same
        // sandbox cannot leak into this one.
        resetStatics();
        storage = Environment.getExternalStorageDirectory();
        // Falls back to "stubs/media" under the working directory. The copy has to finish before
        // the scan below, or the scan finds no files.
        copyTree(new File(System.getProperty("music.dir", "stubs/media")).toPath(), storage.toPath());
        // The provider is registered under its authority before the scan and before Home exists,
        // so every query Home makes resolves to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), storage);
        // setup() drives create, start and resume. The idle afterwards runs the work those steps
        // posted, so lists are filled before the caller looks.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        return home;
    }

    public static void idle() {
        // Runs every task already due on the paused main looper. It does not move the clock
        // forward, so delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels never show up as "" entries in the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first and pre-order, taking children in index order. A parent's text
        // therefore comes before its children's texts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void copyTree(Path from, Path to) throws Exception {
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk yields a directory before anything inside it, so createDirectories always
            // runs before the copies into that directory.
            for (Path p : (Iterable<Path>) paths::iterator) {
                // Resolving the relative path's string form, rather than the Path itself, lets the
                // source and target come from different file-system providers.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    // REPLACE_EXISTING lets a second startHome copy over files an earlier copy
                    // left in the same storage.
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Statics of the app outlive one test in a Robolectric sandbox. */
    private static void resetStatics() throws Exception {
        // Each helper keeps its singleton and its database helper in static fields. Setting both
        // to null makes the next getInstance build fresh ones for this test's application. If
        // either field name is missing, NoSuchFieldException fails startHome.
        for (Class<?> helper : new Class<?>[]{PlaylistFolderPlayTableHelper.class, PlaylistSongsPlayTableHelper.class}) {
            for (String name : new String[]{"mInstance", "dbHelper"}) {
                Field field = helper.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // Playback left over from the last test is stopped before the queue state it refers to is
        // cleared.
        MediaController.getInstance().stopAudio();
        MediaController.currentPlaylistNum = 0;
        MediaController.lastMp3PlayParcelable = null;
        MediaController.lastRingtonePlayParcelable = null;
        // The lists are cleared in place rather than replaced, so any code that holds these same
        // list objects also sees them empty.
        for (List<?> list : new List<?>[]{MusicPreferance.playlist, MusicPreferance.shuffledPlaylist,
                MusicPreferance.allsongslist, MusicPreferance.allMusic, MusicPreferance.allRingtone,
                MusicPreferance.allFavourite, MusicPreferance.Mp3folderlist, MusicPreferance.ringtonefolderlist}) {
            list.clear();
        }
        MusicPreferance.playingSongDetail = null;
        MusicPreferance.playingFolderDetail = null;
        MusicPreferance.ActiveFragment = "";
        MusicPreferance.FevoriteFragment = "";
        MusicPreferance.LastViewFragment = "";
    }
}
