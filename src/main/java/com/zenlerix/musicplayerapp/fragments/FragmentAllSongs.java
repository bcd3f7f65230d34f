/*
 * Shows the songs on the device in a scrolling list, with sort buttons, tap-to-play rows, a
 * favourite toggle and a per-song menu for sharing, ringtones, deletion, queue and playlist edits.
 * onCreateView builds the views and the adapter, then loadAllSongs fills songList, either from the
 * shared MusicPreferance.allsongslist cache or from PhoneMediaControl's load callback, and orders
 * it with shortingorder. The adapter is given the same songList object, so a change to the list
 * shows only after a notifyDataSetChanged. Controller callbacks registered in loadAllSongs keep
 * isSongPlay current, and setSelectedPosition uses it to run the equalizer on the row that matches
 * the playing song. onDestroy clears those callbacks.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.l4digital.fastscroll.FastScroller;
import com.zenlerix.musicplayerapp.Home;
import com.zenlerix.musicplayerapp.R;
import com.zenlerix.musicplayerapp.childfragment.ChildFragmentAlbum;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.phonemidea.MYPlayerUtility;
import com.zenlerix.musicplayerapp.phonemidea.PhoneMediaControl;
import com.zenlerix.musicplayerapp.slidinguppanelhelper.SlidingUpPanelLayout;
import com.zenlerix.musicplayerapp.utility.DividerItemDecoration;
import com.zenlerix.musicplayerapp.utility.GoogleAds;
import com.zenlerix.musicplayerapp.utility.ToastMessage;
import com.squareup.picasso.Picasso;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list screen that owns songList and hands that same list to its inner adapter, so every sort,
 * removal or reload of songList goes straight to what the RecyclerView draws once the adapter is
 * notified.
 */
public class FragmentAllSongs extends Fragment {
    /**
     * Static, so newInstance sets it for the class as a whole and the last toolbar passed in is
     * the one every instance sees.
     */
    public static Toolbar toolbar;
    /**
     * Static copy of the hosting activity, set in onCreateView. The dialogs, toasts and
     * MediaController calls in this file read it, even from static-free inner classes.
     */
    private static Context context;
    /**
     * Screen key handed to the adapter. It is set to "mp3" in onCreateView before the adapter is
     * built, and getItemViewType uses it to pick the row layout.
     */
    private static String ActiveActiveScreen = "";
    private RecyclerView recycler_songslist;
    private AllSongsListAdapter mAllSongsListAdapter;
    private SharedPreferences sharedPreferences;
    private SlidingUpPanelLayout mLayout;
    private JazzyRecyclerViewScrollListener jazzyScrollListener;
    /**
     * The list the adapter renders. It is filled from the shared cache or from the loader callback
     * and then sorted in place, so its order is the display order and the index that row callbacks
     * receive.
     */
    private ArrayList<SongDetail> songList = new ArrayList<SongDetail>();
    private int lastPosition = -1;
    ToastMessage toastMessage;
    /**
     * Set in onCreateView when the arguments carry a "Folder" value of 0. A bundle without that
     * key also reads as 0, but no bundle at all leaves this false.
     */
    Boolean isFirstSongPlay = false;
    /**
     * True while the controller reports playback, false when paused. setSelectedPosition reads it
     * to decide whether the playing row shows the moving equalizer.
     */
    Boolean isSongPlay = false;
    FloatingActionButton fabsortnewset, fabsortztoa, fabsortatoz;
    FloatingActionMenu menu_main;
    /**
     * Flips on each click of the main floating menu button.
     */
    boolean floatingsharebutton = false;
    /**
     * The theme's colorPrimary, resolved in onCreateView. setSelectedPosition later overwrites its
     * alpha byte in place.
     */
    int colorDrawerItemSelected;
    RelativeLayout relativeLayout;
    /**
     * Holds the text field of the most recent playlist-name dialog. CustomListener and the dialog
     * buttons read it when clicked, so it must point at the field of the dialog that is open.
     */
    EditText input;
    ImageView mainmenu = Home.mainmenu;
    /**
     * Builds a fragment with no arguments and stores the given toolbar in the static field instead
     * of in the fragment, so the toolbar is shared by all instances rather than saved with this
     * one.
     */
    public static FragmentAllSongs newInstance(Toolbar toolbar1) {
        FragmentAllSongs mediafragment = new FragmentAllSongs();
        toolbar = toolbar1;
        return mediafragment;
    }
    Boolean isExpand;

