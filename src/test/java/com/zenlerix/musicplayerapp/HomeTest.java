/*
 * Robolectric tests of Home's first screen: its MP3, Ringtone and Videos tabs, and the navigation
 * drawer. Each test gets a fresh Home from AppRun.startHome and mostly checks the visible texts
 * inside the fragment container, as AppRun.texts returns them. The folder names, song counts and
 * titles expected here come from the sample media that AppRun copies and scans.
 */
package com.zenlerix.musicplayerapp;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the Folders tabs and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Home home;

    @Before
    public void setUp() throws Exception {
        home = AppRun.startHome();
    }

    /**
     * The idle runs whatever the last click posted, so the texts read afterwards show the finished
     * screen.
     */
    private List<String> screen() {
        AppRun.idle();
        return AppRun.texts(home.findViewById(R.id.fragment));
    }

    /**
     * The drawer is opened with the menu button first, as a user would, and is checked to be open.
     * Only then is the item picked, with its child view and its position passed as both position
     * and id.
     */
    private void openDrawerItem(int position) {
        home.findViewById(R.id.mainmenu).performClick();
        ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
        assertTrue(Home.mDrawerLayout.isDrawerOpen(android.view.Gravity.START));
        drawer.performItemClick(drawer.getChildAt(position), position, position);
    }

    @Test
    public void startShowsMp3FoldersWithSongCounts() {
        // The tab labels come first, then each music folder's title and song count in screen
        // order: Chill with 1 song, then Rock with 2.
        assertEquals(Arrays.asList("MP3", "Ringtone", "Videos", "Chill", "1 Songs", "Rock", "2 Songs"), screen());
    }

    @Test
    public void ringtoneTabListsTheShortFilesFolder() {
        home.findViewById(R.id.tab_ringtone).performClick();
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.contains("Ringtones"));
        // Rock is a music folder, so seeing it here would mean the ringtone tab still showed the
        // MP3 folders.
        assertFalse(texts.contains("Rock"));
    }

    @Test
    public void drawerOpensAllSongsWithEveryMusicSong() {
        openDrawerItem(1);
        List<String> texts = screen();
        for (String title : new String[]{"Morning Walk", "Highway Lights", "Quiet Harbor"}) {
            assertTrue(texts.toString(), texts.contains(title));
        }
        // Choosing a drawer item must also close the drawer.
        assertFalse(Home.mDrawerLayout.isDrawerOpen(android.view.Gravity.START));
    }

    @Test
    public void drawerOpensPlaylists() {
        openDrawerItem(2);
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.contains("Recently Added"));
        assertTrue(texts.contains("Favorite"));
    }

    @Test
    public void videosTileStartsYoutubeActivityThatLoadsItsUrl() {
        home.findViewById(R.id.tab_videos).performClick();
        AppRun.idle();
        GridView grid = (GridView) home.findViewById(R.id.grid_home);
        View tile = grid.getChildAt(1);
        tile.findViewById(R.id.llView).performClick();
        // getNextStartedActivity returns the intent Home fired without starting that activity. The
        // test then builds YoutubeActivity from that intent itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Top Song", intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        // The title's space shows up as '+' in the URL, as form encoding writes it, so "Top Song"
        // becomes "Top+Song".
        assertTrue(url, url.contains("Top+Song"));

        YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
        assertEquals("Top Song", youtube.getTitle().toString());
        // The WebView shadow records the last URL loaded, which has to be the URL the intent
        // carried.
        assertEquals(url, shadowOf((android.webkit.WebView) youtube.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
