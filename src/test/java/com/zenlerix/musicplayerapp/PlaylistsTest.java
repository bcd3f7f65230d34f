/*
 * Tests playlists, favourites and "Add to playlist" through Home's screens, checking each result
 * against what the database helpers store. Fixtures are built directly: playlist() inserts a
 * playlist through MediaController and returns its id, song() loads the scanned songs through
 * PhoneMediaControl and picks one by title, and storeFavoritePlay marks favourites. Tests then
 * move through the app with drawer(), touch() and popup() and compare the shown rows with what
 * stored(), storedNames() and countedNames() read back. Rows are tapped with raw touch events
 * because the lists listen to touches. Dialogs and popup menus are found through Robolectric's
 * record of the latest one shown.
 */
package com.zenlerix.musicplayerapp;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlerix.musicplayerapp.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistSongsPlayTableHelper;
import com.zenlerix.musicplayerapp.fragments.FragmentFevorite;
import com.zenlerix.musicplayerapp.fragments.FragmentRecentlyadded;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.phonemidea.PhoneMediaControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Playlists screen, playlists, "Add to playlist" and favourites, run from Home. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    private Home home;

    @Before
    public void start() throws Exception {
        home = AppRun.startHome();
    }

    @Test
    public void playlistsScreenListsFixedRowsThenPlaylistsAndOpensThem() {
        // One playlist with a song and one empty playlist, so both a count of 1 and a count of 0
        // show up.
        playlist("Road", "Morning Walk");
        playlist("Empty");
        MediaController.getInstance().storeFavoritePlay(home, song("Highway Lights"), 1);
        ContentValues newest = new ContentValues();
        // DATE_ADDED is in seconds since the epoch. Setting Quiet Harbor's value 100 seconds ahead
        // of now makes it the newest song, so Recently Added should list it first.
        newest.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000 + 100);
        home.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, newest,
                MediaStore.Audio.Media.TITLE + "=?", new String[]{"Quiet Harbor"});
        drawer(2);
        // The two fixed rows carry no count. Each stored playlist follows as its name and then its
        // song count.
        assertEquals(Arrays.asList("Recently Added", "Favorite", "Road", "1 Songs", "Empty", "0 Songs"), AppRun.texts(list()));

        // Child 0 is the fixed Recently Added row and child 1 is Favorite.
        touch(list().getChildAt(0), false);
        assertTrue(screen() instanceof FragmentRecentlyadded);
        assertEquals("Quiet Harbor", titles(R.id.recycler_allSongs).get(0));

        drawer(2);
        touch(list().getChildAt(1), false);
        assertTrue(screen() instanceof FragmentFevorite);
        assertEquals(Arrays.asList("Highway Lights"), titles(R.id.recycler_allSongs));
    }

    @Test
    public void createButtonAddsNamedPlaylistAndRejectsEmptyName() {
        drawer(2);
        home.findViewById(R.id.fabplaylistfolder).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.input);
        // Pressing OK with an empty name must keep the dialog open and put an error on the input.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(dialog.isShowing());
        assertEquals("Playlist Name not valid!", String.valueOf(input.getError()));

        input.setText("Road");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Recently Added", "Favorite", "Road", "0 Songs"), AppRun.texts(list()));
    }

    @Test
    public void longPressRenamesAndDeletesPlaylist() {
        int a = playlist("A", "Morning Walk");
        int b = playlist("B", "Highway Lights");
        playlist("C");
        drawer(2);
        // Child 2 is the first stored playlist, "A", placed after the two fixed rows. The long
        // press opens a list dialog whose item 0 is rename and item 1 is delete.
        touch(list().getChildAt(2), true);
        item(0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = rename.findViewById(R.id.input);
        assertEquals("A", input.getText().toString());
        input.setText("A2");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList("Recently Added", "Favorite", "A2", "1 Songs", "B", "1 Songs", "C", "0 Songs"), AppRun.texts(list()));

        // After the rename, child 3 is "B".
        touch(list().getChildAt(3), true);
        item(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList("Recently Added", "Favorite", "A2", "1 Songs", "C", "0 Songs"), AppRun.texts(list()));
        assertEquals(Arrays.asList("A2", "C"), storedNames());
        // Deleting a playlist also deletes its song rows, while the songs of A stay stored.
        assertEquals(0, stored(b).size());
        assertEquals(Arrays.asList("Morning Walk"), stored(a));

        // The fixed Favorite row offers neither.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        touch(list().getChildAt(1), true);
        // The latest dialog is unchanged, so the long press on Favorite opened no menu.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void openPlaylistShowsSongsInStoredOrderOrEmptyPanel() {
        int id = playlist("Road", "Morning Walk", "Highway Lights", "Quiet Harbor");
        List<String> order = stored(id);
        // Moving the first stored song onto the third should show them as order[2], order[1],
        // order[0] when the playlist opens.
        PlaylistSongsPlayTableHelper.getInstance(home).onItemMove(song(order.get(0)).getId(), song(order.get(2)).getId());
        playlist("Empty");
        drawer(2);
        touch(list().getChildAt(2), false);
        assertEquals(Arrays.asList(order.get(2), order.get(1), order.get(0)), titles(R.id.recyclerview_list));
        assertFalse(home.findViewById(R.id.relPLNoDataFound).isShown());

        drawer(2);
        touch(list().getChildAt(3), false);
        // The empty playlist shows no rows and shows the no-data panel instead.
        assertEquals(0, list().getChildCount());
        assertTrue(home.findViewById(R.id.relPLNoDataFound).isShown());
    }

    @Test
    public void addSongsButtonTicksPlaylistSongsAndSaves() {
        int id = playlist("Road", "Morning Walk");
        openPlaylist();
        home.findViewById(R.id.fabplaylistsongs).performClick();
        AppRun.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView songs = findList(dialog.getWindow().getDecorView());
        // The dialog lists all five scanned songs, with a box ticked only on those already in the
        // playlist.
        assertEquals(5, songs.getCount());
        for (int i = 0; i < songs.getCount(); i++) {
            assertEquals(songs.getItemAtPosition(i).equals("Morning Walk"), songs.isItemChecked(i));
        }
        // Clicks toggle the boxes: Morning Walk is unticked, and Soft Chime and Quiet Harbor are
        // ticked. Saving then has to leave exactly those two in the playlist.
        click(songs, position(songs, "Morning Walk"));
        click(songs, position(songs, "Soft Chime"));
        click(songs, position(songs, "Quiet Harbor"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(stored(id), titles(R.id.recyclerview_list));
        // Sorted, because this test checks which songs are stored, not their order.
        assertEquals(Arrays.asList("Quiet Harbor", "Soft Chime"), sorted(stored(id)));
    }

    @Test
    public void removeByPopupAndSwipe() {
        int id = playlist("Road", "Morning Walk", "Highway Lights", "Quiet Harbor");
        openPlaylist();
        List<String> shown = titles(R.id.recyclerview_list);
        list().getChildAt(0).findViewById(R.id.inflate_allsong_row).performClick(); // plays, so the queue is the playlist
        AppRun.idle();
        // Removes the third shown row through its popup, leaving the first two.
        popup(list().getChildAt(2).findViewById(R.id.img_play_song), R.id.removetoplaylist);
        assertEquals(shown.subList(0, 2), titles(R.id.recyclerview_list));

        View row = list().getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A horizontal swipe starts at x 20 and moves right in 40-pixel steps to the row's full
        // width. Removing the row by swipe must update both the screen and the stored playlist.
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 60; x <= row.getWidth(); x += 40) {
            list().dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, row.getWidth(), y, 0));
        AppRun.idle();
        assertEquals(shown.subList(0, 1), titles(R.id.recyclerview_list));
        assertEquals(shown.subList(0, 1), stored(id));
    }

    @Test
    public void dragReordersStoredOrderAndTapPlaysShownSong() {
        int id = playlist("Road", "Morning Walk", "Highway Lights", "Quiet Harbor");
        openPlaylist();
        List<String> before = titles(R.id.recyclerview_list);
        View first = list().getChildAt(0);
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding longer than the long-press timeout starts the drag. The drop point, 60% down
        // into the second row's height, should be enough to swap the first two rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        float to = list().getChildAt(1).getTop() + first.getHeight() * 0.6f;
        list().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        AppRun.idle();
        List<String> after = Arrays.asList(before.get(1), before.get(0), before.get(2));
        assertEquals(after, stored(id));

        // The tap goes to the row showing the former second song, which now sits on top, and that
        // song has to play.
        View top = row(R.id.recyclerview_list, before.get(1));
        top.findViewById(R.id.inflate_allsong_row).performClick();
        AppRun.idle();
        assertEquals(before.get(1), MusicPreferance.playingSongDetail.getTitle());

        drawer(2);
        // Reopening the playlist must show the order that was saved, not an order cached by the
        // adapter.
        touch(list().getChildAt(2), false);
        assertEquals(after, titles(R.id.recyclerview_list));
    }

    @Test
    public void addToPlaylistFromSongPopupAndFolderLongPress() {
        int road = playlist("Road");
        drawer(1);
        popup(row(R.id.recycler_allSongs, "Morning Walk").findViewById(R.id.btn_next_song), R.id.addtoplaylist);
        // The first item of the playlist picker always creates a new playlist, so item 1 is the
        // first stored playlist, Road.
        assertEquals("Create new playlist", ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(0));
        item(1);
        assertEquals(Arrays.asList("Morning Walk"), stored(road));

        popup(row(R.id.recycler_allSongs, "Soft Chime").findViewById(R.id.btn_next_song), R.id.addtoplaylist);
        item(0);
        nameNewPlaylist("Drive");
        assertEquals(Arrays.asList("Soft Chime"), stored(playlistId("Drive")));

        drawer(0);
        // Long-pressing a folder and picking item 0 creates a playlist named after the folder and
        // holding its songs.
        row(R.id.recyclerview_list, "Rock").findViewById(R.id.LLmain).performLongClick();
        item(0);
        assertEquals(Arrays.asList("Highway Lights", "Morning Walk"), sorted(stored(playlistId("Rock"))));
    }

    @Test
    public void heartAndPopupShowAndToggleStoredFavourite() {
        drawer(1);
        View heart = row(R.id.recycler_allSongs, "Morning Walk").findViewById(R.id.btn_play);
        // The heart's selected state mirrors whether the song is stored as a favourite.
        assertFalse(heart.isSelected());
        heart.performClick();
        assertTrue(heart.isSelected());
        assertTrue(favourite("Morning Walk"));

        View row = row(R.id.recycler_allSongs, "Highway Lights");
        // Add-to-favourite run twice must leave the song a favourite, not toggle it off.
        for (int i = 0; i < 2; i++) {
            popup(row.findViewById(R.id.btn_next_song), R.id.addtofavourite);
            assertTrue(favourite("Highway Lights"));
            assertTrue(row.findViewById(R.id.btn_play).isSelected());
        }
        // The heart toggles the favourite off again.
        row.findViewById(R.id.btn_play).performClick();
        assertFalse(favourite("Highway Lights"));

        drawer(1);
        // Reopening All Songs rebinds every heart from storage, not from the views clicked
        // earlier.
        assertTrue(row(R.id.recycler_allSongs, "Morning Walk").findViewById(R.id.btn_play).isSelected());
        assertFalse(row(R.id.recycler_allSongs, "Highway Lights").findViewById(R.id.btn_play).isSelected());
    }

    @Test
    public void folderTabsShowFavouriteRowThatOpensAndHeartRemoves() {
        // Two music favourites and one ringtone favourite, Soft Chime. Each tab counts only its
        // own kind.
        for (String title : new String[]{"Morning Walk", "Highway Lights", "Soft Chime"}) {
            MediaController.getInstance().storeFavoritePlay(home, song(title), 1);
        }
        drawer(0);
        home.findViewById(R.id.tab_ringtone).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList("Favorite", "1 Songs"), AppRun.texts(list().getChildAt(0)));
        list().getChildAt(0).findViewById(R.id.LLmain).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList("Soft Chime"), titles(R.id.recycler_allSongs));

        drawer(0);
        assertEquals(Arrays.asList("Favorite", "2 Songs"), AppRun.texts(list().getChildAt(0)));
        list().getChildAt(0).findViewById(R.id.LLmain).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList("Highway Lights", "Morning Walk"), sorted(titles(R.id.recycler_allSongs)));
        // Clearing the heart inside the Favorite list removes the row at once, as well as the
        // stored favourite.
        row(R.id.recycler_allSongs, "Morning Walk").findViewById(R.id.btn_play).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList("Highway Lights"), titles(R.id.recycler_allSongs));
        assertFalse(favourite("Morning Walk"));
    }

    @Test
    public void favouritesPopupCreatesPlaylistWithSong() {
        MediaController.getInstance().storeFavoritePlay(home, song("Morning Walk"), 1);
        drawer(2);
        touch(list().getChildAt(1), false);
        // The popup in the Favorite list offers Add to playlist too. Item 0 creates a new playlist
        // that holds the song.
        popup(row(R.id.recycler_allSongs, "Morning Walk").findViewById(R.id.btn_next_song), R.id.addtoplaylist);
        item(0);
        nameNewPlaylist("Faves");
        assertEquals(Arrays.asList("Morning Walk"), stored(playlistId("Faves")));
    }

    @Test
    public void popupAddToFavouriteFollowsHeartInEveryList() {
        playlist("Road", "Morning Walk");
        drawer(2);
        touch(list().getChildAt(0), false);
        // The same check runs in three lists: Recently Added, the Chill folder and the playlist
        // Road. Playlist rows use other ids for the popup button and the heart.
        popupFavourite(R.id.recycler_allSongs, "Highway Lights", R.id.btn_next_song, R.id.btn_play);

        drawer(0);
        row(R.id.recyclerview_list, "Chill").findViewById(R.id.LLmain).performClick();
        AppRun.idle();
        popupFavourite(R.id.recycler_allSongs, "Quiet Harbor", R.id.btn_next_song, R.id.btn_play);

        openPlaylist();
        popupFavourite(R.id.recyclerview_list, "Morning Walk", R.id.img_play_song, R.id.img_favourite_single_song);
    }

    @Test
    public void playlistTableCountsSongsPerPlaylistAndKeepsEmptiedOnes() {
        playlist("X", "Morning Walk", "Highway Lights");
        int y = playlist("Y", "Soft Chime");
        playlist("Z");
        // Each stored playlist is shown as its name and song count, sorted.
        assertEquals(Arrays.asList("X 2", "Y 1", "Z 0"), countedNames());
        MediaController.getInstance().removePlayListSong(home, y, song("Soft Chime").getId());
        // A playlist emptied by removing its last song stays, with a count of 0.
        assertEquals(Arrays.asList("X 2", "Y 0", "Z 0"), countedNames());
    }

    @Test
    public void favouritesAreCountedByTypeAtTheSplitAndStoredOnce() {
        MediaController controller = MediaController.getInstance();
        SongDetail music = new SongDetail(901, 0, "a", "Long", "/x/long.wav", "long.wav", "31");
        SongDetail edge = new SongDetail(902, 0, "a", "Edge", "/x/edge.wav", "edge.wav", "30");
        SongDetail tone = new SongDetail(903, 0, "a", "Tone", "/x/tone.wav", "tone.wav", "4");
        // Worked split: the value "31" counts as mp3, while "30" and "4" count as ringtone.
        // Storing the music song twice still counts it once, so mp3 is 1 and ringtone is 2.
        for (SongDetail s : new SongDetail[]{music, music, edge, tone}) {
            controller.storeFavoritePlay(home, s, 1);
        }
        FavoritePlayTableHelper table = FavoritePlayTableHelper.getInstance(home);
        assertEquals(1, table.checkExistIsFavorite("mp3"));
        assertEquals(2, table.checkExistIsFavorite("ringtone"));
        // A flag of 0 removes the favourite.
        controller.storeFavoritePlay(home, music, 0);
        assertEquals(0, table.checkExistIsFavorite("mp3"));
        // This view acts like a recycled row's heart that was left selected. checkIsFavorite must
        // report false for a non-favourite and also clear the selection.
        View recycledHeart = new View(home);
        recycledHeart.setSelected(true);
        assertFalse(controller.checkIsFavorite(home, music, recycledHeart));
        assertFalse(recycledHeart.isSelected());
    }

    // ---------------------------------------------------------------------------------------

    private int playlist(String name, String... titles) {
        ArrayList<SongDetail> songs = new ArrayList<>();
        for (String title : titles) {
            songs.add(song(title));
        }
        // insertPlayListFolder returns a long id, which is cast to int for the lookups that
        // follow.
        return (int) MediaController.getInstance().insertPlayListFolder(home, new PlayListDetail(name, 0, 0), songs);
    }

    private SongDetail song(String title) {
        final ArrayList<SongDetail> all = new ArrayList<>();
        // Installs a listener that appends each list delivered, then asks for all songs with -1
        // and an empty string. The idle lets any posted delivery arrive.
        PhoneMediaControl.setPhonemediacontrolinterface(all::addAll);
        PhoneMediaControl.getInstance().loadMusicList(home, -1, PhoneMediaControl.SonLoadFor.All, "");
        AppRun.idle();
        // Returns the first song whose title matches exactly.
        for (SongDetail s : all) {
            if (s.getTitle().equals(title)) {
                return s;
            }
        }
        throw new AssertionError("no song " + title);
    }

    private List<String> stored(int playlistId) {
        List<String> out = new ArrayList<>();
        // Try-with-resources closes the cursor, and the column is looked up by name, so column
        // order does not matter.
        try (Cursor c = PlaylistSongsPlayTableHelper.getInstance(home).getPLFolderSongList(String.valueOf(playlistId))) {
            while (c.moveToNext()) {
                out.add(c.getString(c.getColumnIndexOrThrow(PlaylistSongsPlayTableHelper.TITLE)));
            }
        }
        return out;
    }

    private List<String> storedNames() {
        List<String> out = new ArrayList<>();
        for (PlayListDetail p : PlaylistFolderPlayTableHelper.getInstance(home).getPlayList()) {
            out.add(p.getTitle());
        }
        // Sorted, because the table order is not part of what the tests check.
        return sorted(out);
    }

    private List<String> countedNames() {
        List<String> out = new ArrayList<>();
        for (PlayListDetail p : PlaylistFolderPlayTableHelper.getInstance(home).getPlayList()) {
            out.add(p.getTitle() + " " + p.getNumberOfSongs());
        }
        return sorted(out);
    }

    private static List<String> sorted(List<String> l) {
        List<String> out = new ArrayList<>(l);
        // A null comparator sorts by the strings' natural order.
        out.sort(null);
        return out;
    }

    private void drawer(int position) {
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Unlike PlaybackTest's drawer(), this one passes the drawer's child view at that
        // position.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        AppRun.idle();
    }

    private Fragment screen() {
        // The fragment currently in the container.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private RecyclerView list() {
        return home.findViewById(R.id.fragment).findViewById(R.id.recyclerview_list);
    }

    /** The first text (the title) of each row of the screen's list with this id. */
    private List<String> titles(int id) {
        RecyclerView rv = home.findViewById(R.id.fragment).findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Takes the first visible non-empty text of each laid-out row. A row with no text
            // would throw IndexOutOfBoundsException.
            out.add(AppRun.texts(rv.getChildAt(i)).get(0));
        }
        return out;
    }

    /** Popup "add to favourite", twice, on a song that is no favourite: stored and its heart shows it. */
    private void popupFavourite(int listId, String title, int moreId, int heartId) {
        View row = row(listId, title);
        for (int i = 0; i < 2; i++) {
            popup(row.findViewById(moreId), R.id.addtofavourite);
            assertTrue(title, favourite(title));
            // Runs twice so that a second add is shown not to remove the favourite.
            assertTrue(title, row.findViewById(heartId).isSelected());
        }
    }

    private boolean favourite(String title) {
        // Each call to song() reloads all the songs.
        return FavoritePlayTableHelper.getInstance(home).isSongFavorite(song(title));
    }

    private int playlistId(String name) {
        for (PlayListDetail p : PlaylistFolderPlayTableHelper.getInstance(home).getPlayList()) {
            if (p.getTitle().equals(name)) {
                // Returns the id of the first playlist with that exact name.
                return p.getId();
            }
        }
        throw new AssertionError("no playlist " + name);
    }

    private void nameNewPlaylist(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    private View row(int listId, String title) {
        RecyclerView rv = home.findViewById(R.id.fragment).findViewById(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matches on any visible text in the row, not only the title.
            if (AppRun.texts(rv.getChildAt(i)).contains(title)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the Playlists screen and the first stored playlist. */
    private void openPlaylist() {
        drawer(2);
        // Child 2 is the first stored playlist, placed after the two fixed rows.
        touch(list().getChildAt(2), false);
    }

    /** A tap or long press on a row of the screen's list, as the finger gives it. */
    private void touch(View row, boolean longPress) {
        RecyclerView rv = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        // The row's position is adjusted by the list's scroll before use, then the finger lands on
        // the row's centre.
        float y = row.getTop() + row.getHeight() / 2f - rv.getScrollY();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holding past the long-press timeout lets the long press fire before the finger
            // lifts. A plain tap lifts at once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    private void popup(View more, int itemId) {
        more.performClick();
        AppRun.idle();
        // Runs the item's handler as if the user had picked it from the shown popup.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        AppRun.idle();
    }

    /** Picks the item at index of the latest list dialog. */
    private void item(int index) {
        click(ShadowAlertDialog.getLatestAlertDialog().getListView(), index);
    }

    private static void click(ListView list, int index) {
        // The item view comes from the adapter's getView, since the dialog's rows may not be laid
        // out. The index is also passed as the id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        AppRun.idle();
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Compares with equals on each item, so only string items can match.
            if (text.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView found under the view, or null if
        // there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
