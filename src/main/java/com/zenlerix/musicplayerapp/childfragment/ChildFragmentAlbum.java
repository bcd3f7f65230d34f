package com.zenlerix.musicplayerapp.childfragment;

import android.support.v7.widget.Toolbar;

/**
 * Holds the app's toolbar, which Home sets and the screens slide in and out while their lists
 * scroll.
 */
public class ChildFragmentAlbum {
    /**
     * Null until Home.onCreate sets it; each new Home replaces it.
     */
    public static Toolbar toolbar;
}
