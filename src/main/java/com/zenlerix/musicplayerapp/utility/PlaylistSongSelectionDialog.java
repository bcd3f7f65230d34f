package com.zenlerix.musicplayerapp.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlerix.musicplayerapp.dbhandler.PlaylistSongsPlayTableHelper;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.phonemidea.PhoneMediaControl;

import java.util.ArrayList;

/**
 * Lists every song with a tick box, the songs already in the playlist ticked. Save adds the newly
 * ticked songs to the playlist, removes the unticked ones and calls OnItemChoose.onSaveChange.
 * Arguments: "playlistID" (int) and "playlistName" (String, the title).
 */
public class PlaylistSongSelectionDialog extends DialogFragment {

    public interface OnItemChoose {
        /** A song row was ticked or unticked; position is its row in the list. */
        void onClick(int position);

        /** Save stored the choice. */
        void onSaveChange();
    }

    private OnItemChoose onItemChoose;
    private final ArrayList<SongDetail> songs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private int playlistID = 0;

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        String playlistName = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments leave the playlist id at 0 and the name empty, which gives the
            // title "Add songs".
            playlistID = arguments.getInt("playlistID", 0);
            playlistName = arguments.getString("playlistName", "");
        }

        listView = new ListView(context);
        // In multiple-choice mode the ListView holds the ticks itself, and save reads them back by
        // row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemChoose != null) {
                    // Only the row is reported; whether it is now ticked is kept by the ListView.
                    onItemChoose.onClick(position);
                }
            }
        });

        // The cached all-songs list when the All Songs screen has filled it, else a fresh load
        // (delivered later, on the main looper).
        if (MusicPreferance.allsongslist.size() > 0) {
            showSongs(context, MusicPreferance.allsongslist);
        } else {
            // This replaces PhoneMediaControl's shared listener, so a screen that set its own must
            // set it again to receive later loads.
            PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                @Override
                public void loadSongsComplete(ArrayList<SongDetail> songList) {
                    if (songList != null) {
                        showSongs(context, songList);
                    }
                }
            });
            // The All load ignores the id and arg.
            PhoneMediaControl.getInstance().loadMusicList(context, -1, PhoneMediaControl.SonLoadFor.All, "");
        }

        return new AlertDialog.Builder(context)
                .setTitle(playlistName.length() > 0 ? playlistName : "Add songs")
                .setView(listView)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(context);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Fills the list with songs, ticking those already in the playlist. */
    private void showSongs(Context context, ArrayList<SongDetail> songList) {
        // songs must stay in row order: adapter row i, tick i and songs.get(i) refer to the same
        // song.
        songs.clear();
        songs.addAll(songList);
        ArrayList<String> titles = new ArrayList<>();
        for (SongDetail song : songs) {
            titles.add(song.getTitle());
        }
        adapter.clear();
        adapter.addAll(titles);
        // Old ticks are cleared first so that a refill keeps no ticks on rows that now hold other
        // songs.
        listView.clearChoices();
        PlaylistSongsPlayTableHelper table = PlaylistSongsPlayTableHelper.getInstance(context);
        for (int i = 0; i < songs.size(); i++) {
            listView.setItemChecked(i, table.checkExistIsPlaylist(playlistID, songs.get(i).getId()));
        }
    }

    /** Adds the ticked songs not yet in the playlist and removes the unticked ones that are. */
    private void save(Context context) {
        PlaylistSongsPlayTableHelper table = PlaylistSongsPlayTableHelper.getInstance(context);
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < songs.size(); i++) {
            SongDetail song = songs.get(i);
            // Each song is checked against the table, so a ticked song already in the playlist is
            // left alone rather than added twice.
            boolean inPlaylist = table.checkExistIsPlaylist(playlistID, song.getId());
            boolean ticked = checked != null && checked.get(i);
            if (ticked && !inPlaylist) {
                // i, the song's row in this list, is passed as the position.
                table.inserSong(song, i, playlistID);
            } else if (!ticked && inPlaylist) {
                table.deleteSongByPLID(playlistID, song.getId());
            }
        }
        // This is called even when nothing changed. It is also called when Save is tapped before
        // the songs arrive; the list is then empty and nothing is stored.
        if (onItemChoose != null) {
            onItemChoose.onSaveChange();
        }
        dismiss();
    }
}
