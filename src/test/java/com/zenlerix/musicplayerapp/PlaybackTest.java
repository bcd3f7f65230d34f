/*
 * Tests playback as a user drives it through Home's views: drawer items, folder rows, song rows,
 * popup menus, the Back key, and time passing on the paused main looper. After each action they
 * check shared static state: the queue in MusicPreferance.playlist, the index
 * MediaController.currentPlaylistNum, the paused flag, the now-playing bar, and which rows show an
 * animating equalizer. Each test calls start() itself instead of using @Before, because one test
 * has to copy extra files into storage before the scan that startHome runs. untilTheSongEnds moves
 * the clock one second at a time until the playing song object changes.
 */
package com.zenlerix.musicplayerapp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.slidinguppanelhelper.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import static java.util.Collections.singletonList;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback through Home: the queue, pause, the next song, the now-playing panel. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * These are the titles of every scanned song, music and ringtones together, in the order the
     * All Songs list gives them. Later tests rely on this order as indexes: Bright Bell is 0,
     * Morning Walk is 2 and Soft Chime is 4.
     */
    private static final List<String> ALL = Arrays.asList("Bright Bell", "Highway Lights", "Morning Walk", "Quiet Harbor", "Soft Chime");
    private Home home;
    /**
     * Fetched when the test object is built, before start(). The tests only read it once start()
     * has run.
     */
    private final MediaController player = MediaController.getInstance();

    // ---------------------------------------------------------------- through Home

    @Test
    public void tappingASongInEachListMakesThatListTheQueueAndPlaysIt() throws Exception {
        start();
        drawer(1);
        // Drawer position 1 is All Songs, 0 is the folders screen and 2 is Playlists. Each tap has
        // to make the tapped list, in its shown order, the new queue.
        tapAndCheckPlays("Morning Walk");
        drawer(0);
        click(folderRow("Rock"));
        tapAndCheckPlays("Highway Lights");
        drawer(2);
        touchRow(0); // Recently Added
        tapAndCheckPlays("Quiet Harbor");
        // Two queue entries become favourites directly through the controller, so the Favorite
        // list has something to play.
        player.storeFavoritePlay(home, MusicPreferance.playlist.get(1), 1);
        player.storeFavoritePlay(home, MusicPreferance.playlist.get(2), 1);
        // The playlist "Mix" is built from a copy of the current queue. Queue changes made later
        // cannot alter the list that was handed over.
        player.insertPlayListFolder(home, new PlayListDetail("Mix", 0, 0), new ArrayList<>(MusicPreferance.playlist));
        drawer(2);
        touchRow(1); // Favorite
        tapAndCheckPlays("Morning Walk");
        drawer(2);
        touchRow(2); // the playlist "Mix"
        tapAndCheckPlays("Soft Chime");
    }

    @Test
    public void tappingThePlayingSongPausesItAndTappingAgainPlaysIt() throws Exception {
        start();
        drawer(1);
        tap("Morning Walk");
        // A second tap on the row that is already playing pauses it instead of restarting it.
        tap("Morning Walk");
        assertTrue(player.isAudioPaused());
        // While paused, no row's equalizer may animate.
        assertEquals(new ArrayList<String>(), animating());
        elapse(60); // a paused song does not run out
        assertEquals("Morning Walk", player.getPlayingSongDetail().getTitle());
        tap("Morning Walk");
        assertFalse(player.isAudioPaused());
        assertEquals(singletonList("Morning Walk"), animating());
    }

    @Test
    public void whenASongEndsTheNextSongOfTheQueuePlaysAndTheListMarksIt() throws Exception {
        start();
        drawer(1);
        // All Songs is ordered as in ALL, so the song after Highway Lights (index 1) is Morning
        // Walk (index 2).
        tap("Highway Lights");
        assertEquals("Morning Walk", untilTheSongEnds());
        assertEquals(2, MediaController.currentPlaylistNum);
        assertFalse(player.isAudioPaused());
        assertEquals(singletonList("Morning Walk"), animating());
    }

    @Test
    public void theFolderIconOpensTheFolderAndPlaysItsFirstSong() throws Exception {
        start();
        // Tapping the folder's icon, rather than the row, both opens the folder and starts its
        // first song.
        click(folderRow("Rock").findViewById(R.id.imgfolder));
        assertEquals(Arrays.asList("Highway Lights", "Morning Walk"), rowTitles());
        checkPlays("Highway Lights");
        drawer(0);
        click(home.findViewById(R.id.tab_ringtone));
        click(folderRow("Ringtones").findViewById(R.id.imgfolder));
        checkPlays("Bright Bell");
    }

    @Test
    public void playNextAndAddToQueuePutTheSongOnceInTheQueueWhichPlaysInThatOrder() throws Exception {
        start();
        click(folderRow("Rock"));
        tap("Highway Lights"); // queue: Highway Lights, Morning Walk
        drawer(1);
        // Worked queue: it starts as [HL, MW] with HL playing. Play-next puts Soft Chime right
        // after the current song, giving [HL, SC, MW]. Add-to-queue then appends Bright Bell,
        // giving [HL, SC, MW, BB].
        popup("Soft Chime", R.id.plnext);
        popup("Bright Bell", R.id.addtoqueue);
        assertEquals(Arrays.asList("Highway Lights", "Soft Chime", "Morning Walk", "Bright Bell"), titles(MusicPreferance.playlist));
        // Songs already queued are moved, not added twice. Play-next moves BB to give [HL, BB, SC,
        // MW]. Add-to-queue then moves SC to the end, giving [HL, BB, MW, SC].
        popup("Bright Bell", R.id.plnext);
        popup("Soft Chime", R.id.addtoqueue);
        assertEquals(Arrays.asList("Highway Lights", "Bright Bell", "Morning Walk", "Soft Chime"), titles(MusicPreferance.playlist));
        assertEquals("Bright Bell", untilTheSongEnds());
        assertEquals("Morning Walk", untilTheSongEnds());
        assertEquals(singletonList("Morning Walk"), animating());
    }

    @Test
    public void theShuffledQueueHoldsTheFolderOrEverySongByTheShuffleState() throws Exception {
        start();
        click(folderRow("Rock"));
        tap("Highway Lights");
        // With the default shuffle state, the shuffled queue holds exactly the songs of the tapped
        // folder, in any order.
        assertEquals(new HashSet<>(Arrays.asList("Highway Lights", "Morning Walk")), new HashSet<>(titles(MusicPreferance.shuffledPlaylist)));
        drawer(1); // All Songs fills the all-songs list
        home.getSharedPreferences("VALUES", Context.MODE_PRIVATE).edit().putInt("shuffelstate", 2).apply(); // shuffle every song
        drawer(0);
        click(folderRow("Rock"));
        tap("Morning Walk");
        // Checking both the size and the set shows that every song is present exactly once.
        assertEquals(ALL.size(), MusicPreferance.shuffledPlaylist.size());
        assertEquals(new HashSet<>(ALL), new HashSet<>(titles(MusicPreferance.shuffledPlaylist)));
    }

    @Test
    public void theNowPlayingBarExpandsOnATapAndBackCollapsesIt() throws Exception {
        start();
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) home.findViewById(R.id.sliding_layout);
        click(folderRow("Rock"));
        tap("Highway Lights");
        // A tap on the playing bar has to set Home.isExpand and expand the panel.
        click(home.findViewById(R.id.playing_bar));
        assertTrue(Home.isExpand);
        assertTrue(panel.isExpanded());
        back();
        assertFalse(Home.isExpand);
        assertFalse(panel.isExpanded());
        // The folder's screen stays: the Back went to the panel.
        assertEquals(Arrays.asList("Highway Lights", "Morning Walk"), rowTitles());
    }

    @Test
    public void theMp3AndRingtoneListsComeBackAtTheirScrollPositionAfterAFolder() throws Exception {
        // Adds 12 extra folders to each tab (i runs from 10 to 21), enough that both lists can
        // scroll. This happens before start() so that the scan sees them.
        for (int i = 10; i < 22; i++) {
            copy("music/Rock/Morning Walk.wav", "music/M" + i + "/Song " + i + ".wav");
            copy("ringtones/Bright Bell.wav", "ringtones/R" + i + "/Tone " + i + ".wav");
        }
        start();
        String mp3Top = scrollAndOpenFolder();
        // Back from the opened folder must bring the MP3 list back with the same folder at its
        // top.
        back();
        assertEquals(mp3Top, firstVisibleFolder());
        click(home.findViewById(R.id.tab_ringtone));
        String ringtoneTop = scrollAndOpenFolder();
        back();
        click(home.findViewById(R.id.tab_ringtone));
        assertEquals(ringtoneTop, firstVisibleFolder());
        click(home.findViewById(R.id.tab_mp3));
        // Each tab keeps its own position: going back to MP3 after the ringtone tab still shows
        // the MP3 top folder.
        assertEquals(mp3Top, firstVisibleFolder());
    }

    // ---------------------------------------------------------------- queue and pause rules

    @Test
    public void aSongLoadedByAnotherListIsTheSameSongForPause() throws Exception {
        start();
        drawer(1);
        tap("Morning Walk");
        drawer(0);
        click(folderRow("Rock"));
        // The second tap comes from the Rock folder list, not All Songs, but it is the same song,
        // so it pauses instead of reloading.
        tap("Morning Walk");
        assertTrue(player.isAudioPaused());
        assertEquals("Morning Walk", player.getPlayingSongDetail().getTitle());
    }

    @Test
    public void theNextSongSkipsASongThatCannotBePlayedAndWrapsToTheFirst() throws Exception {
        start();
        drawer(1);
        tap("Quiet Harbor");
        // The player refuses the next file, as it does one that is gone.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MusicPreferance.playlist.get(4).getPath()), new IOException("gone"));
        // Quiet Harbor is index 3 of the five-song queue. Index 4 (Soft Chime) fails to load, so
        // playback wraps around to index 0, Bright Bell.
        assertEquals("Bright Bell", untilTheSongEnds());
        assertEquals(0, MediaController.currentPlaylistNum);
        assertEquals(singletonList("Bright Bell"), animating());
    }

    @Test
    public void deletingASongTakesThatSongOutOfTheQueueAndNoOther() throws Exception {
        start();
        click(folderRow("Rock"));
        tap("Highway Lights");
        popup("Highway Lights", R.id.addtoqueue); // queue: Morning Walk, Highway Lights
        // The song is deleted only after the dialog's positive button is pressed.
        popup("Morning Walk", R.id.deletesong);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(singletonList("Highway Lights"), titles(MusicPreferance.playlist));
        drawer(1);
        // Bright Bell is not in the queue, so deleting it must leave the queue and the playing
        // song alone.
        popup("Bright Bell", R.id.deletesong);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(singletonList("Highway Lights"), titles(MusicPreferance.playlist));
        assertEquals("Highway Lights", player.getPlayingSongDetail().getTitle());
    }

    /** Dropping or deleting a favourite, or deleting a playlist's song, takes no song out of a queue that a folder made. */
    @Test
    public void theFavouritesAndPlaylistsTakeNoOtherSongOutOfTheQueue() throws Exception {
        start();
        click(folderRow("Rock"));
        tap("Morning Walk"); // queue: Highway Lights, Morning Walk
        // The first round removes the favourite with its heart in the Favorite list. The second
        // round deletes it through the popup. The heart in All Songs makes Quiet Harbor a
        // favourite again at the start of each round.
        for (int item : new int[]{R.id.btn_play, R.id.deletesong}) {
            drawer(1);
            click(row("Quiet Harbor").findViewById(R.id.btn_play));
            drawer(2);
            touchRow(1); // Favorite
            if (item == R.id.btn_play) {
                click(row("Quiet Harbor").findViewById(R.id.btn_play));
            } else {
                popup("Quiet Harbor", item);
                click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            }
            assertEquals(asList("Highway Lights", "Morning Walk"), titles(MusicPreferance.playlist));
        }
        player.insertPlayListFolder(home, new PlayListDetail("Mix", 0, 0), new ArrayList<>(MusicPreferance.allsongslist.subList(0, 1)));
        drawer(2);
        touchRow(2); // the playlist "Mix": Bright Bell
        // Rows in a playlist open their popup from img_play_song, not btn_next_song.
        click(row("Bright Bell").findViewById(R.id.img_play_song));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.deletesong, 0);
        AppRun.idle();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(asList("Highway Lights", "Morning Walk"), titles(MusicPreferance.playlist));
        assertEquals("Morning Walk", player.getPlayingSongDetail().getTitle());
    }

    // ---------------------------------------------------------------- helpers

    private void start() throws Exception {
        // Builds a fresh Home over freshly scanned media and stores it for the helpers below.
        home = AppRun.startHome();
    }

    private void tapAndCheckPlays(String title) {
        tap(title);
        // The queue must equal the titles now shown, meaning the tapped list became the queue.
        assertEquals(rowTitles(), titles(MusicPreferance.playlist));
        checkPlays(title);
    }

    private void checkPlays(String title) {
        // The queue index has to point at the tapped title, not just at some song with the same
        // player state.
        assertEquals(title, MusicPreferance.playlist.get(MediaController.currentPlaylistNum).getTitle());
        assertEquals(title, MusicPreferance.playingSongDetail.getTitle());
        assertFalse(player.isAudioPaused());
        assertEquals(title, ((TextView) home.findViewById(R.id.txt_playing_title)).getText().toString());
        assertEquals(MusicPreferance.playingSongDetail.getArtist(), ((TextView) home.findViewById(R.id.txt_playing_artist)).getText().toString());
        assertEquals(singletonList(title), animating());
    }

    private void drawer(int position) {
        ((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, position, position);
        AppRun.idle();
    }

    private static void click(View view) {
        view.performClick();
        AppRun.idle();
    }

    private void back() {
        // Both a down event and an up event are sent with one timestamp, since Activity acts on
        // Back when the key comes up.
        long t = SystemClock.uptimeMillis();
        home.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        home.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        AppRun.idle();
    }

    private static void elapse(int seconds) {
        // Moves the main looper's clock forward and runs every task that falls due inside that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the playing song run to its end; returns the title of the song that plays then. */
    private static String untilTheSongEnds() {
        SongDetail song = MusicPreferance.playingSongDetail;
        // The loop stops as soon as playingSongDetail is a different object, compared by
        // reference, or after 60 seconds. If no change comes, it returns the same title.
        for (int i = 0; i < 60 && MusicPreferance.playingSongDetail == song; i++) elapse(1);
        return MusicPreferance.playingSongDetail.getTitle();
    }

    private static void copy(String from, String to) throws Exception {
        File target = new File(Environment.getExternalStorageDirectory(), to);
        target.getParentFile().mkdirs();
        // The source always comes from stubs/media, whatever -Dmusic.dir says. Files.copy without
        // REPLACE_EXISTING throws if the target already exists.
        Files.copy(new File("stubs/media", from).toPath(), target.toPath());
    }

    private List<View> views(int id) {
        List<View> out = new ArrayList<>();
        // Unlike AppRun.texts, this search also includes views that are not visible.
        collect(home.findViewById(R.id.fragment), id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // The children of a match are still searched, so nested views with the same id are
        // collected as well.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> rowTitles() {
        List<String> out = new ArrayList<>();
        for (View r : views(R.id.inflate_allsong_row)) out.add(text(r, R.id.inflate_allsong_textsongname));
        return out;
    }

    private View row(String title) {
        for (View r : views(R.id.inflate_allsong_row))
            if (text(r, R.id.inflate_allsong_textsongname).equals(title)) return r;
        throw new AssertionError("no row " + title + " in " + rowTitles());
    }

    private void tap(String title) {
        click(row(title));
    }

    private void popup(String title, int item) {
        // btn_next_song opens the row's popup. The latest popup the shadow recorded is the one it
        // just opened.
        click(row(title).findViewById(R.id.btn_next_song));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(item, 0);
        AppRun.idle();
    }

    /** Titles of the rows whose equalizer is shown animating. */
    private List<String> animating() {
        List<String> out = new ArrayList<>();
        for (View r : views(R.id.inflate_allsong_row)) {
            EqualizerView eq = (EqualizerView) r.findViewById(R.id.equalizer_view);
            // A row counts only if its equalizer is both animating and visible.
            if (eq.isAnimating() && eq.getVisibility() == View.VISIBLE) out.add(text(r, R.id.inflate_allsong_textsongname));
        }
        return out;
    }

    private View folderRow(String title) {
        for (View r : views(R.id.LLmain))
            if (text(r, R.id.txtFolderTitle).equals(title)) return r;
        throw new AssertionError("no folder " + title + " in " + AppRun.texts(home.findViewById(R.id.fragment)));
    }

    private RecyclerView list() {
        return (RecyclerView) home.findViewById(R.id.fragment).findViewById(R.id.recyclerview_list);
    }

    /** A tap on the list's row, as RecyclerTouchListener sees it. */
    private void touchRow(int position) {
        // RecyclerTouchListener reads raw touch events, so performClick would not reach it. A down
        // event and then an up event 10 ms later at the row's centre reads as a short tap.
        View child = list().getChildAt(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    private String firstVisibleFolder() {
        int first = ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition();
        // The first visible position may be a row that is only partly visible. Its folder title is
        // read from the view holder bound at that position.
        return text(list().findViewHolderForAdapterPosition(first).itemView, R.id.txtFolderTitle);
    }

    /** Scrolls the shown tab's list down, opens the first shown folder; returns its title. */
    private String scrollAndOpenFolder() {
        // Scrolls 500 pixels down so that the top folder differs from the unscrolled one.
        list().scrollBy(0, 500);
        AppRun.idle();
        String top = firstVisibleFolder();
        assertTrue(list().getScrollY() > 0);
        click(folderRow(top));
        assertFalse(rowTitles().isEmpty());
        return top;
    }

    private static List<String> titles(List<SongDetail> songs) {
        List<String> out = new ArrayList<>();
        // Maps songs to titles, keeping list order.
        for (SongDetail s : songs) out.add(s.getTitle());
        return out;
    }
}