    /**
     * Order matters here: context must be set before setupInitialViews builds the ToastMessage,
     * ActiveActiveScreen must be "mp3" before the adapter copies it, and loadAllSongs needs the
     * adapter that setupInitialViews creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_allsongs_byfolder_allsongs, container, false);
        context = getActivity();
        jazzyScrollListener = new JazzyRecyclerViewScrollListener();
        ActiveActiveScreen = "mp3";
        setupInitialViews(v);
        loadAllSongs();

        // Resolves colorPrimary from the current theme into a packed ARGB int, which
        // setSelectedPosition later turns semi-transparent.
        TypedValue typedValue1 = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue1, true);
        colorDrawerItemSelected = typedValue1.data;
        Bundle bundles = getArguments();
        if (bundles != null && bundles.getInt("Folder", 0) == 0) {
            isFirstSongPlay = true;
        }
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);

        return v;
    }

    /**
     * Clears the static MediaController callbacks set in loadAllSongs. They capture this fragment
     * and its adapter, so leaving them set would let the controller keep calling into a destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        MediaController.changeSongsInterface = null;
        MediaController.playPushInterface = null;
        super.onDestroy();
    }

    /**
     * Wires the list and the three sort buttons. Each button saves a sort code through
     * MusicPreferance, then re-sorts or reloads: 0 is A to Z, 1 is Z to A, 3 reloads the list in
     * the order it was loaded.
     */
    private void setupInitialViews(View v) {
        relativeLayout = (RelativeLayout) v.findViewById(R.id.rltv);
        recycler_songslist = (RecyclerView) v.findViewById(R.id.recycler_allSongs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A one-column grid lays rows out the same way as a vertical linear list.
        recycler_songslist.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(),
                R.drawable.re_devider);
        recycler_songslist.addItemDecoration(decoration);
        // The adapter gets songList itself, not a copy, so later clear/add/sort calls on songList
        // change the rows once it is notified.
        mAllSongsListAdapter = new AllSongsListAdapter(getActivity(), songList, ActiveActiveScreen);
        recycler_songslist.setAdapter(mAllSongsListAdapter);
        toastMessage = new ToastMessage(context);
        recycler_songslist.setHasFixedSize(true);
        mAllSongsListAdapter.notifyDataSetChanged();
        recycler_songslist.invalidate();
        recycler_songslist.setItemViewCacheSize(0);
        mAllSongsListAdapter.notifyItemRangeRemoved(0, mAllSongsListAdapter.getItemCount());
        // Resets the saved order to A to Z each time this view is created, so the first load below
        // sorts by title whatever was chosen before.
        MusicPreferance.saveShortingOrder(getActivity(), 0);
        fabsortnewset = (FloatingActionButton) v.findViewById(R.id.fabsortnewset);
        fabsortztoa = (FloatingActionButton) v.findViewById(R.id.fabsortztoa);
        fabsortatoz = (FloatingActionButton) v.findViewById(R.id.fabsortatoz);
        menu_main = (FloatingActionMenu) v.findViewById(R.id.menu_main);

        menu_main.setClosedOnTouchOutside(true);
        // While the menu is open the three sort buttons are shown, and the main button's click
        // listener is replaced by one that closes the menu. Closing hides the buttons again.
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

        // Toggles floatingsharebutton on each click. Whichever branch runs, the three calls after
        // the if leave all three sort buttons visible.
        menu_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // "Newest" saves code 3 and reloads instead of sorting. loadAllSongs then refills songList
        // from the cache in its loaded order, and shortingorder(3) matches no case, so that order
        // is kept.
        fabsortnewset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_main.close(true);
                MusicPreferance.saveShortingOrder(getActivity(), 3);
                loadAllSongs();
            }
        });

        // Saves Z to A (code 1) and reverses the title order of the list already on screen.
        fabsortztoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_main.close(true);
                MusicPreferance.saveShortingOrder(getActivity(), 1);
                shortingorder(1);
            }
        });

        // Saves A to Z (code 0) and sorts the current list by title.
        fabsortatoz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_main.close(true);
                MusicPreferance.saveShortingOrder(getActivity(), 0);
                shortingorder(0);
            }
        });
    }

    private void hideViews() {
        animateLayout(false);
    }

    private void showViews() {
        animateLayout(true);
    }

    /**
     * Slides the static toolbar of ChildFragmentAlbum, not this fragment's own toolbar: anim_up
     * when showing, anim_down when hiding, each limited to 250 ms.
     */
    private void animateLayout(final boolean layout) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), layout ? R.anim.anim_up : R.anim.anim_down);
        animation.setDuration(250);
        ChildFragmentAlbum.toolbar.setAnimation(animation);
        ChildFragmentAlbum.toolbar.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ChildFragmentAlbum.toolbar.clearAnimation();
                // We wait until the end of the animation to change the visibility
                ChildFragmentAlbum.toolbar.setVisibility(layout ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }


    /**
     * Fills songList from the shared cache when it holds songs. Otherwise it asks
     * PhoneMediaControl to load every song and fills both songList and the cache in the callback.
     * Either way the list is then ordered by the saved sort code. It also re-registers the
     * controller callbacks on each call, replacing any earlier ones.
     */
    private void loadAllSongs() {
        // Code 3 (newest) empties the visible list first, so the rows are rebuilt from the cache
        // order rather than from the last sort.
        if (MusicPreferance.getShortingOrder(getActivity()) == 3) {
            songList.clear();
            mAllSongsListAdapter.notifyDataSetChanged();
        }

        // Cache hit: the list becomes a copy of the cache's order before sorting, so sorting
        // songList never reorders the shared cache.
        if (MusicPreferance.allsongslist.size() > 0) {
            songList.clear();
            songList.addAll(MusicPreferance.allsongslist);
            mAllSongsListAdapter.notifyDataSetChanged();
            shortingorder(MusicPreferance.getShortingOrder(getActivity()));
        } else {
            PhoneMediaControl mediaControl = PhoneMediaControl.getInstance();
            // The callback is registered before loadMusicList is called so that it is in place
            // when the load reports back. Sorting runs inside it, because songList is empty until
            // then.
            PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                @Override
                public void loadSongsComplete(ArrayList<SongDetail> songsList) {
                    if (songsList == null) {
                        return;
                    }
                    if (songsList.size() < 0) {
                        return;
                    }
                    // Replaces both lists with the loaded songs. A null result returns early and
                    // leaves both lists as they were.
                    songList.clear();
                    MusicPreferance.allsongslist.clear();
                    for (int i = 0; i < songsList.size(); i++) {
                        SongDetail mSongDetail = songsList.get(i);
                        songList.add(mSongDetail);
                        MusicPreferance.allsongslist.add(mSongDetail);
                    }
                    mAllSongsListAdapter.notifyDataSetChanged();
                    shortingorder(MusicPreferance.getShortingOrder(getActivity()));
                }
            });
            mediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.All, "");
        }
        // A song change from the controller marks playback as running and redraws every row, so
        // the equalizer moves to the new song's row.
        MediaController.getInstance().setChanegSonginterface(new MediaController.changeSongsInterface() {
            @Override
            public void triggerChaneSongs(SongDetail mSongDetail) {
                isSongPlay = true;
                mAllSongsListAdapter.notifyDataSetChanged();
            }

        });
        // Play and pause from the controller set isSongPlay to the new state and redraw, so the
        // equalizer starts or stops on the playing row.
        MediaController.setPlayPushInterface(new MediaController.PlayPushInterface() {
            @Override
            public void triggerPlayPushSongs(Boolean play) {
                isSongPlay = play;
                mAllSongsListAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Copies a file, or a directory tree, into dstDir under the source's own name. For example
     * "/a/x.mp3" into "/r/" gives "/r/x.mp3". For a directory "/a/d" holding "x.mp3", the child
     * call copies "/a/d/x.mp3" into "/r/d", giving "/r/d/x.mp3". Any exception is printed and
     * swallowed, so callers get no failure signal.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            // For a directory, each entry recurses with the new directory as its target, so
            // nesting depth is preserved.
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

    /**
     * Creates missing parent directories and the destination file, then copies the whole source
     * through file channels starting at offset 0. An existing destination is overwritten.
     * IOException is passed to the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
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
     * Shows the row's popup and handles its items. mDetail is the row's song, position its index
     * in songList, and view the row view passed in (the heart for mp3 rows, the more button for
     * ringtone rows) that addtofavourite marks selected.
     */
    void menuOnClick(final PopupMenu popup, final SongDetail mDetail, final View view, final int position) {
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sharesong:
                        // Shares through a MediaStore content URI built from the song id, not
                        // through the file path, so the receiving app reads the audio via the
                        // media provider.
                        Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(mDetail.getId()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Sound File"));
                        break;
                    // Copies the song into a Ringtones folder, then registers the original path,
                    // not the copy, in MediaStore as a ringtone and makes it the default phone
                    // ringtone.
                    case R.id.setringtone:
                        File folder = new File(Environment.getExternalStorageDirectory(),
                                "Ringtones");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");

                        File k = new File(mDetail.getPath());
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                        // Flags the row as a ringtone only. The notification and alarm flags are
                        // set false, and IS_MUSIC stays true, so the file still counts as music.
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

//Insert it into the database
                        Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                        // Deletes any existing MediaStore row for this path before the insert, so
                        // repeated use does not leave duplicate rows for one file.
                        getActivity().getContentResolver().delete(uri1, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                        Uri newUri = getActivity().getContentResolver().insert(uri1, values);

                        // The URI returned by the insert becomes the system default ringtone.
                        // Writing this setting needs the app to hold system-settings write access.
                        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                        toastMessage.message("Ringtone Set Succesfully");
                        break;

                    case R.id.deletesong:

                        // Nothing is deleted until the user confirms. Cancel just closes the
                        // dialog.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Confirm delete")
                                .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // continue with delete
                                        MediaScannerConnection.scanFile(context,
                                                new String[]{mDetail.getPath(), mDetail.getPath()},
                                                null,
                                                null);
                                        // Removes the file only if it exists and prints whether
                                        // File.delete succeeded. The list updates below run either
                                        // way.
                                        File file = new File(mDetail.getPath());
                                        if (file.exists()) {
                                            if (file.delete()) {
                                                System.out.println("file Deleted :" + mDetail.getPath());
                                            } else {
                                                System.out.println("file not Deleted :" + mDetail.getPath());
                                            }
                                        }
                                        mAllSongsListAdapter.notifyDataSetChanged();
                                        // The position is used to remove from songList; the
                                        // shared cache and the queue keep their own order, so the
                                        // song itself is removed from them.
                                        songList.remove(position);
                                        // Takes the song out of the shared cache by object, since
                                        // the cache is not in songList's sorted order.
                                        MusicPreferance.allsongslist.remove(mDetail);
                                        // The queue only drops the song while the playing song is
                                        // found in the shuffled list and the queue has more
                                        // entries than the row's index.
                                        if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                            if (MusicPreferance.playlist.size() > position)
                                                MusicPreferance.playlist.remove(mDetail);
                                        }

                                        // Raises the refresh flags and, further down, empties
                                        // allMusic and allRingtone, so the screens that read them
                                        // load again after the file is gone.
                                        MusicPreferance.isMusicRefresh = true;
                                        MusicPreferance.isRingtoneRefresh = true;

                                        // Writes favourite state 0 for the deleted song, the same
                                        // call the heart uses to unmark.
                                        MediaController.getInstance().storeFavoritePlay(context, mDetail, 0);
                                        // Reference comparison: only the very object that is
                                        // playing matches. The controller's playlist index is
                                        // stepped back by one before playNextSong is called.
                                        if (mDetail == MusicPreferance.playingSongDetail) {
                                            if (MediaController.getInstance().getPlayingSongDetail() != null) {
                                                MediaController.currentPlaylistNum--;
                                                MediaController.getInstance().playNextSong();
                                            }
                                        }
                                        MusicPreferance.allMusic.clear();
                                        MusicPreferance.allRingtone.clear();
                                    }
                                })
                                .setNegativeButton("Cancle", null)
                                .show();
                        break;

                    // Fills a detail dialog with title, path, artist and, when the layout has that
                    // view, the duration.
                    case R.id.songdetails:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.sonf_detail_alert, null);


                        TextView fileName = (TextView) view1.findViewById(R.id.txtfilename);
                        fileName.setText(mDetail.getTitle());
                        TextView fileLocation = (TextView) view1.findViewById(R.id.txtfilelocation);
                        fileLocation.setText(mDetail.getPath());
                        TextView fileartist = (TextView) view1.findViewById(R.id.txtfileartist);
                        fileartist.setText(mDetail.getArtist());
                        TextView duractionsong = (TextView) view1.findViewById(R.id.txtfileduration);
                        if (duractionsong != null) {
                            // The duration string must parse as a long, and it is read as seconds:
                            // 185 shows as "3:05", and 0 shows "-:--".
                            long duration = Long.valueOf(mDetail.getDuration());
                            duractionsong.setText(duration != 0 ? String.format("%d:%02d", duration / 60, duration % 60) : "-:--");
                        }

                        builder.setView(view1);

                        AlertDialog dialog = builder.create();

                        // Only the Ok button closes the dialog, since taps outside are ignored.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface o, int id) {
                                o.dismiss();
                            }
                        });
                        dialog.show();
                        break;

                    // Moves the song to just after the playing song in the queue. With [A,B,C]
                    // playing B, choosing A removes it to give [B,C], finds B at 0 and inserts at
                    // 1: [B,A,C]. A song not queued is inserted without removal: D gives
                    // [A,B,D,C]. If the playing song is not in the queue, indexOf gives -1 and the
                    // song goes to the front.
                    case R.id.plnext:
                        int index = MusicPreferance.playlist.indexOf(songList.get(position));
                        if (index == -1) {
                            int index1 = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                            MusicPreferance.playlist.add(index1 + 1, songList.get(position));
                        } else {
                            MusicPreferance.playlist.remove(index);
                            int index1 = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                            MusicPreferance.playlist.add(index1 + 1, songList.get(position));
                        }
                        break;
                    // Moves the song to the end of the queue, adding it if absent. With [A,B,C],
                    // choosing A removes and appends it: [B,C,A].
                    case R.id.addtoqueue:
                        int index1 = MusicPreferance.playlist.indexOf(songList.get(position));
                        if (index1 == -1) {
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));
                        } else {
                            MusicPreferance.playlist.remove(index1);
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));
                        }

                        break;
                    case R.id.addtoplaylist:

                        // Entry 0 is a placeholder for "Create new playlist", so dialog index
                        // which maps straight to folderDetails: 0 opens the name prompt and any
                        // other index is a stored playlist.
                        final ArrayList<PlayListDetail> folderDetails = new ArrayList<>();
                        folderDetails.add(new PlayListDetail("Create new playlist", 0, 0));
                        folderDetails.addAll(PlaylistFolderPlayTableHelper.getInstance(context).getPlayList());
                        CharSequence[] name = new CharSequence[folderDetails.size()];
                        for (int i = 0; i < folderDetails.size(); i++) {
                            name[i] = folderDetails.get(i).getTitle();
                        }
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                        builder2.setTitle("Make your selection");
                        builder2.setItems(name, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Adds the row's song to the chosen playlist by its id.
                                if (which != 0) {
                                    PlayListDetail folder = folderDetails.get(which);
                                    MediaController.getInstance().addPlayListSong(context, songList.get(position), folder.getId(), 0);

                                    new ToastMessage(context).message("song add");
                                } else {
                                    // The name prompt stores its field in the input field, which
                                    // the listeners below read when Create is clicked.
                                    AlertDialog.Builder builderi = new AlertDialog.Builder(getContext());
                                    builderi.setTitle("");
                                    // getView() of this fragment serves as the parent ViewGroup
                                    View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                                    // Set up the input
                                    input = (EditText) viewInflated.findViewById(R.id.input);
                                    builderi.setView(viewInflated);

                                    // Set up the buttons
                                    builderi.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String playlistname = input.getText().toString();
                                            if (playlistname.length() == 0) {
                                                input.setError("Playlist Name not valid!");
                                                toastMessage.message("Playlist Name not valid!");
                                            } else {
                                                dialog.dismiss();
                                                PlayListDetail folder = new PlayListDetail(playlistname, 0, 0);
                                                MediaController.getInstance().insertPlayList(context, folder, songList.get(position));
                                                new ToastMessage(context).message("Play list crated && song add");
                                            }
                                        }
                                    });
                                    builderi.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                                    // The buttons exist only after show(), so the text colour and
                                    // the click override come after it.
                                    final AlertDialog dialoga = builderi.create();
                                    dialoga.setCanceledOnTouchOutside(true);
                                    dialoga.show();

                                    TypedValue typedValue = new TypedValue();

                                    getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);

                                    int color = typedValue.data;


                                    final Button negativeButton = dialoga.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    if (negativeButton != null) {
                                        negativeButton.setTextColor(color);
                                    }
                                    final Button positiveButton = dialoga.getButton(AlertDialog.BUTTON_POSITIVE);
                                    // Replaces the positive button's click handler with
                                    // CustomListener. The builder's Create listener is then
                                    // bypassed and the dialog stays open when the name is empty.
                                    positiveButton.setOnClickListener(new CustomListener(dialoga, position));
                                    if (positiveButton != null) {
                                        positiveButton.setTextColor(color);
                                    }
                                }

                            }
                        });
                        builder2.create().show();

                        break;

                    // Same name prompt as the "Create new playlist" entry above: a new playlist
                    // holding the row's song, with CustomListener handling Create.
                    case R.id.createnewplaylist:
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(getContext());
                        builder3.setTitle("");
                        // getView() of this fragment serves as the parent ViewGroup
                        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                        // Set up the input
                        input = (EditText) viewInflated.findViewById(R.id.input);

                        // Plain single-line text for the playlist name.
                        input.setInputType(InputType.TYPE_CLASS_TEXT);

                        builder3.setView(viewInflated);

                        // Set up the buttons
                        builder3.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String playlistname = input.getText().toString();

                                if (input.getText().toString().length() == 0) {
                                    input.setError("Playlist Name not valid!");
                                    toastMessage.message("Playlist Name not valid!");
                                } else {
                                    dialog.dismiss();
                                    PlayListDetail folder = new PlayListDetail(playlistname, 0, 0);
                                    MediaController.getInstance().insertPlayList(context, folder, songList.get(position));
                                    new ToastMessage(context).message("Play list crated && song add");
                                }
                            }
                        });
                        builder3.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        final AlertDialog dialoga = builder3.create();
                        dialoga.setCanceledOnTouchOutside(true);
                        dialoga.show();

                        TypedValue typedValue = new TypedValue();

                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);

                        int color = typedValue.data;


                        final Button negativeButton = dialoga.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (negativeButton != null) {
                            negativeButton.setTextColor(color);
                        }
                        final Button positiveButton = dialoga.getButton(AlertDialog.BUTTON_POSITIVE);
                        // As above, CustomListener takes over Create so an empty name keeps the
                        // dialog open.
                        positiveButton.setOnClickListener(new CustomListener(dialoga, position));
                        if (positiveButton != null) {
                            positiveButton.setTextColor(color);
                        }

                        break;

                    case R.id.addtofavourite:
                        // Stores the song as a favourite (1) and lights the row's heart.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, 1);
                        view.setSelected(true);
                        toastMessage.message("Added to Favorite");

                        break;
                    // Ids without a case are reported as handled without doing anything.
                    default:
                        return true;
                }
                return true;
            }

        });

    }

    /**
     * Create-button handler for the playlist name dialogs. It checks the shared input field: an
     * empty name sets an error and leaves the dialog open, otherwise it closes the dialog and
     * creates the playlist with the song at the stored index.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private int position;

        public CustomListener(Dialog dialog, int position) {
            this.dialog = dialog;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String playlistname = input.getText().toString();
            if (playlistname.length() == 0) {
                input.setError("Playlist Name not valid!");
            } else {
                dialog.dismiss();
                PlayListDetail folder = new PlayListDetail(playlistname, 0, 0);
                MediaController.getInstance().insertPlayList(context, folder, songList.get(position));
                new ToastMessage(context).message("Play list crated && song add");
            }
        }
    }

    /**
     * Tapping the playing row while it is unpaused pauses it. Any other tap hands the whole
     * current songList to the controller as the playlist, starting at the tapped song, so the
     * queue follows the on-screen sort order.
     */
    void playSongs(int position) {
        MusicPreferance.ActiveFragment = "media";
        SongDetail playingSongDetail = songList.get(position);
        ((Home) getActivity()).loadSongsDetails(playingSongDetail);
        if (playingSongDetail != null) {
            if (MediaController.getInstance().isPlayingAudio(playingSongDetail) && !MediaController.getInstance().isAudioPaused()) {
                MediaController.getInstance().pauseAudio(playingSongDetail);
            } else {
                MediaController.getInstance().setPlaylist(songList, playingSongDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
            }
        }
        // Lets another registered screen reload its list when playback changes.
        if (MediaController.reloadSongsInterface != null)
            MediaController.reloadSongsInterface.triggerReloadSongs();
        isSongPlay = true;
        mAllSongsListAdapter.notifyDataSetChanged();
    }

    /**
     * Matches a row to the playing song by path and title, not by object. Only the matching row
     * shows the equalizer, and only while isSongPlay is true; every other row hides and stops it.
     * Nothing happens while nothing is playing or when mDetail is null.
     */
    void setSelectedPosition(SongDetail mDetail, LinearLayout song_row, EqualizerView equalizer, ImageView imageSongThm, String thumUrl) {
        if (MusicPreferance.playingSongDetail != null && mDetail != null) {
            if (MusicPreferance.playingSongDetail.getPath().equals(mDetail.getPath()) && MusicPreferance.playingSongDetail.getTitle().equals(mDetail.getTitle())) {
                int transparentColor = 0x30;
                // Keeps the RGB of the primary colour and puts 0x30 in the alpha byte: 0xFF3F51B5
                // becomes 0x303F51B5. The result is stored back in the field, so repeated calls
                // give the same value.
                colorDrawerItemSelected = (colorDrawerItemSelected & 0x00ffffff) | (transparentColor << 24);
                if (isSongPlay) {
                    equalizer.setVisibility(View.VISIBLE);
                    equalizer.animateBars();
                    // The playing row's thumbnail is replaced by the empty art image while the
                    // equalizer runs.
                    imageSongThm.setImageResource(R.mipmap.bg_default_album_art_empity);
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


    /**
     * Sorts songList in place by upper-cased title (0 ascending, 1 descending) and redraws. Any
     * other code, such as 3, leaves the order unchanged but still redraws.
     */
    void shortingorder(int index) {
        switch (index) {
            case 0:
                // A to Z
                Collections.sort(songList, new Comparator<SongDetail>() {
                    @Override
                    public int compare(SongDetail SongDetail1, SongDetail SongDetail2) {
                        // Upper-casing both titles makes "apple" and "Apple" compare equal, so
                        // case does not split the order. A null title would throw here.
                        return SongDetail1.getTitle().toUpperCase().compareTo(SongDetail2.getTitle().toUpperCase());
                    }
                });
                break;
            case 1:
                // Z to A
                Collections.sort(songList, new Comparator<SongDetail>() {
                    @Override
                    public int compare(SongDetail SongDetail1, SongDetail SongDetail2) {
                        return SongDetail2.getTitle().toUpperCase().compareTo(SongDetail1.getTitle().toUpperCase());
                    }
                });
                break;
        }
        mAllSongsListAdapter.notifyDataSetChanged();
    }

    /**
     * On return to this screen, isSongPlay is resynced with the controller's pause state, so the
     * equalizer matches playback that may have changed elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MediaController.getInstance().isAudioPaused()) {
            isSongPlay = false;
        } else {
            isSongPlay = true;
        }
        mAllSongsListAdapter.notifyDataSetChanged();
    }

    /**
     * Renders songList rows. The layout depends on the screen key, and getSectionText supplies
     * fast-scroll letters. It binds from the fragment's songList, which is the same object as
     * songsList here.
     */
    public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MainViewHolder> implements FastScroller.SectionIndexer {
        private static final int ANIMATED_ITEMS_COUNT = 2;
        private int lastAnimatedPosition = -1;
        private int itemsCount = 0;
        private final int VIEW_TYPE_MP3 = 0;
        private final int VIEW_TYPE_RINGTONE = 1;
        private final int VIEW_TYPE_SEARCH = 2;
        private int lastPosition = -1;
        private Context context;
        /**
         * The fragment's songList, passed in the constructor. getItemCount reads this list while
         * onBindViewHolder reads the outer one, and both refer to the same list.
         */
        private ArrayList<SongDetail> songsList;
        private String ActiveActiveScreen;
        private LayoutInflater layoutInflater;
        GoogleAds googleAds;
        /**
         * Adapter position of the last bound row, used to choose the direction of the next row's
         * entry animation.
         */
        private int position = 0;

        public AllSongsListAdapter(Context context, ArrayList<SongDetail> songsList, String ActiveActiveScreen) {
            this.context = context;
            this.songsList = songsList;
            this.ActiveActiveScreen = ActiveActiveScreen;
            googleAds = new GoogleAds(context);
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MainViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_MP3:
                    holder = new MP3ViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem, parent, false));
                    break;
                case VIEW_TYPE_RINGTONE:
                    holder = new RingtoneViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allringtoneitem, parent, false));

                    break;
                case VIEW_TYPE_SEARCH:
                    holder = new SearchViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_search, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }


        @Override
        public void onBindViewHolder(MainViewHolder holder, final int position) {

            if (holder.getItemViewType() == VIEW_TYPE_MP3) {
                final MP3ViewHeader headerHolder = (MP3ViewHeader) holder;
                int currentPosition = headerHolder.getAdPosition();
                final SongDetail mDetail = songList.get(position);
                String duaration = "";
                try {
                    // Durations that fail to parse leave the text empty, and the row then shows
                    // the artist alone, with no " | " separator.
                    duaration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                headerHolder.textViewSongArtisNameAndDuration.setText((duaration.isEmpty() ? "" : (duaration + " | ")) + mDetail.getArtist());
                headerHolder.textViewSongName.setText(mDetail.getTitle());

                // Album art is addressed by song id through the media provider. Picasso shows the
                // default art while loading and when no art exists.
                String uri = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                Picasso.with(getActivity()).load(uri).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(headerHolder.imageSongThm);

                headerHolder.imagemore.setColorFilter(Color.GRAY);
                // setImageAlpha exists from API 16, the first level above ICE_CREAM_SANDWICH_MR1,
                // so older devices use the older setAlpha.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    headerHolder.imagemore.setImageAlpha(255);
                } else {
                    headerHolder.imagemore.setAlpha(255);
                }
                // Sets the heart's selected state from the stored favourite flag, since recycled
                // rows otherwise keep the previous song's state.
                MediaController.getInstance().checkIsFavorite(context, mDetail, headerHolder.img_favourite_single_song);
                headerHolder.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the opposite of the current state (selected stores 0, unselected
                        // stores 1) and then flips the view, so the heart and the stored value
                        // change together.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, v.isSelected() ? 0 : 1);
                        v.setSelected(!v.isSelected());

                        if (v.isSelected()) {
                            toastMessage.message("Added to Favorite");
                        } else {
                            toastMessage.message("Removed to Favorite");
                        }
                    }
                });
                headerHolder.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Builds the popup from the all-songs menu and passes the heart view,
                            // so "Add to favourite" also lights this row's heart. Exceptions while
                            // building are caught and ignored.
                            PopupMenu popup = new PopupMenu(context, v);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.list_item_option_allsongs, popup.getMenu());
                            menuOnClick(popup, mDetail, headerHolder.img_favourite_single_song, position);
                        } catch (Exception e) {
                        }

                    }
                });
                headerHolder.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ad helper is called before playback on every row tap.
                        googleAds.caclulateIntersialAds();
                        playSongs(position);
                    }
                });

                setSelectedPosition(mDetail, headerHolder.song_row, headerHolder.equalizer, headerHolder.imageSongThm, uri);
                // Rows bound at a higher position than the last one slide up from the bottom,
                // others drop from the top: after row 5, binding row 6 uses up_from_bottom.
                // getAdPosition can be -1 before layout, which counts as the lower case.
                headerHolder.itemView.startAnimation(AnimationUtils.loadAnimation(getActivity(), (currentPosition > this.position) ? R.anim.up_from_bottom : R.anim.down_from_top));
                this.position = currentPosition;


            } else if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                // Ringtone rows show no duration and have no favourite heart, and their menu uses
                // the ringtone menu resource.
                final RingtoneViewHeader headerHolder = (RingtoneViewHeader) holder;
                int currentPosition = headerHolder.getAdPosition();
                final SongDetail mDetail = songList.get(position);
                String duaration = "";
                headerHolder.textViewSongArtisNameAndDuration.setText((duaration.isEmpty() ? "" : (duaration + " | ")) + mDetail.getArtist());
                headerHolder.textViewSongName.setText(mDetail.getTitle());

                String uri = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                Picasso.with(getActivity()).load(uri).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(headerHolder.imageSongThm);

                headerHolder.imagemore.setColorFilter(Color.GRAY);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    headerHolder.imagemore.setImageAlpha(255);
                } else {
                    headerHolder.imagemore.setAlpha(255);
                }
                headerHolder.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            PopupMenu popup = new PopupMenu(context, v);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.list_item_option_ringtone, popup.getMenu());
                            // The more button itself is passed as the view, so a favourite action
                            // marks that button selected.
                            menuOnClick(popup, mDetail, v, position);
                        } catch (Exception e) {
                        }

                    }
                });
                headerHolder.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        playSongs(position);
                        // A second full redraw follows playSongs' own, so the equalizer moves at
                        // once.
                        AllSongsListAdapter.this.notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail, headerHolder.song_row, headerHolder.equalizer, headerHolder.imageSongThm, uri);

                headerHolder.itemView.startAnimation(AnimationUtils.loadAnimation(getActivity(), (currentPosition > this.position) ? R.anim.up_from_bottom : R.anim.down_from_top));
                this.position = currentPosition;
            } else if (holder.getItemViewType() == VIEW_TYPE_SEARCH) {
                // Search rows have no menu or favourite handling, and a tap only plays the song.
                SearchViewHeader headerHolder = (SearchViewHeader) holder;
                final SongDetail mDetail = songList.get(position);
                int currentPosition = headerHolder.getAdPosition();
                String duaration = "";
                headerHolder.textViewSongArtisNameAndDuration.setText((duaration.isEmpty() ? "" : (duaration + " | ")) + mDetail.getArtist());
                headerHolder.textViewSongName.setText(mDetail.getTitle());
                String uri = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                Picasso.with(getActivity()).load(uri).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(headerHolder.imageSongThm);

                headerHolder.imagemore.setColorFilter(Color.GRAY);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    headerHolder.imagemore.setImageAlpha(255);
                } else {
                    headerHolder.imagemore.setAlpha(255);
                }
                headerHolder.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        playSongs(position);
                        AllSongsListAdapter.this.notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail, headerHolder.song_row, headerHolder.equalizer, headerHolder.imageSongThm, uri);

                headerHolder.itemView.startAnimation(AnimationUtils.loadAnimation(getActivity(), (currentPosition > this.position) ? R.anim.up_from_bottom : R.anim.down_from_top));
                this.position = currentPosition;

            } else if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                RingtoneViewHeader headerHolder = (RingtoneViewHeader) holder;
                final SongDetail mDetail = songList.get(position);
                int currentPosition = headerHolder.getAdPosition();

                // Asks which sound to set and then follows the same copy, delete, insert and
                // set-default steps as the popup's ringtone item, with the flag and the
                // RingtoneManager type chosen by list position.
                headerHolder.imgringtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        File folder = new File(Environment.getExternalStorageDirectory(),
                                "Ringtones");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }


                        // List positions 0, 1 and 2 map to ringtone, notification and alarm in the
                        // click handler below.
                        String[] ringtoneOptions = {"Phone", "Notification", "Alarm"};

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        View view1 = getActivity().getLayoutInflater().inflate(R.layout.custom_ringtone, null);
                        builder.setView(view1);

                        builder.setTitle("Set Ringtone for");
                        // The positive button only closes the dialog. The sound choice is made in
                        // the list.
                        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing but close the dialog
                                dialog.dismiss();
                            }

                        });

                        final AlertDialog dialog = builder.show();

                        final ListView listView = (ListView) view1.findViewById(R.id.listView1);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {

                                // The position here is the list row tapped in the dialog, which
                                // shadows the adapter position. Each branch closes the dialog
                                // before changing any media settings.
                                if (position == 0) {
                                    dialog.dismiss();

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

//Insert it into the database
                                    Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri1, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri1, values);
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                    toastMessage.message("Phone Ringtone Set Succesfully");
                                } if (position == 1) {
                                    dialog.dismiss();

                                    copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");
                                    File k = new File(mDetail.getPath());
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                                    //Insert it into the database
                                    Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri1, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri1, values);
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, newUri);

                                    toastMessage.message("Notification Ringtone Set Succesfully");
                                } if (position == 2) {
                                    dialog.dismiss();

                                    copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");
                                    File k = new File(mDetail.getPath());
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                                    //Insert it into the database
                                    Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri1, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri1, values);
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, newUri);

                                    toastMessage.message("Alarm Ringtone Set Succesfully");
                                }
                            }
                        });

                        // The adapter is attached after the click listener. Both are in place
                        // before any tap can reach the list.
                        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ringtoneOptions));
                    }
                });

                headerHolder.itemView.startAnimation(AnimationUtils.loadAnimation(getActivity(), (currentPosition > this.position) ? R.anim.up_from_bottom : R.anim.down_from_top));
                this.position = currentPosition;

            }
        }

        @Override
        public void onViewDetachedFromWindow(MainViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                RingtoneViewHeader headerHolder = (RingtoneViewHeader) holder;
                headerHolder.itemView.clearAnimation();
            } else if (holder.getItemViewType() == VIEW_TYPE_SEARCH) {
                SearchViewHeader headerHolder = (SearchViewHeader) holder;
                headerHolder.itemView.clearAnimation();
            } else if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                RingtoneViewHeader headerHolder = (RingtoneViewHeader) holder;
                headerHolder.itemView.clearAnimation();
            } else if (holder.getItemViewType() == VIEW_TYPE_MP3) {
                MP3ViewHeader headerHolder = (MP3ViewHeader) holder;
                headerHolder.itemView.clearAnimation();
            }
        }

        /**
         * Starts the slide_in_up animation on the given view.
         */
        private void setAnimation(View viewToAnimate, int position) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_up);
            viewToAnimate.startAnimation(animation);
        }


        @Override
        public int getItemCount() {
            return songsList.size();
        }

        @Override
        public int getItemViewType(int position) {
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
            if (songsList.size() > position) {
                return String.valueOf(songsList.get(position).getTitle().charAt(0));
            }
            return "";
        }

        /**
         * Common base so onCreateViewHolder can return any of the three row holders.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holder for mp3 rows. The heart is bound to R.id.btn_play and the more button to
         * R.id.btn_next_song. imgringtone is never assigned here and stays null.
         */
        public class MP3ViewHeader extends MainViewHolder {
            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            ImageView imagemore;
            EqualizerView equalizer;
            ImageView imgringtone;
            ImageView img_favourite_single_song;

            public MP3ViewHeader(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.btn_next_song);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
                img_favourite_single_song = (ImageView) itemView.findViewById(R.id.btn_play);
            }

            /**
             * Returns the adapter position, or RecyclerView.NO_POSITION (-1) while the holder
             * awaits layout.
             */
            public int getAdPosition() {
                return getAdapterPosition();
            }

        }

        /**
         * Holder for ringtone rows. The ringtone button is bound to R.id.imgplay.
         * img_favourite_single_song is never assigned and stays null.
         */
        public class RingtoneViewHeader extends MainViewHolder {
            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            ImageView imagemore;
            EqualizerView equalizer;
            ImageView imgringtone;
            ImageView img_favourite_single_song;

            public RingtoneViewHeader(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.btn_next_song);
                imgringtone = (ImageView) itemView.findViewById(R.id.imgplay);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            }

            public int getAdPosition() {
                return getAdapterPosition();
            }
        }

        /**
         * Holder for search rows. Neither img_favourite_single_song nor imgringtone is assigned,
         * so both stay null, matching a bind path that uses neither.
         */
        public class SearchViewHeader extends MainViewHolder {
            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            ImageView imagemore;
            EqualizerView equalizer;
            ImageView img_favourite_single_song;
            ImageView imgringtone;

            public SearchViewHeader(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.btn_next_song);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            }

            public int getAdPosition() {
                return getAdapterPosition();
            }
        }

    }
}
