/*
 * Stores and reads user playlists in the PlayList table, one _id and name_ per playlist, through a
 * database handle taken from the application object. getInstance hands out one shared instance,
 * and each method fetches the database again before use. getPlayList joins against
 * PlaylistSongsPlayTableHelper's table to attach a song count to each playlist. Errors are caught
 * and logged, so callers get 0, an empty list or no effect instead of an exception.
 */
package com.zenlerix.musicplayerapp.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlerix.musicplayerapp.ApplicationMYPlayer;
import com.zenlerix.musicplayerapp.models.PlayListDetail;

import java.util.ArrayList;

public class PlaylistFolderPlayTableHelper {
    /**
     * Static, so the first constructor call fills it and every later instance reuses it.
     */
    private static MYPLayerDBHelper dbHelper;
    private static PlaylistFolderPlayTableHelper mInstance=null;
    public Context context;
    public static final String TABLENAME="PlayList";
    public static final String ID ="_id";
    public static final String NAME="name_";

    /**
     * Lazily builds one instance; synchronized so two threads can't both see null and create two.
     * Later calls ignore the context they pass.
     */
    public static synchronized PlaylistFolderPlayTableHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PlaylistFolderPlayTableHelper(context);
        }
        return mInstance;
    }
    private SQLiteDatabase sampleDB;
    public PlaylistFolderPlayTableHelper(Context context) {
        this.context = context;
        if(dbHelper==null) {
            // The cast throws unless the context's application is ApplicationMYPlayer.
            dbHelper = ((ApplicationMYPlayer) this.context.getApplicationContext()).DB_HELPER;
        }
    }
    /**
     * Returns the new row id; it stays 0 if an exception is thrown, and SQLiteDatabase.insert
     * itself returns -1 when the row can't be added.
     */
    public long inserPlayList(PlayListDetail playListDetail) {
        long id=0;
        try {
            try{
                sampleDB = dbHelper.getDB();
                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put(NAME, playListDetail.getTitle()
                );
                id = sampleDB.insert(TABLENAME, null, values);
            }catch (Exception e) {
                Log.e("XML:", e.toString());
            }
        } finally {

        }
        return id;
    }

    private void closeCurcor(Cursor cur){
        if(cur!=null){
            cur.close();
        }
    }
    /**
     * Lists playlists that have songs first, each with its song count, then playlists with no
     * songs and a count of 0.
     */
    public ArrayList<PlayListDetail> getPlayList(){
        ArrayList<PlayListDetail> list = new ArrayList<>();
        Cursor cur=null;
        try {
            String where="";
            int i=0;
            sampleDB = dbHelper.getDB();
            // The join with GROUP BY yields one row per playlist with at least one song; empty
            // playlists drop out here and are fetched by the second query.
            String selectQuery = "Select folder."+ID+", folder."+NAME+",count(song."+PlaylistSongsPlayTableHelper.PLAYLISTID+") from "+TABLENAME+" as folder,"+PlaylistSongsPlayTableHelper.TABLENAME+" as song where folder."+ID+"=song."+PlaylistSongsPlayTableHelper.PLAYLISTID+" GROUP BY folder."+ID;
            cur = sampleDB.rawQuery(selectQuery, null);

            if (cur != null && cur.getCount() >= 1) {
                while (cur.moveToNext()) {
                    int id = cur.getInt(cur.getColumnIndex(ID));
                    String data = cur.getString(cur.getColumnIndex(NAME));
                    // Column 2 is the unnamed count(...) expression, so it is read by position.
                    int count = cur.getInt(2);
                    list.add(new PlayListDetail(data,id,count));

                    // Builds a filter excluding each playlist already listed; for ids 3 and 7 it
                    // becomes "_id!=3 and _id!=7".
                    if(i==0){
                        where = where + ID + "!=" + id;
                    }else{
                        where = where + " and "+ID + "!=" + id;
                    }
                    i++;
                }

            }
            // The filter is non-empty exactly when the list is, so the second query runs either
            // way: all rows when nothing was found, otherwise only the rows not yet listed.
            if(where.length()>=2 || list.size()==0) {
                String selectQueryNotSong="";
                if(list.size()==0){
                    selectQueryNotSong = "Select * from " + TABLENAME;
                }else {
                    selectQueryNotSong = "Select * from " + TABLENAME + " where " + where;
                }

                closeCurcor(cur);
                cur = sampleDB.rawQuery(selectQueryNotSong, null);

                if (cur != null && cur.getCount() >= 1) {
                    while (cur.moveToNext()) {
                        int id = cur.getInt(cur.getColumnIndex(ID));
                        String data = cur.getString(cur.getColumnIndex(NAME));
                        list.add(new PlayListDetail(data,id,0));
                    }
                }
            }
            closeCurcor(cur);

        } catch (Exception e) {
            closeCurcor(cur);
            e.printStackTrace();
        }
        return list;
    }

    public void setNamePlayList(int id, String name) {
        // Gets the data repository in write mode
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(NAME, name
            );
            sampleDB = dbHelper.getDB();
            sampleDB.update(TABLENAME, values, ID+"="+id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the PlayList row; songs stored under this id in PlaylistSongs are left here,
     * and deleteAllSongsByPLID removes them.
     */
    public  void deletPlayList(final int id) {
        try {
            sampleDB = dbHelper.getDB();
            sampleDB.delete(TABLENAME, ID+"="+id,null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
