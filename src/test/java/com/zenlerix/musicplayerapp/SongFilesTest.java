/*
 * Robolectric tests drive Home through its drawer, folder tabs, row popups, dialogs and touch
 * gestures. They check the results against files under AppRun.storage, media-store rows, the
 * MusicPreferance song lists and the song MediaController reports as playing. Each test starts a
 * fresh Home in setUp, and helpers find the shown screen as the first child of R.id.fragment.
 * Nearly every UI step is followed by AppRun.idle, so posted work finishes before the next lookup
 * or assertion. Before Home starts, setUp records which part of the phone ringtone path is
 * missing, and the @After method deletes that part, so ringtone copies don't outlive the test.
 */
package com.zenlerix.musicplayerapp;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.github.clans.fab.FloatingActionMenu;
import com.zenlerix.musicplayerapp.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistSongsPlayTableHelper;
import com.zenlerix.musicplayerapp.fragments.FragmentAllFolders;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.stub.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Song files from Home: share, set ringtone, delete and details from a song's popup, delete folder
 * and pull to refresh in the tabs, the sort menu, and Back to the Folders screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SongFilesTest {

    /** Set ringtone copies the song to this phone path, which on the host lies outside the emulated storage. */
    private static final File PHONE_RINGTONES = new File("/storage/emulated/0/Ringtones");
    /**
     * Activity started anew for every test; every helper looks up views inside it.
     */
    private Home home;
    /**
     * Outermost ancestor of PHONE_RINGTONES that did not exist before the test, or null if the
     * whole path already existed; only this subtree is removed afterwards.
     */
    private File madeByTest;

    @Before
    public void setUp() throws Exception {
        madeByTest = null;
        // Walks upward while each level is missing, so the loop ends holding the outermost missing
        // directory: if /storage exists but /storage/emulated does not, madeByTest goes Ringtones,
        // 0, emulated and stops at /storage.
        for (File f = PHONE_RINGTONES; f != null && !f.exists(); f = f.getParentFile()) {
            madeByTest = f;
        }
        // The snapshot is taken before Home starts, so directories created during startup or
        // during the test both fall under madeByTest.
        home = AppRun.startHome();
    }

    @After
    public void removeHostCopies() throws Exception {
        // Nothing is deleted when the path existed beforehand or was never created during the
        // test.
        if (madeByTest != null && madeByTest.exists()) {
            try (Stream<Path> paths = Files.walk(madeByTest.toPath())) {
                // In reverse natural order a child path sorts before its parent, so each directory
                // is already empty when its turn comes; the results of delete are ignored.
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    // ---- Through Home

    /** Each list shares the song's media-store Uri, which resolves to the song's file. */
    @Test
    public void shareFromEveryListStartsChooserWithTheSongFile() {
        // Morning Walk is made a favourite and added to a new "Road" playlist, so it appears in
        // each list checked below.
        drawer(1);
        SongDetail walk = null;
        for (SongDetail s : MusicPreferance.allsongslist) {
            if (s.getTitle().equals("Morning Walk")) walk = s;
        }
        MediaController.getInstance().storeFavoritePlay(home, walk, 1);
        MediaController.getInstance().insertPlayList(home, new PlayListDetail("Road", 0, 0), walk);
        popup(row(songs(), "Morning Walk"), R.id.btn_next_song, R.id.sharesong);
        assertSharesWalk();
        // Positions 0 and 1 open their songs in recycler_allSongs with a next-song button, while
        // position 2 keeps its songs in recyclerview_list behind img_play_song; the ternaries pick
        // the list and the button that match.
        for (int playlist = 0; playlist < 3; playlist++) {
            drawer(2);
            tapRow(playlists(), playlist);
            RecyclerView list = playlist < 2 ? songs() : playlists();
            popup(row(list, "Morning Walk"), playlist < 2 ? R.id.btn_next_song : R.id.img_play_song, R.id.sharesong);
            assertSharesWalk();
        }
        // The folder route: the Rock folder in the MP3 tab.
        openFolder(R.id.tab_mp3, "Rock");
        popup(row(songs(), "Morning Walk"), R.id.btn_next_song, R.id.sharesong);
        assertSharesWalk();
    }

    @Test
    public void setRingtoneFromPopupAndFromRingtonePicker() {
        drawer(1);
        popup(row(songs(), "Morning Walk"), R.id.btn_next_song, R.id.setringtone);
        // The toast text is compared exactly as the app spells it.
        assertEquals("Ringtone Set Succesfully", ShadowToast.getTextOfLatestToast());
        assertDefault(RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, "music/Rock/Morning Walk.wav");

        openFolder(R.id.tab_ringtone, "Ringtones");
        // In the ringtone folder, imgplay opens a picker dialog rather than setting the ringtone
        // directly.
        row(songs(), "Soft Chime").findViewById(R.id.imgplay).performClick();
        AppRun.idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set Ringtone for", shadowOf(picker).getTitle().toString());
        ListView options = picker.findViewById(R.id.listView1);
        // Joining the first three adapter items checks both the labels and their order in one
        // assertion.
        assertEquals("Phone Notification Alarm", options.getAdapter().getItem(0) + " "
                + options.getAdapter().getItem(1) + " " + options.getAdapter().getItem(2));
        // Position 2 is "Alarm", which matches TYPE_ALARM and IS_ALARM in the check below.
        options.performItemClick(null, 2, 2);
        AppRun.idle();
        assertEquals("Alarm Ringtone Set Succesfully", ShadowToast.getTextOfLatestToast());
        assertDefault(RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM, "ringtones/Soft Chime.wav");
    }

    @Test
    public void deleteSongAfterConfirmPlaysNextAndCancelKeepsIt() {
        // Dates are set before any list is opened, so newest-first order is fixed for every list
        // built afterwards.
        newestFirst();
        drawer(1);
        RecyclerView list = songs();
        row(list, "Highway Lights").findViewById(R.id.btn_play).performClick();
        row(list, "Highway Lights").findViewById(R.id.inflate_allsong_row).performClick();
        AppRun.idle();

        popup(row(list, "Highway Lights"), R.id.btn_next_song, R.id.deletesong);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm delete", shadowOf(confirm).getTitle().toString());
        // Cancel must leave both the file and its row in place.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertTrue(file("music/Rock/Highway Lights.wav").exists());
        assertTrue(titles(list).contains("Highway Lights"));

        popup(row(list, "Highway Lights"), R.id.btn_next_song, R.id.deletesong);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertFalse(file("music/Rock/Highway Lights.wav").exists());
        // The shown list stays A–Z, while allsongslist below keeps the newest-first order from the
        // dates; after the playing song is deleted, Morning Walk is expected to play.
        assertEquals(List.of("Bright Bell", "Morning Walk", "Quiet Harbor", "Soft Chime"), titles(list));
        assertEquals("Morning Walk", MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertEquals(List.of("Morning Walk", "Bright Bell", "Soft Chime", "Quiet Harbor"),
                titlesOf(MusicPreferance.allsongslist));
        assertEquals(0, FavoritePlayTableHelper.getInstance(home).getFavoriteSongList().size());

        // This deletes a song that is not playing; the list only loses that row.
        popup(row(list, "Soft Chime"), R.id.btn_next_song, R.id.deletesong);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(List.of("Bright Bell", "Morning Walk", "Quiet Harbor"), titles(list));

        drawer(0);
        // Rock held Morning Walk and Highway Lights, so after one deletion its folder row reads "1
        // Songs".
        assertTrue(AppRun.texts(row(tabList(R.id.tab_mp3), "Rock")).contains("1 Songs"));
    }

    /** Favourites refuse to delete the song that plays, wherever it was started. */
    @Test
    public void favouritesKeepThePlayingSongFile() {
        drawer(1);
        row(songs(), "Morning Walk").findViewById(R.id.btn_play).performClick();
        row(songs(), "Morning Walk").findViewById(R.id.inflate_allsong_row).performClick();
        AppRun.idle();
        drawer(2);
        // Row 1 of the playlists screen opens the favourites list named in the Javadoc, while
        // Morning Walk is still playing.
        tapRow(playlists(), 1);
        popup(row(songs(), "Morning Walk"), R.id.btn_next_song, R.id.deletesong);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // The expected text keeps the app's own punctuation and wording.
        assertEquals("The action can`t be completed because the song is play in player.", ShadowToast.getTextOfLatestToast());
        assertTrue(file("music/Rock/Morning Walk.wav").exists());
    }

    @Test
    public void detailsShowTitlePathArtistAndLength() {
        drawer(1);
        popup(row(songs(), "Highway Lights"), R.id.btn_next_song, R.id.songdetails);
        // All texts in the dialog's decor view are gathered; the failure message prints them.
        List<String> shown = AppRun.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // The artist is expected as MediaStore.UNKNOWN_STRING, and the length as "0:42", that is
        // 42 seconds shown as m:ss.
        assertTrue(shown.toString(), shown.containsAll(List.of("Highway Lights",
                file("music/Rock/Highway Lights.wav").getPath(), MediaStore.UNKNOWN_STRING, "0:42")));
    }

    @Test
    public void deleteFolderRemovesItsFilesAndRows() {
        deleteFolder(R.id.tab_mp3, "Rock");
        assertFalse(file("music/Rock/Morning Walk.wav").exists());
        assertFalse(file("music/Rock/Highway Lights.wav").exists());
        // Five songs minus the two in Rock leaves 3 media-store rows.
        assertEquals(3, rowCount());
        List<String> folders = AppRun.texts(tabList(R.id.tab_mp3));
        assertFalse(folders.contains("Rock"));
        assertTrue(folders.contains("Chill"));
    }

    /** deleteFile's queue rules: the playing song's successor plays, other deletions keep it, an emptied queue stops. */
    @Test
    public void deletingFoldersMovesPlaybackOnAndForgetsTheSongs() {
        drawer(1);
        row(songs(), "Highway Lights").findViewById(R.id.btn_play).performClick();
        row(songs(), "Morning Walk").findViewById(R.id.inflate_allsong_row).performClick();
        // In A–Z order the queue is Bright Bell, Highway Lights, Morning Walk, Quiet Harbor, Soft
        // Chime, so playlist.get(2) below is Morning Walk.
        AppRun.idle();
        // The queue is All Songs A-Z; Morning Walk (playing) goes into a playlist, Highway Lights is a favourite.
        long road = MediaController.getInstance().insertPlayList(home, new PlayListDetail("Road", 0, 0),
                MusicPreferance.playlist.get(2));

        drawer(0);
        deleteFolder(R.id.tab_mp3, "Rock");
        // Morning Walk, the playing song, goes with Rock; Quiet Harbor, the next entry after it in
        // the queue, plays, and the queue keeps only the three songs outside Rock.
        assertEquals("Quiet Harbor", MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertEquals(List.of("Bright Bell", "Quiet Harbor", "Soft Chime"), titlesOf(MusicPreferance.playlist));
        assertEquals(0, FavoritePlayTableHelper.getInstance(home).getFavoriteSongList().size());
        // The playlist's song rows for the deleted files are removed too; the cursor is closed
        // after counting.
        Cursor inRoad = PlaylistSongsPlayTableHelper.getInstance(home).getPLFolderSongList(String.valueOf(road));
        assertEquals(0, inRoad.getCount());
        inRoad.close();

        // The ringtone folder holds Bright Bell and Soft Chime, neither of them playing, so Quiet
        // Harbor keeps playing; pull refreshes the tab, and it now shows no rows.
        deleteFolder(R.id.tab_ringtone, "Ringtones");
        pull();
        assertEquals(0, songsOfTab().getChildCount());
        assertEquals(List.of("Quiet Harbor"), titlesOf(MusicPreferance.playlist));
        assertEquals("Quiet Harbor", MediaController.getInstance().getPlayingSongDetail().getTitle());
        // Chill holds the last queued song, so deleting it empties the queue and stops playback:
        // no playing song and no media rows remain.
        deleteFolder(R.id.tab_mp3, "Chill");
        assertNull(MediaController.getInstance().getPlayingSongDetail());
        assertEquals(0, rowCount());
    }

    @Test
    public void pullToRefreshShowsNewlyScannedFiles() throws Exception {
        // The ringtone folder starts with two songs.
        assertTrue(AppRun.texts(row(tabList(R.id.tab_ringtone), "Ringtones")).contains("2 Songs"));
        // A copied file in an existing folder and one in a new Jazz folder are written, then
        // scanned into the media store.
        Files.copy(file("ringtones/Bright Bell.wav").toPath(), file("ringtones/Ding.wav").toPath());
        File jazz = file("music/Jazz/Blue Note.wav");
        jazz.getParentFile().mkdirs();
        Files.copy(file("music/Chill/Quiet Harbor.wav").toPath(), jazz.toPath());
        MediaStoreProvider.scan(home, AppRun.storage);

        // The first pull refreshes only the shown ringtone tab; tabList then switches to MP3,
        // which still lacks Jazz until the second pull refreshes that tab.
        pull();
        assertTrue(AppRun.texts(row(songsOfTab(), "Ringtones")).contains("3 Songs"));
        assertFalse(AppRun.texts(tabList(R.id.tab_mp3)).contains("Jazz"));
        pull();
        assertTrue(AppRun.texts(songsOfTab()).contains("Jazz"));
    }

    @Test
    public void sortMenuOrdersAllSongsAndRecentlyAdded() {
        // Newest first: Morning Walk, Bright Bell, Soft Chime, Highway Lights, Quiet Harbor.
        newestFirst();
        List<String> newest = List.of("Morning Walk", "Bright Bell", "Soft Chime", "Highway Lights", "Quiet Harbor");
        List<String> az = List.of("Bright Bell", "Highway Lights", "Morning Walk", "Quiet Harbor", "Soft Chime");
        List<String> za = new ArrayList<>(az);
        Collections.reverse(za);

        drawer(1);
        // All Songs shows A–Z by default.
        assertEquals(az, titles(songs()));
        sort(R.id.fabsortztoa);
        assertEquals(za, titles(songs()));
        // The chosen order is stored as a preference: 1 after Z–A here, 0 after A–Z below.
        assertEquals(1, MusicPreferance.getShortingOrder(home));
        sort(R.id.fabsortnewset);
        assertEquals(newest, titles(songs()));

        drawer(2);
        // Row 0 of the playlists screen opens a list that starts newest-first.
        tapRow(playlists(), 0);
        assertEquals(newest, titles(songs()));
        sort(R.id.fabsortatoz);
        assertEquals(az, titles(songs()));
        assertEquals(0, MusicPreferance.getShortingOrder(home));
        sort(R.id.fabsortnewset);
        assertEquals(newest, titles(songs()));
    }

    @Test
    public void backReturnsToFolders() {
        tapFolder(R.id.tab_mp3, "Rock");
        backToFolders();

        // Adding "Road" makes three playlist rows exist for the loop below.
        MediaController.getInstance().insertPlayList(home, new PlayListDetail("Road", 0, 0), MusicPreferance.allMusic.get(0));
        for (int position = 0; position < 3; position++) {
            drawer(2);
            tapRow(playlists(), position);
            backToFolders();
        }
    }

    // ---- Helpers

    private void assertSharesWalk() {
        // getNextStartedActivity consumes the recorded intent, so each call sees only the share
        // just made.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Sound File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri is queried for its DATA column to prove it resolves to the Morning Walk
        // file.
        Cursor c = home.getContentResolver().query(stream, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        assertTrue(stream.toString(), c.moveToFirst());
        assertEquals(file("music/Rock/Morning Walk.wav").getPath(), c.getString(0));
        c.close();
    }

    private void drawer(int position) {
        ListView list = home.findViewById(R.id.drawer_list);
        // Clicks the drawer item with its child view and uses the position as the id.
        list.performItemClick(list.getChildAt(position), position, position);
        AppRun.idle();
    }

    private View screen() {
        // The shown fragment's root view is the first child of the fragment container.
        return ((ViewGroup) home.findViewById(R.id.fragment)).getChildAt(0);
    }

    private RecyclerView songs() {
        return screen().findViewById(R.id.recycler_allSongs);
    }

    private RecyclerView playlists() {
        return screen().findViewById(R.id.recyclerview_list);
    }

    /**
     * Clicks the tab and idles before returning that tab's list from the folder container.
     */
    private RecyclerView tabList(int tab) {
        home.findViewById(tab).performClick();
        AppRun.idle();
        return home.findViewById(R.id.folder_tab_container).findViewById(R.id.recyclerview_list);
    }

    /**
     * Unlike tabList, no tab is clicked, so this returns the list of whichever tab is currently
     * shown.
     */
    private RecyclerView songsOfTab() {
        return home.findViewById(R.id.folder_tab_container).findViewById(R.id.recyclerview_list);
    }

    /** Long-press on the folder, "Delete Folder", then yes. */
    private void deleteFolder(int tab, String folder) {
        row(tabList(tab), folder).findViewById(R.id.LLmain).performLongClick();
        AppRun.idle();
        // Item 1 of the long-press dialog is "Delete Folder"; the confirm dialog that follows is
        // accepted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppRun.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    private void tapFolder(int tab, String folder) {
        row(tabList(tab), folder).findViewById(R.id.LLmain).performClick();
        AppRun.idle();
    }

    private void openFolder(int tab, String folder) {
        drawer(0);
        tapFolder(tab, folder);
    }

    /**
     * Only attached child views are searched; on a miss the test fails with every text in the
     * list, so the null return is never reached.
     */
    private View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        fail(text + " not in " + AppRun.texts(list));
        return null;
    }

    private List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The title is the first text under the row's song-name view.
            out.add(AppRun.texts(list.getChildAt(i).findViewById(R.id.inflate_allsong_textsongname)).get(0));
        }
        return out;
    }

    private static List<String> titlesOf(List<SongDetail> songs) {
        List<String> out = new ArrayList<>();
        for (SongDetail s : songs) {
            out.add(s.getTitle());
        }
        return out;
    }

    private void popup(View row, int moreId, int itemId) {
        row.findViewById(moreId).performClick();
        AppRun.idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the wanted item, skipping the menu's own
        // UI.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        AppRun.idle();
    }

    private void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // A down and an up 50 ms apart at the row's centre, in list coordinates, form a tap for
        // the list's touch handling.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    private void sort(int button) {
        ((FloatingActionMenu) screen().findViewById(R.id.menu_main)).open(false);
        AppRun.idle();
        screen().findViewById(button).performClick();
        AppRun.idle();
    }

    /** Pulls the shown tab's list down past the trigger distance. */
    private void pull() {
        SwipeRefreshLayout swipe = home.findViewById(R.id.folder_tab_container).findViewById(R.id.swipe_refresh_layout);
        float x = swipe.getWidth() / 2f;
        // 300 dp in pixels, e.g. 600 px at density 2; the gesture starts at y 10, moves half and
        // then all of the way, and lifts there.
        float reach = 300 * home.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 10 + reach / 2, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, 10 + reach, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 10 + reach, 0));
        AppRun.idle();
    }

    private void backToFolders() {
        // The precondition is that a non-folder screen is shown; Back must return to
        // FragmentAllFolders listing Rock.
        assertFalse(screen().toString(), isFolders());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertTrue(isFolders());
        assertTrue(AppRun.texts(screen()).contains("Rock"));
    }

    private boolean isFolders() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentAllFolders;
    }

    private File file(String relative) {
        return new File(AppRun.storage, relative);
    }

    private int rowCount() {
        // Counts every audio row in the external media store.
        Cursor c = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Gives the songs distinct dates added: Morning Walk, Bright Bell, Soft Chime, Highway Lights, Quiet Harbor. */
    private void newestFirst() {
        dateAdded("Morning Walk", 5000);
        dateAdded("Bright Bell", 4000);
        dateAdded("Soft Chime", 3000);
        dateAdded("Highway Lights", 2000);
        dateAdded("Quiet Harbor", 1000);
    }

    private void dateAdded(String title, long seconds) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATE_ADDED, seconds);
        // DATE_ADDED is in seconds and is matched by title; a larger value means newer.
        home.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v,
                MediaStore.MediaColumns.TITLE + "=?", new String[]{title});
    }

    /** The default sound of type is a media-store row of path flagged with flag. */
    private void assertDefault(int type, String flag, String relative) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(home, type);
        assertNotNull(uri);
        // Column 1 is the flag, which must be 1 for the row that is the default.
        Cursor c = home.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA, flag}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(file(relative).getPath(), c.getString(0));
        assertEquals(1, c.getInt(1));
        c.close();
    }
}
