/*
 * Builds the launcher screen and wires its three parts together. The drawer list swaps the screen
 * shown in R.id.fragment and records the chosen position in the "VALUES" preferences. Tapping the
 * playing bar expands the now-playing panel. Back collapses the panel first, then closes the
 * drawer, and only then leaves. The toolbar is published to ChildFragmentAlbum before the first
 * Folders screen is shown, because that screen's tabs read it from there.
 */
package com.zenlerix.musicplayerapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlerix.musicplayerapp.childfragment.ChildFragmentAlbum;
import com.zenlerix.musicplayerapp.fragments.FragmentAllFolders;
import com.zenlerix.musicplayerapp.fragments.FragmentAllSongs;
import com.zenlerix.musicplayerapp.fragments.FragmentPlaylistFolder;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.slidinguppanelhelper.SlidingUpPanelLayout;

/**
 * The launcher screen: a toolbar whose menu icon opens the drawer (Folders, All Songs, Playlists),
 * the screen container R.id.fragment, and the now-playing panel below it.
 */
public class Home extends FragmentActivity {

    /**
     * Static, so these values outlive the activity object; onCreate assigns all three again each
     * time the activity is created.
     */
    public static DrawerLayout mDrawerLayout;
    public static ImageView mainmenu;
    /**
     * Tracks the panel state: true after the bar tap, false after Back collapses it.
     */
    public static Boolean isExpand = false;

    private SlidingUpPanelLayout mLayout;
    private TextView txtPlayingTitle;
    private TextView txtPlayingArtist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must come before showFragment below, because FragmentAllFolders passes
        // ChildFragmentAlbum.toolbar to its tab fragments; otherwise they would get null, or a
        // toolbar from an earlier activity.
        ChildFragmentAlbum.toolbar = toolbar;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mainmenu = (ImageView) findViewById(R.id.mainmenu);
        // Reset here because a static value keeps whatever a previous activity instance left in
        // it.
        isExpand = false;
        mainmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        ArrayAdapter<String> adapterDrawer = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{"Folders", "All Songs", "Playlists"});
        MusicPreferance.adapterDrawer = adapterDrawer;
        drawerList.setAdapter(adapterDrawer);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment;
                // Positions follow the adapter's order: 0 Folders, 1 All Songs, 2 Playlists; any
                // other position falls back to Folders.
                if (position == 1) {
                    fragment = FragmentAllSongs.newInstance(toolbar);
                } else if (position == 2) {
                    fragment = FragmentPlaylistFolder.newInstance(toolbar);
                } else {
                    fragment = new FragmentAllFolders();
                }
                // apply() writes in the background, so the click does not wait on disk; the key
                // holds the same position used above.
                getSharedPreferences("VALUES", Context.MODE_PRIVATE).edit().putInt("FRAGMENT", position).apply();
                showFragment(fragment);
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        });

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        txtPlayingTitle = (TextView) findViewById(R.id.txt_playing_title);
        txtPlayingArtist = (TextView) findViewById(R.id.txt_playing_artist);
        findViewById(R.id.playing_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar tap is the only place in this class that expands the panel.
                mLayout.setExpanded(true);
                isExpand = true;
            }
        });

        // The app starts on Folders whatever position was stored under "FRAGMENT".
        showFragment(new FragmentAllFolders());
    }

    /**
     * replace drops whatever screen is in the container, and no back-stack entry is added, so Back
     * never returns to an earlier drawer screen.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    /**
     * Shows the song in the now-playing bar.
     */
    public void loadSongsDetails(SongDetail songDetail) {
        // Needs onCreate to have run so the text views are set, and needs a non-null songDetail.
        txtPlayingTitle.setText(songDetail.getTitle());
        txtPlayingArtist.setText(songDetail.getArtist());
    }

    @Override
    public void onBackPressed() {
        // This order gives the expanded panel priority over the open drawer, so a single Back
        // press undoes only the topmost layer.
        if (mLayout.isExpanded()) {
            mLayout.setExpanded(false);
            isExpand = false;
        } else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}
