package com.zenlerix.musicplayerapp;

import android.app.Application;

import com.zenlerix.musicplayerapp.dbhandler.MYPLayerDBHelper;

/**
 * The application object: owns the one database helper the table helpers share.
 */
public class ApplicationMYPlayer extends Application {

    public MYPLayerDBHelper DB_HELPER;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built in onCreate, before any activity or fragment asks a table helper for it.
        DB_HELPER = new MYPLayerDBHelper(this);
    }
}
