/*
 * Lists songs loaded from the device and lets the user play, sort, share, delete, favourite, queue
 * or set a song as ringtone, notification or alarm sound. onCreateView builds the views.
 * loadAllSongs then registers a PhoneMediaControl callback that refills the shared songList and
 * reapplies the saved sort order. The inner adapter draws songList rows: a row tap goes to
 * playSongs, and the overflow button goes to menuOnClick, whose branches change MusicPreferance's
 * queue state, the MediaStore and playlists. MediaController calls back on song change and on play
 * or pause, setting isSongPlay so setSelectedPosition can mark the playing row; onDestroy clears
 * those callbacks.
 */
package com.zenlerix.musicplayerapp.fragments;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.l4digital.fastscroll.FastScroller;
import com.zenlerix.musicplayerapp.Home;
import com.zenlerix.musicplayerapp.R;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.phonemidea.MYPlayerUtility;
import com.zenlerix.musicplayerapp.phonemidea.PhoneMediaControl;
import com.zenlerix.musicplayerapp.slidinguppanelhelper.SlidingUpPanelLayout;
import com.zenlerix.musicplayerapp.utility.GoogleAds;
import com.zenlerix.musicplayerapp.utility.ToastMessage;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FragmentRecentlyadded extends Fragment {

    private SlidingUpPanelLayout mLayout;
    /**
     * Static, so it holds the activity from the most recent onCreateView; the dialogs, toasts,
     * media scan and playlist calls in this fragment all read it rather than calling getActivity
     * again.
     */
    private static Context context;

    private AllSongsListAdapter mAllSongsListAdapter;
    /**
     * The one list the adapter draws. The adapter is handed this same object, so the loader
     * callback, sorting and deletion change it in place and then call notifyDataSetChanged;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private ArrayList<SongDetail> songList = new ArrayList<>();
    private RecyclerView recycler_songslist;

    FloatingActionMenu menu_main;
    FloatingActionButton fabsortatoz;
    FloatingActionButton fabsortztoa;
    FloatingActionButton fabsortnewset;


    /**
     * Becomes true when arguments exist and Folder is 0 or absent, because getInt falls back to 0;
     * with no arguments at all it stays false.
     */
    Boolean isFirstSongPlay = false;
    Boolean isExpand;
    private SharedPreferences sharedPreferences;

    /**
     * Holds the theme's colorPrimary after onCreateView; setSelectedPosition overwrites it once it
     * meets the playing row.
     */
    int colorDrawerItemSelected;
    /**
     * Event time of the last back press that fell outside PERIOD; it starts at 0 and the back-key
     * listener is its only writer.
     */
    private long lastPressedTime;
    /**
     * Window in milliseconds for a repeated back press: a press whose down time is less than 2000
     * ms after lastPressedTime takes the quick branch in onBack.
     */
    private static final int PERIOD = 2000;
    /**
     * Drives the equalizer on the playing row. playSongs and both MediaController callbacks write
     * it, and setSelectedPosition reads it on every bind.
     */
    Boolean isSongPlay = false;

    /**
     * Static and set to "mp3" in onCreateView before the adapter is built, so the adapter copies
     * that literal and getItemViewType compares against it.
     */
    private static String ActiveActiveScreen = "";
    /**
     * Alternates on each click handled by menu_main's first click listener.
     */
    boolean floatingsharebutton = false;
    ToastMessage toastMessage;
    /**
     * The name field of whichever playlist dialog was inflated last; both Create handlers and
     * CustomListener read it at click time, not at inflate time.
     */
    EditText input;
    /**
     * Written by setAnimation; starts at -1 so that no row position counts as animated yet.
     */
    private int lastAnimatedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: context and the screen string are set before setupInitialViews
        // because the adapter constructor reads ActiveActiveScreen and ToastMessage takes context,
        // and loadAllSongs runs after it because its callbacks call mAllSongsListAdapter.
        View rootView = inflater.inflate(R.layout.fragment_allsongs_byfolder_allsongs1, container, false);

        context = getActivity();
        ActiveActiveScreen = "mp3";
        setupInitialViews(rootView);
        loadAllSongs();
        // Hooks the back key on the root view; the listener reads sharedPreferences, which is
        // assigned later in this method but before any key can arrive.
        onBack(rootView);
        // load typevalue of Selected Theme
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, data holds the resolved colour value rather than a reference id.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing Folder key reads as 0, so arguments without it still set isFirstSongPlay.
            int folder = bundle.getInt("Folder", 0);
            if (folder == 0) {
                isFirstSongPlay = true;
            }

        }
        // Assigned last; only the back-key listener uses it, and that runs after this method has
        // returned.
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Clears the static listener fields on MediaController, so later song changes or
        // play/pause events don't reach this fragment's adapter once it is gone.
        MediaController.changeSongsInterface = null;

        MediaController.playPushInterface = null;

        super.onDestroy();
    }

    private void setupInitialViews(final View view) {
        //set shorting order save for Recent added
        MusicPreferance.saveShortingOrder(getActivity(), 3);
        recycler_songslist = (RecyclerView) view.findViewById(R.id.recycler_allSongs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(layoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());

        // ActiveActiveScreen is already "mp3" here, so every row uses the MP3 layout with its
        // heart and overflow button.
        mAllSongsListAdapter = new AllSongsListAdapter(getActivity(), songList, ActiveActiveScreen);
        recycler_songslist.setAdapter(mAllSongsListAdapter);


        toastMessage = new ToastMessage(context);
        fabsortnewset = (FloatingActionButton) view.findViewById(R.id.fabsortnewset);
        fabsortztoa = (FloatingActionButton) view.findViewById(R.id.fabsortztoa);
        fabsortatoz = (FloatingActionButton) view.findViewById(R.id.fabsortatoz);
        menu_main = (FloatingActionMenu) view.findViewById(R.id.menu_main);

        //Set Close on Touch Out side
        menu_main.setClosedOnTouchOutside(true);
        // On open, menu_main's click listener is replaced by one that closes the menu and makes it
        // unclickable, replacing the listener set below; on close, the three sort buttons are
        // hidden. Both paths redraw the list.
        menu_main.setClosedOnTouchOutside(true);
        menu_main.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    mAllSongsListAdapter.notifyDataSetChanged();
                    fabsortnewset.setVisibility(View.VISIBLE);
                    fabsortztoa.setVisibility(View.VISIBLE);
                    fabsortatoz.setVisibility(View.VISIBLE);
                    menu_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menu_main.close(true);
                            menu_main.setClickable(false);
                        }
                    });
                } else {
                    mAllSongsListAdapter.notifyDataSetChanged();
                    fabsortnewset.setVisibility(View.GONE);
                    fabsortztoa.setVisibility(View.GONE);
                    fabsortatoz.setVisibility(View.GONE);
                }
            }
        });

        // Registered once here and kept until the first menu open swaps it out in the toggle
        // listener. Whichever branch runs, the three lines after it make every sort button visible
        // again, so only the flag differs between clicks.
        menu_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingsharebutton) {
                    floatingsharebutton = false;
                    fabsortnewset.setVisibility(View.GONE);
                    fabsortztoa.setVisibility(View.GONE);
                    fabsortatoz.setVisibility(View.GONE);
                } else {
                    floatingsharebutton = true;
                    fabsortnewset.setVisibility(View.VISIBLE);
                    fabsortztoa.setVisibility(View.VISIBLE);
                    fabsortatoz.setVisibility(View.VISIBLE);
                }

                fabsortnewset.setVisibility(View.VISIBLE);
                fabsortztoa.setVisibility(View.VISIBLE);
                fabsortatoz.setVisibility(View.VISIBLE);
            }
        });

        //Floating Action Button @fabsortnewset reloads the songs in the default order
        fabsortnewset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_main.close(true);
                // Saves 3 and reloads from the device; the load callback then reads 3 back and
                // leaves the loader's order untouched.
                MusicPreferance.saveShortingOrder(getActivity(), 3);
                loadAllSongs();
            }
        });

        //Floating Action Button @fabsortztoa Sort Z-A
        fabsortztoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_main.close(true);
                // Sorts the current list first and then saves 1, so every later reload from
                // loadAllSongs reapplies Z-A.
                shortingorder(1);
                MusicPreferance.saveShortingOrder(getActivity(), 1);
            }
        });

        //Floating Action Button @fabsortatoz Sort A-Z
        fabsortatoz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_main.close(true);
                // Sorts A-Z now and saves 0, so every later reload reapplies A-Z.
                shortingorder(0);
                MusicPreferance.saveShortingOrder(getActivity(), 0);
            }
        });
    }


    private void loadAllSongs() {
        // The callback is placed on the static PhoneMediaControl before loadMusicList runs, so it
        // is in place when the results arrive; each later call of loadAllSongs replaces it with a
        // fresh one.
        PhoneMediaControl instance_loadlocalsong = PhoneMediaControl.getInstance();

        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {

            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songDetails) {
                if (songDetails == null || songDetails.size() < 0)
                    return;
                // Clears and refills songList element by element rather than assigning the
                // incoming list, because the adapter still holds this object.
                songList.clear();
                for (int i = 0; i < songDetails.size(); i++) {
                    SongDetail mDetail = songDetails.get(i);
                    songList.add(mDetail);
                }
                mAllSongsListAdapter.notifyDataSetChanged();

                //set shorting order global
                int order = MusicPreferance.getShortingOrder(getActivity());
                shortingorder(order);
            }
        });

        // Load songs
        instance_loadlocalsong.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.All, "");

        // refresh the list when the playing song changes
        // Any song change marks the screen as playing so the equalizer shows on the new row.
        MediaController.setChanegSonginterface(new MediaController.changeSongsInterface() {

            @Override
            public void triggerChaneSongs(SongDetail mSongDetail) {
                isSongPlay = true;
                mAllSongsListAdapter.notifyDataSetChanged();
            }
        });

        //SetPlayPushInterFace
        MediaController.setPlayPushInterface(new MediaController.PlayPushInterface() {
            @Override
            public void triggerPlayPushSongs(Boolean isSongPaush) {
                isSongPlay = isSongPaush;
                mAllSongsListAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Copies srcDir into dstDir under the source's own name. Example: /music/a.mp3 into
     * /storage/emulated/0/Ringtones/ gives /storage/emulated/0/Ringtones/a.mp3. A directory
     * recurses: each child of /music/album is copied with dstDir set to Ringtones/album, so the
     * tree keeps its shape.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        // Any exception, from listing a directory or from copyFile, is printed and swallowed, so
        // callers carry on without learning that the copy failed.
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1);

                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /******************************************
     * * METHOD : COPYFILE
     *********************************************/

    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // Creates missing parent folders and an empty destination first; FileOutputStream
        // truncates the file on open, so an existing destination is overwritten rather than
        // appended to.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Asks for source.size() bytes, written starting at position 0 of the destination, in
            // a single transferFrom call.
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Shared handler for a row's overflow menu. mDetail is the row's song, v is the view the
     * favourite item marks selected (the heart on MP3 rows, the overflow button on ringtone rows),
     * and arrayPosition indexes songList. The listener is attached after show(); item clicks
     * arrive later on the UI thread, so none are missed.
     */
    void menuOnClick(PopupMenu popupMenu, final SongDetail mDetail, final View v, final int arrayPosition) {
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every case and the fall-through return true, so the popup treats any item as
                // handled.
                switch (item.getItemId()) {
                    case R.id.songdetails:

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.sonf_detail_alert, null);


                        ((TextView) dialogView.findViewById(R.id.txtfilename)).setText(mDetail.getTitle());
                        ((TextView) dialogView.findViewById(R.id.txtfilelocation)).setText(mDetail.getPath());
                        ((TextView) dialogView.findViewById(R.id.txtfileartist)).setText(mDetail.getArtist());


                        TextView txtfileduration = (TextView) dialogView.findViewById(R.id.txtfileduration);
                        if (txtfileduration != null) {
                            // Long.valueOf throws NumberFormatException if the duration is not
                            // numeric.
                            long duration = Long.valueOf(mDetail.getDuration());
                            // Example: a stored 245 gives 245 / 60 = 4 and 245 % 60 = 5, shown as
                            // 4:05; a stored 0 shows -:--.
                            String durationString = duration != 0 ? String.format("%d:%02d", duration / 60, duration % 60) : "-:--";
                            txtfileduration.setText(durationString);
                        }


                        alertDialog.setView(dialogView);


                        AlertDialog dialog = alertDialog.create();
                        // Outside touches don't dismiss it; the Ok button added next does.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                        dialog.show();

                        return true;


                    case R.id.setringtone:

                        // Ensures the Ringtones folder exists before the copy below writes into
                        // it.
                        File directory = new File(Environment.getExternalStorageDirectory(), "Ringtones");

                        if (!directory.exists())
                            directory.mkdirs();

                        // Puts a copy of the song in the Ringtones folder; copy failures are
                        // swallowed inside copyFileOrDirectory and do not stop the steps below.
                        copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");
                        File k = new File(mDetail.getPath());

                        ContentValues values = new ContentValues();
                        // The MediaStore row points at the song's original path, not at the copy
                        // just made.
                        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                        // Deleting any row with this DATA path and then inserting leaves a single
                        // row with these flags; the URI of the inserted row becomes the default
                        // phone ringtone.
                        getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                        Uri newUri = getActivity().getContentResolver().insert(uri, values);
                        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);

                        toastMessage.message("Ringtone Set Succesfully");


                        return true;
                    case R.id.sharesong:
                        // The shared URI is the external audio content URI with the song id
                        // appended, so the receiving app reads the song through the MediaStore
                        // rather than by file path.
                        Uri audioUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(mDetail.getId()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.putExtra(Intent.EXTRA_STREAM, audioUri);
                        startActivity(Intent.createChooser(share, "Share Sound File"));
                        return true;
                    case R.id.deletesong:
                        AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity())
                                .setTitle("Confirm delete")
                                .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                .setPositiveButton("Delete",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int id) {
                                                // Starts a media scan of the song's path, listed
                                                // twice, before the file is deleted; no completion
                                                // callback is given, so nothing waits for it.
                                                MediaScannerConnection.scanFile(context,
                                                        new String[]{mDetail.getPath(), mDetail.getPath()},
                                                        null, null);
                                                File outFile = new File(mDetail.getPath());
                                                if (outFile.exists()) {
                                                    boolean deleted = outFile.delete();
                                                    if (deleted == true) {
                                                        System.out.println("file Deleted :"
                                                                + mDetail.getPath());
                                                    } else {
                                                        System.out.println("file not Deleted :"
                                                                + mDetail.getPath());
                                                    }
                                                }
                                                mAllSongsListAdapter.notifyDataSetChanged();
                                                // Removes the row at the position captured when the
                                                // menu was opened for it.
                                                songList.remove(arrayPosition);
                                                // The queue entry is removed only when the playing
                                                // song is in the shuffled list, and only if the
                                                // queue is longer than this row's position.
                                                if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                                    if (MusicPreferance.playlist.size() > arrayPosition) {
                                                        MusicPreferance.playlist.remove(mDetail);
                                                    }
                                                }
                                                // Both refresh flags are raised, and the cached
                                                // allMusic and allRingtone lists are emptied at the
                                                // end of this handler.
                                                MusicPreferance.isMusicRefresh = true;
                                                MusicPreferance.isRingtoneRefresh = true;
                                                // Stores 0 for the deleted song, the opposite of the
                                                // 1 written by the favourite menu item.
                                                MediaController.getInstance().storeFavoritePlay(context, mDetail, 0);
                                                // == compares references, so this runs only when
                                                // mDetail is the very object held as the playing
                                                // song; the playlist counter is stepped back one
                                                // before playNextSong is called.
                                                if (mDetail == MusicPreferance.playingSongDetail && MediaController.getInstance().getPlayingSongDetail() != null) {
                                                    MediaController.currentPlaylistNum--;
                                                    MediaController.getInstance().playNextSong();
                                                }
                                                MusicPreferance.allMusic.clear();
                                                MusicPreferance.allRingtone.clear();
                                            }
                                        }
                                ).setNegativeButton("Cancle", null).show();

                        return true;
                    case R.id.plnext:
                        // Moves the song to just after the playing one. Example: queue [A,B,C],
                        // playing B, chosen A: A is removed giving [B,C], B is at 0, A goes in at
                        // 1 giving [B,A,C]. If the playing song isn't queued, indexOf gives -1 and
                        // the song goes in at 0.
                        int songPosition = MusicPreferance.playlist.indexOf(songList.get(arrayPosition));
                        if (songPosition == -1) {
                            int index = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                            MusicPreferance.playlist.add(index + 1, songList.get(arrayPosition));
                        } else {
                            MusicPreferance.playlist.remove(songPosition);
                            int index = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                            MusicPreferance.playlist.add(index + 1, songList.get(arrayPosition));
                        }
                        return true;
                    case R.id.addtoqueue:
                        // Moves the song to the end of the queue; an existing entry is removed
                        // first, so it never appears twice. Example: [A,B,C] with B gives [A,C,B];
                        // with a new D gives [A,B,C,D].
                        int songPosition1 = MusicPreferance.playlist.indexOf(songList.get(arrayPosition));
                        if (songPosition1 == -1) {
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(arrayPosition));
                        } else {
                            MusicPreferance.playlist.remove(songPosition1);
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(arrayPosition));
                        }
                        return true;
                    case R.id.addtoplaylist:


                        final ArrayList<PlayListDetail> folderDetails = new ArrayList<>();
                        // A first entry that is not a stored playlist, so a choice index maps
                        // straight into folderDetails and index 0 means create a new one.
                        folderDetails.add(new PlayListDetail("Create new playlist", 0, 0));
                        folderDetails.addAll(PlaylistFolderPlayTableHelper.getInstance(context).getPlayList());

                        CharSequence[] foldersName = new CharSequence[folderDetails.size()];
                        for (int i = 0; i < folderDetails.size(); i++) {
                            foldersName[i] = folderDetails.get(i).getTitle();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Make your selection");

                        builder.setItems(foldersName, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichon) {
                                // the first entry creates a new playlist
                                if (!(whichon == 0)) {
                                    PlayListDetail mdetail = folderDetails.get(whichon);
                                    // Adds the song to the chosen playlist by its id; the toast is
                                    // shown without checking the result.
                                    MediaController.getInstance().addPlayListSong(context, songList.get(arrayPosition), mdetail.getId(), 0);
                                    ToastMessage toastMessage = new ToastMessage(context);
                                    toastMessage.message("song add");
                                } else {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    builder1.setTitle("");
                                    View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                                    // Stored in the fragment field so CustomListener, attached
                                    // below, reads this dialog's text.
                                    input = (EditText) dialogLayout.findViewById(R.id.input);
                                    builder1.setView(dialogLayout);

                                    // Set up the buttons
                                    builder1.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String editTextInput = input.getText().toString();
                                            if (editTextInput.length() == 0) {
                                                input.setError("Playlist Name not valid!");
                                                toastMessage.message("Playlist Name not valid!");
                                            } else {
                                                dialog.dismiss();

                                                PlayListDetail playListDetail = new PlayListDetail(editTextInput, 0, 0);
                                                MediaController.getInstance().insertPlayList(context, playListDetail, songList.get(arrayPosition));

                                                ToastMessage toastMessage = new ToastMessage(context);
                                                toastMessage.message("Play list crated && song add");
                                            }
                                        }
                                    });
                                    builder1.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert = builder1.create();
                                    alert.setCanceledOnTouchOutside(true);
                                    alert.show();


                                    // tint the dialog buttons with the theme colour

                                    TypedValue typedValue = new TypedValue();
                                    // The local colour shadows the field, so the buttons take the
                                    // theme's colorPrimary even after setSelectedPosition has
                                    // overwritten the field.
                                    getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                                    int colorDrawerItemSelected = typedValue.data;

                                    Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    if (negativeButton != null) {
                                        negativeButton.setTextColor(colorDrawerItemSelected);
                                    }

                                    // getButton returns a button only once the dialog is shown.
                                    // Replacing its click listener means the Create handler given
                                    // to setPositiveButton no longer runs; CustomListener runs
                                    // instead and keeps the dialog open while the name is empty.
                                    Button theButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                    theButton.setOnClickListener(new CustomListener(alert, arrayPosition));

                                    if (theButton != null) {
                                        theButton.setTextColor(colorDrawerItemSelected);
                                    }
                                }

                            }
                        });
                        AlertDialog dialog1 = builder.create();
                        dialog1.show();


                        return true;
                    case R.id.createnewplaylist:

                        AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                        builder2.setTitle("");
                        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);

                        input = (EditText) dialogLayout.findViewById(R.id.input);

                        // Plain single-line text for the playlist name.
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder2.setView(dialogLayout);

                        // Set up the buttons
                        builder2.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String editTextInput = input.getText().toString();

                                if (input.getText().toString().length() == 0) {
                                    input.setError("Playlist Name not valid!");
                                    toastMessage.message("Playlist Name not valid!");
                                } else {
                                    dialog.dismiss();
                                    PlayListDetail playListDetail = new PlayListDetail(editTextInput, 0, 0);

                                    MediaController.getInstance().insertPlayList(context, playListDetail, songList.get(arrayPosition));

                                    ToastMessage toastMessage = new ToastMessage(context);
                                    toastMessage.message("Play list crated && song add");

                                }
                            }
                        });
                        builder2.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog alertDialog2 = builder2.create();
                        alertDialog2.setCanceledOnTouchOutside(true);
                        alertDialog2.show();


                        // tint the dialog buttons with the theme colour

                        TypedValue typedValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        // Local copy of colorPrimary, resolved fresh for the same reason as in the
                        // add-to-playlist branch.
                        int colorDrawerItemSelected = typedValue.data;

                        Button negativeButton = alertDialog2.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (negativeButton != null) {
                            negativeButton.setTextColor(colorDrawerItemSelected);
                        }

                        Button theButton = alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                        // As in the add-to-playlist branch, this makes CustomListener handle
                        // Create, so an empty name leaves the dialog open with an error on the
                        // field.
                        theButton.setOnClickListener(new CustomListener(alertDialog2, arrayPosition));

                        if (theButton != null) {
                            theButton.setTextColor(colorDrawerItemSelected);
                        }
                        return true;
                    case R.id.addtofavourite:

                        // Storing 1 marks the song as a favourite; the row's heart is lit.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, 1);
                        // v is whichever view the row passed in, so on an MP3 row this marks its
                        // heart and on a ringtone row it marks the overflow button.
                        v.setSelected(true);
                        toastMessage.message("Added to Favorite");
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * Plays or pauses the song at sonPosition. The shuffled list is emptied and rebuilt from
     * songList, the host activity (cast to Home, so it must be one) is told which song to show,
     * then a song that is playing and not paused is paused; any other song is passed to
     * setPlaylist with the whole songList. Example: tapping the playing row pauses it.
     */
    void playSongs(int sonPosition) {
        // set active fragmnet
        MusicPreferance.ActiveFragment = "media";

        // refetch shuffled file.
        MusicPreferance.shuffledPlaylist.clear();
        // shuffledPlaylist is cleared just before this, so whatever shuffleList puts there is
        // built from the current songList alone.
        MediaController.shuffleList(songList);

        final SongDetail mSongDetail = songList.get(sonPosition);

        ((Home) getActivity()).loadSongsDetails(mSongDetail);

        if (mSongDetail != null) {
            if (MediaController.getInstance().isPlayingAudio(mSongDetail) && !MediaController.getInstance().isAudioPaused()) {
                MediaController.getInstance().pauseAudio(mSongDetail);
            } else {
                MediaController.getInstance().setPlaylist(songList, mSongDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
            }
        }
        // isSongPlay becomes true even on the pause path; triggerPlayPushSongs is the path in this
        // class that can set it false.
        isSongPlay = true;
        mAllSongsListAdapter.notifyDataSetChanged();
    }

    /**
     * Binds songsList to rows and gives the FastScroller the first letter of each title. Every
     * row's type comes from the screen string given at construction; binding reads the fragment's
     * songList, which is the same object passed in as songsList.
     */
    public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MainViewHolder> implements FastScroller.SectionIndexer {

        private LayoutInflater layoutInflater;
        private ArrayList<SongDetail> songsList;
        private Context context;
        private String ActiveActiveScreen;


        // view types
        private final int VIEW_TYPE_MP3 = 0;
        private final int VIEW_TYPE_RINGTONE = 1;
        private final int VIEW_TYPE_SEARCH = 2;


        /**
         * Common base, so onCreateViewHolder can return any of the three row holders through one
         * type.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View view) {
                super(view);

            }
        }

        /**
         * MP3 row holder: the heart comes from the view with id btn_play, and imgringtone stays
         * null.
         */
        public class MP3ViewHeader extends MainViewHolder {
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            ImageView imagemore;
            ImageView imgringtone;
            EqualizerView equalizer;

            LinearLayout song_row;
            ImageView img_favourite_single_song;

            public MP3ViewHeader(View view) {
                super(view);

                song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) view.findViewById(R.id.btn_next_song);
                equalizer = (EqualizerView) view.findViewById(R.id.equalizer_view);
                img_favourite_single_song = (ImageView) view.findViewById(R.id.btn_play);
            }
        }


        /**
         * Ringtone row holder: imgringtone, id imgplay, opens the set-as dialog; no heart is
         * looked up.
         */
        public class RingtoneViewHeader extends MainViewHolder {
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            ImageView imagemore;
            ImageView imgringtone;
            EqualizerView equalizer;

            LinearLayout song_row;
            ImageView img_favourite_single_song;

            public RingtoneViewHeader(View view) {
                super(view);
                song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) view.findViewById(R.id.btn_next_song);
                imgringtone = (ImageView) view.findViewById(R.id.imgplay);
                equalizer = (EqualizerView) view.findViewById(R.id.equalizer_view);
            }
        }

        /**
         * Search row holder: neither a heart nor a ringtone button is looked up, so these rows
         * only play on tap.
         */
        public class SearchViewHeader extends MainViewHolder {
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            ImageView imagemore;
            ImageView imgringtone;
            EqualizerView equalizer;
            LinearLayout song_row;
            ImageView img_favourite_single_song;

            public SearchViewHeader(View view) {
                super(view);
                song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) view.findViewById(R.id.btn_next_song);
                equalizer = (EqualizerView) view.findViewById(R.id.equalizer_view);
            }
        }

        /**
         * Created in the constructor; every row tap calls caclulateIntersialAds before playing.
         */
        GoogleAds googleAds;

        public AllSongsListAdapter(Context context, ArrayList<SongDetail> songsList, String activeActiveScreen) {
            this.context = context;
            this.songsList = songsList;
            ActiveActiveScreen = activeActiveScreen;
            googleAds = new GoogleAds(context);
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_MP3:
                    // Any other type falls through to null; getItemViewType only yields these
                    // three.
                    return new MP3ViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem1, parent, false));
                case VIEW_TYPE_RINGTONE:
                    return new RingtoneViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allringtoneitem1, parent, false));
                case VIEW_TYPE_SEARCH:
                    return new SearchViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_search1, parent, false));
            }
            return null;

        }

        @Override
        public void onBindViewHolder(final MainViewHolder holder, final int arrayPosition) {
            if (holder.getItemViewType() == VIEW_TYPE_MP3) {
                MP3ViewHeader mp3ViewHeader = (MP3ViewHeader) holder;
                // Reads the fragment's songList, the same list as songsList, at the position being
                // bound.
                final SongDetail mDetail = songList.get(arrayPosition);
                String sDuration = "";
                try {
                    // If the stored duration is not a number, the exception is printed and
                    // sDuration stays empty, so the line shows the artist alone; otherwise it
                    // reads the duration, a bar, then the artist.
                    sDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mp3ViewHeader.textViewSongArtisNameAndDuration.setText((sDuration.isEmpty() ? "" : sDuration + " | ") + mDetail.getArtist());
                mp3ViewHeader.textViewSongName.setText(mDetail.getTitle());
                // Artwork is requested per song id from the media provider; Picasso shows the
                // default art while loading and when the lookup fails.
                final String artworkUri = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                Picasso.with(getActivity())
                        .load(artworkUri)
                        .placeholder(R.mipmap.bg_default_album_art)
                        .error(R.mipmap.bg_default_album_art)
                        .into(mp3ViewHeader.imageSongThm);
                mp3ViewHeader.imagemore.setColorFilter(Color.GRAY);
                // setImageAlpha exists from API 16; older versions use the view's setAlpha. Both
                // set full opacity here.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    mp3ViewHeader.imagemore.setImageAlpha(255);
                } else {
                    mp3ViewHeader.imagemore.setAlpha(255);
                }

                //Check is Favorite or not
                MediaController.getInstance().checkIsFavorite(context, mDetail, mp3ViewHeader.img_favourite_single_song);

                // set on click is Favorite
                mp3ViewHeader.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The heart toggles the favourite. The toast below reads the state after
                        // the flip.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, !v.isSelected() ? 1 : 0);
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            toastMessage.message("Added to Favorite");
                        } else {
                            toastMessage.message("Removed to Favorite");
                        }
                    }
                });

                //call  method for click right icon
                mp3ViewHeader.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Any exception while building the menu is swallowed, so the tap simply
                        // does nothing.
                        try {
                            PopupMenu popupMenu = new PopupMenu(context, v);
                            popupMenu.getMenuInflater().inflate(R.menu.list_item_option_allsongs, popupMenu.getMenu());
                            // Passes the heart, so choosing the favourite item lights the row's
                            // heart.
                            menuOnClick(popupMenu, mDetail, mp3ViewHeader.img_favourite_single_song, arrayPosition);
                        } catch (Exception ignored) {
                        }
                    }
                });
                // play the song on row click
                mp3ViewHeader.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        playSongs(arrayPosition);
                        // Rebinds every row so the equalizer moves to the tapped row and leaves
                        // the others.
                        notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail, mp3ViewHeader.song_row, mp3ViewHeader.equalizer, mp3ViewHeader.imageSongThm, artworkUri);
            }

            if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                RingtoneViewHeader ringtoneViewHeader = (RingtoneViewHeader) holder;
                final SongDetail mDetail = songList.get(arrayPosition);
                String sDuration = "";
                // sDuration is never filled on this path, so ringtone rows show the artist alone.
                ringtoneViewHeader.textViewSongArtisNameAndDuration.setText((sDuration.isEmpty() ? "" : sDuration + " | ") + mDetail.getArtist());
                ringtoneViewHeader.textViewSongName.setText(mDetail.getTitle());
                final String artworkUri = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                Picasso.with(getActivity())
                        .load(artworkUri)
                        .placeholder(R.mipmap.bg_default_album_art)
                        .error(R.mipmap.bg_default_album_art)
                        .into(ringtoneViewHeader.imageSongThm);
                ringtoneViewHeader.imagemore.setColorFilter(Color.GRAY);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    ringtoneViewHeader.imagemore.setImageAlpha(255);
                } else {
                    ringtoneViewHeader.imagemore.setAlpha(255);
                }

                ringtoneViewHeader.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        try {
                            PopupMenu popupMenu = new PopupMenu(context, v);
                            popupMenu.getMenuInflater().inflate(R.menu.list_item_option_ringtone, popupMenu.getMenu());
                            // Passes the overflow button itself as the view the favourite item
                            // marks selected.
                            menuOnClick(popupMenu, mDetail, v, arrayPosition);
                        } catch (Exception ignored) {
                        }
                    }
                });
                ringtoneViewHeader.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        playSongs(arrayPosition);
                        notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail, ringtoneViewHeader.song_row, ringtoneViewHeader.equalizer, ringtoneViewHeader.imageSongThm, artworkUri);
            }

            if (holder.getItemViewType() == VIEW_TYPE_SEARCH) {
                SearchViewHeader searchViewHeader = (SearchViewHeader) holder;
                final SongDetail mDetail = songList.get(arrayPosition);
                String sDuration = "";
                // As with ringtone rows, no duration is read, so search rows show the artist
                // alone.
                searchViewHeader.textViewSongArtisNameAndDuration.setText((sDuration.isEmpty() ? "" : sDuration + " | ") + mDetail.getArtist());
                searchViewHeader.textViewSongName.setText(mDetail.getTitle());
                final String artworkUri = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                Picasso.with(getActivity())
                        .load(artworkUri)
                        .placeholder(R.mipmap.bg_default_album_art)
                        .error(R.mipmap.bg_default_album_art)
                        .into(searchViewHeader.imageSongThm);
                searchViewHeader.imagemore.setColorFilter(Color.GRAY);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    searchViewHeader.imagemore.setImageAlpha(255);
                } else {
                    searchViewHeader.imagemore.setAlpha(255);
                }
                searchViewHeader.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        playSongs(arrayPosition);
                        notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail, searchViewHeader.song_row, searchViewHeader.equalizer, searchViewHeader.imageSongThm, artworkUri);
            }

            // A second check of the same type attaches the set-as button listener after the common
            // ringtone binding above.
            if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                RingtoneViewHeader ringtoneViewHeader = (RingtoneViewHeader) holder;
                final SongDetail mDetail = songList.get(arrayPosition);
                ringtoneViewHeader.imgringtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order matters: list positions 0, 1 and 2 choose TYPE_RINGTONE,
                        // TYPE_NOTIFICATION and TYPE_ALARM in the click handler below.
                        String[] ringtonenames = {
                                "Phone", "Notification", "Alarm"};

                        File directory = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                        // Creates the Ringtones folder before any copy into it.
                        if (!directory.exists())
                            directory.mkdirs();

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_ringtone, null);

                        alertDialog.setView(dialogView);
                        alertDialog.setTitle("Set Ringtone for");
                        // The only button is labelled Cancel, though added as the positive button;
                        // it just dismisses.
                        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // show() returns the dialog so the list handler can dismiss it once a
                        // choice is made.
                        final AlertDialog alertDialog1 = alertDialog.show();


                        ListView listview = (ListView) dialogView.findViewById(R.id.listView1);

                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                // Each branch dismisses the dialog, copies the song into
                                // Ringtones, replaces the MediaStore row for the original path
                                // with one flagged only for that use, and sets it as that default
                                // sound.
                                if (position == 0) {

                                    alertDialog1.dismiss();

                                    copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");
                                    File k = new File(mDetail.getPath());

                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);

                                    toastMessage.message("Phone Ringtone Set Succesfully");

                                }
                                if (position == 1) {

                                    alertDialog1.dismiss();

                                    copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");
                                    File k = new File(mDetail.getPath());

                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    // Only IS_NOTIFICATION is true in this branch, so the new row
                                    // is marked for notifications.
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, newUri);

                                    toastMessage.message("Notification Ringtone Set Succesfully");
                                }

                                if (position == 2) {
                                    alertDialog1.dismiss();

                                    copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");
                                    File k = new File(mDetail.getPath());

                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    // Only IS_ALARM is true in this branch, so the new row is
                                    // marked as an alarm sound.
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, newUri);

                                    toastMessage.message("Alarm Ringtone Set Succesfully");
                                }

                            }
                        });

                        // The adapter is set after the click listener; clicks can only come once
                        // rows exist, so this order has no effect.
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, ringtonenames);
                        listview.setAdapter(adapter);

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts songsList; binding indexes songList, the same object, so bound positions stay
            // in range.
            return songsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // == compares references. The fragment passes the literal "mp3", and equal string
            // literals in Java are one interned object, so every row gets VIEW_TYPE_MP3.
            if (ActiveActiveScreen == "mp3") {
                return VIEW_TYPE_MP3;
            } else if (ActiveActiveScreen == "ringtone") {
                return VIEW_TYPE_RINGTONE;
            } else {
                return VIEW_TYPE_SEARCH;
            }
        }


        @Override
        public String getSectionText(int position) {

            // Expects a non-empty title at each position; a position past the end gives an empty
            // label. Example: a title Yellow gives Y.
            if (songsList.size() > position) {
                return String.valueOf(songsList.get(position).getTitle().charAt(0));
            }
            return "";
        }

        /**
         * Starts the view one screen height below its place and slides it to 0 over 700 ms with a
         * DecelerateInterpolator of factor 3, so it slows sharply at the end; the position goes
         * into lastAnimatedPosition.
         */
        private void setAnimation(View viewToAnimate, int position) {
            // slide the view up from the bottom of the screen
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            lastAnimatedPosition = position;
            viewToAnimate.setTranslationY(height);
            viewToAnimate.animate().translationY(0).setInterpolator(new DecelerateInterpolator(3.f)).setDuration(700).start();
        }
    }

    //set active song
    void setSelectedPosition(SongDetail mDetail, LinearLayout song_row, EqualizerView equalizer, ImageView imgSongThumb, String artworkUri) {
        if (MusicPreferance.playingSongDetail != null) {
            if (mDetail != null) {
                if (MusicPreferance.playingSongDetail.getPath().equals(mDetail.getPath())) {
                    if (MusicPreferance.playingSongDetail.getTitle().equals(mDetail.getTitle())) {
                        // AND with 0 clears every bit, so the field becomes 0x30000000 whatever
                        // colour it held before.
                        colorDrawerItemSelected = colorDrawerItemSelected & 0 | 0x30000000;
                        if (isSongPlay) {
                            equalizer.setVisibility(View.VISIBLE);
                            equalizer.animateBars();
                            // Replaces the artwork that Picasso was asked to load for this row
                            // with the empty image.
                            imgSongThumb.setImageResource(R.mipmap.bg_default_album_art_empity);
                        } else {
                            equalizer.setVisibility(View.GONE);
                            equalizer.stopBars();
                        }
                    } else {
                        equalizer.setVisibility(View.GONE);
                        equalizer.stopBars();
                    }
                } else {
                    equalizer.setVisibility(View.GONE);
                    equalizer.stopBars();
                }
            }
        }
    }

    // positive button listener that creates a playlist holding the selected song
    class CustomListener implements View.OnClickListener {
        /**
         * The dialog is dismissed only once a non-empty name is entered; position indexes songList
         * for the song that goes into the new playlist.
         */
        private final Dialog dialog;
        private int position = 0;

        public CustomListener(Dialog dialog, int position) {
            this.dialog = dialog;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the fragment's input field, so it sees the EditText of the most recently
            // inflated name dialog.
            String editTextInput = input.getText().toString();
            if (editTextInput.length() == 0) {
                input.setError("Playlist Name not valid!");
            } else {
                dialog.dismiss();
                PlayListDetail playListDetail = new PlayListDetail(editTextInput, 0, 0);
                // insertPlayList receives the new playlist and the selected song in one call.
                MediaController.getInstance().insertPlayList(context, playListDetail, songList.get(position));

                ToastMessage toastMessage = new ToastMessage(context);
                toastMessage.message("Play list crated && song add");

            }
        }
    }

    /**
     * Sorts songList in place by title, ignoring case through toUpperCase: 0 is A-Z, 1 is Z-A, and
     * any other value keeps the current order. Example: beta, Alpha, carol become Alpha, beta,
     * carol for 0 and carol, beta, Alpha for 1. The adapter is notified in every case.
     */
    void shortingorder(int shorting) {
        switch (shorting) {
            case 0: {
                Collections.sort(songList, new Comparator<SongDetail>() {
                    @Override
                    public int compare(SongDetail lhs, SongDetail rhs) {
                        return lhs.getTitle().toUpperCase().compareTo(rhs.getTitle().toUpperCase());
                    }
                });
                break;
            }
            case 1: {
                Collections.sort(songList, new Comparator<SongDetail>() {
                    @Override
                    public int compare(SongDetail lhs, SongDetail rhs) {
                        // Arguments are swapped relative to case 0, which reverses the order.
                        return rhs.getTitle().toUpperCase().compareTo(lhs.getTitle().toUpperCase());
                    }
                });
                break;
            }
            default:
                break;
        }
        mAllSongsListAdapter.notifyDataSetChanged();
    }

    //For On Back OPen AllFolder Fragment
    void onBack(View view) {
        // Makes the root view focusable in touch mode and gives it focus so that its key listener
        // receives back presses.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles back-key down events only. A press within PERIOD of lastPressedTime
                // swaps in FragmentAllFolders; otherwise the time is recorded and either the
                // activity's back handling runs, when Home.isExpand is true, or the same swap
                // happens. Both swaps store FRAGMENT 0 in the VALUES preferences.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                        // Example: presses at 10000 and 11500 ms: 11500 - 10000 = 1500 is under
                        // 2000, so the second takes this branch, which does not update
                        // lastPressedTime.
                        if (event.getDownTime() - lastPressedTime < PERIOD) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                            fragmentTransaction.replace(R.id.fragment, new FragmentAllFolders());
                            fragmentTransaction.commit();
                        } else {
                            lastPressedTime = event.getEventTime();
                            if (Home.isExpand) {
                                getActivity().onBackPressed();
                            } else {
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                fragmentTransaction.replace(R.id.fragment, new FragmentAllFolders());
                                fragmentTransaction.commit();
                            }
                        }
                        // The drawer adapter, when one is set, is refreshed after either branch.
                        if (MusicPreferance.adapterDrawer != null)
                            MusicPreferance.adapterDrawer.notifyDataSetChanged();
                        // Back-key down events are consumed; back-key up events and other keys
                        // return false and pass on.
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
    }

}
