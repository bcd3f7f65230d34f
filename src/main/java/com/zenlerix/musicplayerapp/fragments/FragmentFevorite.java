/*
 * Shows the user's favourite songs in a list, filtered by file extension and duration, and lets
 * each row be played, queued, added to a playlist, shared, set as ringtone, deleted or
 * unfavourited. onCreateView builds the views, then loadAllSongs registers a callback with
 * PhoneMediaControl that filters the loaded songs into songList and refreshes AllSongsListAdapter.
 * It also registers callbacks with MediaController so play, pause and track changes redraw the
 * rows. songList is the single backing list: the adapter reads it, the row handlers remove from
 * it, and a row click hands it to MediaController and MusicPreferance. A back-key listener on the
 * root view swaps in FragmentAllFolders.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlerix.musicplayerapp.Home;
import com.zenlerix.musicplayerapp.R;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.phonemidea.MYPlayerUtility;
import com.zenlerix.musicplayerapp.phonemidea.PhoneMediaControl;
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

/**
 * The views must exist before loadAllSongs runs, because its completion callback touches
 * relNoDataFound and the adapter; onCreateView keeps that order.
 */
public class FragmentFevorite extends Fragment {
    private static final String TAG = FragmentFevorite.class.getSimpleName();
    /**
     * Window in milliseconds for the double back press checked in onBack: two presses whose times
     * differ by less than this count as a double press.
     */
    private static final int PERIOD = 2000;
    /**
     * The name field of the "create new playlist" dialog; it is kept here so both the builder's
     * positive listener and CustomListener can read it after the dialog is shown.
     */
    EditText input;
    /**
     * Resolved from the theme's colorPrimary in onCreateView; setSelectedPosition rewrites its
     * alpha byte each time a playing row is bound.
     */
    int colorDrawerItemSelected;
    /**
     * Static, so it is shared by every instance; newInstance sets it and onCreateView overwrites
     * it with the hosting activity.
     */
    private static Context context;
    /**
     * Event time of the last single back press; it starts at 0 and is updated only when a press
     * falls outside PERIOD.
     */
    private long lastPressedTime;
    private RecyclerView recycler_songslist;
    /**
     * Filled only by the loadSongsComplete callback and shrunk by the delete and unfavourite
     * handlers; each change must be followed by notifyDataSetChanged, since getItemCount reads its
     * size directly.
     */
    private ArrayList<SongDetail> songList = new ArrayList<>();
    private AllSongsListAdapter mAllSongsListAdapter;
    RelativeLayout relNoDataFound;
    private SharedPreferences sharedPreferences;
    /**
     * Filter mode passed to loadMusicList and tested in loadSongsComplete; setupInitialViews sets
     * it to "mp3" or "ringtone" from the "Favourite" argument, and it stays "mp3" when there are
     * no arguments.
     */
    private String ActiveActiveScreen = "mp3";
    ToastMessage toastMessage;
    /**
     * True while the player is taken to be playing; setSelectedPosition uses it to choose between
     * an animated equalizer and a hidden one on the current song's row.
     */
    Boolean isSongPlay = false;

    /**
     * Stores the given context in the static field and returns a fresh fragment with no arguments
     * set, so setupInitialViews keeps the default "mp3" mode unless arguments are added later.
     */
    public static FragmentFevorite newInstance(int type, Context mdata) {
        FragmentFevorite fragmentFevorite = new FragmentFevorite();
        context = mdata;
        return fragmentFevorite;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentchild_mostplay, container, false);
        context = getActivity();
        TypedValue typed_value = new TypedValue();
        // Reads the theme's primary colour as a packed ARGB int; setSelectedPosition later keeps
        // its RGB part and replaces the alpha.
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typed_value, true);
        colorDrawerItemSelected = typed_value.data;
        setupInitialViews(view);
        // Seeds the equalizer state before the first bind, so a song already playing when the
        // screen opens shows animated bars.
        if (!MediaController.getInstance().isAudioPaused()) {
            isSongPlay = true;
        }
        loadAllSongs();
        // Read only inside the back-key listener, which cannot fire before onCreateView returns,
        // so assigning it after loadAllSongs is enough.
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        // Installed last so the root view takes focus and receives back-key events.
        onBack(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // MediaController and PhoneMediaControl hold these callbacks in static fields. Clearing
        // them stops them from keeping this fragment's views after the fragment is destroyed.
        MediaController.changeSongsInterface = null;
        MediaController.playPushInterface = null;
        PhoneMediaControl.setPhonemediacontrolinterface(null);
        super.onDestroy();
    }

    /**
     * Chooses the filter mode and wires the RecyclerView, toast helper, empty-state view and its
     * icon tint.
     */
    private void setupInitialViews(View view) {
        Bundle bundle = getArguments();
        // Any non-zero "Favourite" value selects the ringtone filter; 0 or a missing key selects
        // mp3.
        if (bundle != null) {
            int favorite = bundle.getInt("Favourite", 0);
            if (favorite == 0) {
                ActiveActiveScreen = "mp3";
            } else {
                ActiveActiveScreen = "ringtone";
            }
        }
        recycler_songslist = (RecyclerView) view.findViewById(R.id.recycler_allSongs);
        mAllSongsListAdapter = new AllSongsListAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(linearLayoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        recycler_songslist.setAdapter(mAllSongsListAdapter);
        toastMessage = new ToastMessage(getActivity());

        relNoDataFound = (RelativeLayout) view.findViewById(R.id.relNoDataFound);
        relNoDataFound.setVisibility(View.GONE);

        ImageView imgSmiley = (ImageView) view.findViewById(R.id.imgsmiley);
        TypedValue typed_value = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typed_value, true);
        imgSmiley.setColorFilter(typed_value.data);
        // ImageView.setImageAlpha exists from API 16, one level above ICE_CREAM_SANDWICH_MR1;
        // older devices use the older setAlpha(int) call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            imgSmiley.setImageAlpha(255);
        } else {
            imgSmiley.setAlpha(255);
        }
    }

    /**
     * Starts the asynchronous song load and registers the two MediaController callbacks that keep
     * the play indicator in step with the player; onDestroy clears all three static hooks.
     */
    private void loadAllSongs() {
        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        // The callback appends matching songs to songList and then toggles the empty view; it adds
        // to songList without clearing it first.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songDetailArrayList) {
                for (int i = 0; i < songDetailArrayList.size(); i++) {
                    SongDetail songDetail = songDetailArrayList.get(i);
                    File parenFile = new File(songDetail.getPath());
                    String parentDirName = parenFile.getParent();
                    Boolean ismutiexensionfile = false;
                    // mp3 keeps files whose extension is in fileextensionlist and whose duration
                    // is longer than MusicPreferance.duration; ringtone keeps the shorter ones. A
                    // song exactly equal to that threshold fails both tests. getDuration must hold
                    // a decimal integer string here, since Integer.parseInt throws otherwise.
                    if (ActiveActiveScreen == "mp3") {
                        MusicPreferance.FevoriteFragment = "mp3";
                        ismutiexensionfile = MusicPreferance.fileextensionlist.contains(songDetail.getExtension()) && MusicPreferance.duration < Integer.parseInt(songDetail.getDuration());
                    }
                    if (ActiveActiveScreen == "ringtone") {
                        MusicPreferance.FevoriteFragment = "ringtone";
                        ismutiexensionfile = MusicPreferance.fileextensionlist.contains(songDetail.getExtension()) && MusicPreferance.duration > Integer.parseInt(songDetail.getDuration());
                    }
                    if (ActiveActiveScreen == "all") {
                        MusicPreferance.FevoriteFragment = "mp3";
                        ismutiexensionfile = MusicPreferance.fileextensionlist.contains(songDetail.getExtension());
                    }
                    if (ismutiexensionfile) {
                        songList.add(songDetail);
                    }
                }

                // An empty result shows the "no data" view; otherwise it is hidden. Both branches
                // end with the adapter refresh below.
                if (songList.size() == 0) {
                    relNoDataFound.setVisibility(View.VISIBLE);
                    mAllSongsListAdapter.notifyDataSetChanged();
                } else {
                    relNoDataFound.setVisibility(View.GONE);
                }

                mAllSongsListAdapter.notifyDataSetChanged();
            }
        });
        // The current filter mode is passed through, so the loader receives the same "mp3" or
        // "ringtone" value that the callback filters on.
        phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.Favorite, ActiveActiveScreen);

        // On each track change the song is marked as playing and every row is rebound, so the
        // equalizer moves to the new song's row.
        MediaController.getInstance().setChanegSonginterface(new MediaController.changeSongsInterface() {
            @Override
            public void triggerChaneSongs(SongDetail songDetail) {
                isSongPlay = true;
                mAllSongsListAdapter.notifyDataSetChanged();
            }
        });

        // Mirrors the player's play or pause state into the fragment field and rebinds, so the
        // equalizer on the current row starts or stops.
        MediaController.getInstance().setPlayPushInterface(new MediaController.PlayPushInterface() {
            @Override
            public void triggerPlayPushSongs(Boolean isSongPlay) {
                FragmentFevorite.this.isSongPlay = isSongPlay;
                mAllSongsListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs on every bind, including rebinds from notifyDataSetChanged, so visible rows slide in
     * again after each refresh.
     */
    private void setAnimation(View view, int i) {
        view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up));
    }

    /**
     * Binds songList rows; each click handler captures the bound position and the song at that
     * position, which stay valid because every list change is followed by notifyDataSetChanged and
     * a full rebind.
     */
    public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MyViewHolder> {

        private Context context = null;
        private LayoutInflater layoutInflater;
        /**
         * One GoogleAds helper per adapter, called on every row click.
         */
        GoogleAds googleAds;

        public AllSongsListAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            googleAds = new GoogleAds(this.context);
        }

        /**
         * Fills the texts and thumbnail, attaches the row, menu and favourite listeners, then
         * marks the row if it is the song now playing.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            setAnimation(holder.itemView, position);
            final SongDetail mDetail = songList.get(position);
            String formattedDuration = "";
            // A duration that is not a number leaves formattedDuration empty, and the line then
            // shows only the artist.
            try {
                formattedDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                formattedDuration = "";
            }
            // With a formatted duration X the line reads "X | artist"; with an empty one it reads
            // just the artist, with no separator.
            holder.textViewSongArtisNameAndDuration.setText((formattedDuration.isEmpty() ? "" : formattedDuration + " | ") + mDetail.getArtist());
            holder.textViewSongName.setText(mDetail.getTitle());
            // MediaStore album-art URI built from the audio id; Picasso shows the default art
            // while loading and when no art exists.
            String imgUrl = "content://media/external/audio/media/" + mDetail.getId() + "/" + "albumart";
            Picasso.with(getActivity()).load(imgUrl)
                    .placeholder(R.mipmap.bg_default_album_art)
                    .error(R.mipmap.bg_default_album_art)
                    .into(holder.imageSongThm);

            // Row click: starts the favourites as the play queue from this song, or pauses it if
            // it is already playing.
            holder.song_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    googleAds.caclulateIntersialAds();
                    MusicPreferance.ActiveFragment = "fav";
                    SongDetail songDetail = songList.get(position);
                    ((Home) getActivity()).loadSongsDetails(songDetail);
                    // The shuffled queue is emptied before shuffleList rebuilds it from either the
                    // whole shuffle list or this screen's songs.
                    MusicPreferance.shuffledPlaylist.clear();
                    // Assigns the same list object, so later removals from songList are also seen
                    // through MusicPreferance.allFavourite.
                    MusicPreferance.allFavourite = songList;
                    int shuffleMode = MusicPreferance.getShuffelState(context);
                    // Shuffle state 2 shuffles MediaController's full list; any other state
                    // shuffles only these favourites.
                    if (shuffleMode == 2) {
                        MediaController.getInstance().shuffleList(MediaController.getInstance().getAllSuffleList());
                    } else {
                        MediaController.getInstance().shuffleList(songList);
                    }
                    if (songDetail != null) {
                        // Pausing happens only when this exact song is playing and not paused; a
                        // paused current song goes to setPlaylist along with any other song.
                        if (MediaController.getInstance().isPlayingAudio(songDetail) && !MediaController.getInstance().isAudioPaused()) {
                            MediaController.getInstance().pauseAudio(songDetail);
                        } else {
                            MediaController.getInstance().setPlaylist(songList, songDetail, PhoneMediaControl.SonLoadFor.Favorite.ordinal(), -1);
                        }
                    }
                    isSongPlay = true;
                    notifyDataSetChanged();
                    // Lets another registered screen refresh its list after playback changes;
                    // skipped when no screen is registered.
                    if (MediaController.reloadSongsInterface != null) {
                        MediaController.reloadSongsInterface.triggerReloadSongs();
                    }
                }
            });

            // Tints the more-options icon grey and forces full opacity, with the same API split as
            // the empty-state icon.
            holder.imagemore.setColorFilter(Color.GRAY);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                holder.imagemore.setImageAlpha(255);
            } else {
                holder.imagemore.setAlpha(255);
            }
            holder.imagemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any failure while building the row menu is caught and printed, so the
                        // list keeps running.
                        PopupMenu popup = new PopupMenu(context, v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.list_item_option_allsongs, popup.getMenu());
                        popup.show();
                        // The catch around this block covers only building and showing the popup;
                        // the item handlers below run later, on selection, outside it.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                int i = item.getItemId();
                                if (i == R.id.plnext) {
                                    // Play next moves the song to just after the playing song.
                                    // With playlist [A,B,C] playing B, choosing A removes it to
                                    // give [B,C], B is at 0, and A goes to 1, giving [B,A,C]. The
                                    // removal must come first, because it can shift the playing
                                    // song's index.
                                    int index = MusicPreferance.playlist.indexOf(songList.get(position));
                                    if (index != -1) {
                                        MusicPreferance.playlist.remove(index);
                                        int exactIndex = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                                        MusicPreferance.playlist.add(exactIndex + 1, songList.get(position));
                                    } else {
                                        // When the playing song is not in the playlist, indexOf
                                        // returns -1 and the song is inserted at index 0.
                                        int exactIndex = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                                        MusicPreferance.playlist.add(exactIndex + 1, songList.get(position));
                                    }
                                } else if (i == R.id.addtoqueue) {
                                    // Add to queue moves the song to the end without duplicating
                                    // it: [A,B,C] with A chosen becomes [B,C,A].
                                    int index = MusicPreferance.playlist.indexOf(songList.get(position));
                                    if (index != -1) {
                                        MusicPreferance.playlist.remove(index);
                                        MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));
                                    } else {
                                        MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));
                                    }
                                } else if (i == R.id.addtoplaylist) {
                                    // Playlist titles shown in the selection dialog
                                    final ArrayList<PlayListDetail> folderDetails = new ArrayList<>();
                                    // Index 0 is a fixed "Create new playlist" entry, so dialog
                                    // index k maps to folderDetails.get(k), and the stored
                                    // playlists start at 1.
                                    folderDetails.add(new PlayListDetail("Create new playlist",0,0));
                                    folderDetails.addAll(PlaylistFolderPlayTableHelper.getInstance(context).getPlayList());

                                    final CharSequence[] repList = new CharSequence[folderDetails.size()];
                                    for (int i1 = 0; i1 < folderDetails.size(); i1++) {
                                        repList[i1] = folderDetails.get(i1).getTitle();
                                    }

                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("Make your selection");
                                    // Set the list of items easily by just supplying an
                                    // array of the items
                                    builder.setItems(repList, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Any index other than 0 adds the song to that
                                            // playlist by id; 0 opens a second dialog to name a
                                            // new playlist.
                                            if(which!=0) {
                                                PlayListDetail playListDetail = folderDetails.get(which);
                                                MediaController.getInstance().addPlayListSong(context, songList.get(position), playListDetail.getId(),0);
                                                new ToastMessage(context).message("song add");
                                            }else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setTitle("");

// Set up the input
                                                LayoutInflater inflater = LayoutInflater.from(getContext());
                                                // The layout is inflated against the fragment's root
                                                // view but not attached; the dialog takes it through
                                                // setView.
                                                View dilogerView = inflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(),false);
                                                input = (EditText) dilogerView.findViewById(R.id.input);
                                                builder.setView(dilogerView);

// Set up the buttons
                                                builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        String Title = input.getText().toString();
                                                        if (Title.length() == 0) {
                                                            input.setError("Playlist Name not valid!");
                                                            toastMessage.message("Playlist Name not valid!");
                                                        } else {
                                                            dialog.dismiss();
                                                            PlayListDetail playListDetail = new PlayListDetail(Title, 0,0);
                                                            MediaController.getInstance().insertPlayList(context,playListDetail,songList.get(position));
                                                            new ToastMessage(context).message("Play list crated && song add");
                                                        }
                                                        }

                                                });
                                                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });

                                                // The dialog can be dismissed by touching outside
                                                // it, which drops the new-playlist request.
                                                AlertDialog dilog = builder.create();
                                                dilog.setCanceledOnTouchOutside(true);
                                                dilog.show();

                                                // Both buttons are given the theme's primary colour;
                                                // getButton returns the buttons only after show, so
                                                // this runs after dilog.show().
                                                TypedValue typed_value = new TypedValue();
                                                getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typed_value, true);
                                                int colorAccent = typed_value.data;

                                                Button cancelButton = dilog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                                if (cancelButton != null) {
                                                    cancelButton.setTextColor(colorAccent);
                                                }

                                                // Replacing the positive button's own click listener
                                                // bypasses the builder's listener and its automatic
                                                // dismiss. CustomListener then runs instead, so an
                                                // empty name keeps the dialog open with an error
                                                // shown.
                                                Button okButton = dilog.getButton(DialogInterface.BUTTON_POSITIVE);
                                                okButton.setOnClickListener(new CustomListener(dilog,position));
                                                if (okButton != null) {
                                                    okButton.setTextColor(colorAccent);
                                                }
                                            }
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                } else if (i == R.id.sharesong) {
                                    // Shares the song's MediaStore content URI, built from its id,
                                    // rather than a file path, through a system chooser.
                                    Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(mDetail.getId()));
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("audio/*");
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(Intent.createChooser(share, "Share Sound File"));
                                } else if (i == R.id.setringtone) {
                                    // Creates a Ringtones folder in external storage if it is
                                    // missing; the copy below writes into a hard-coded path under
                                    // /storage/emulated/0.
                                    File file2 = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                                    if (!file2.exists()) {
                                        file2.mkdirs();
                                    }
                                    // Copies the song file into the Ringtones folder under its own
                                    // file name, keeping the original. The MediaStore entry below
                                    // still points at the original path.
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

                                    // Any existing MediaStore row for this path is deleted before
                                    // the insert, so the new row carrying IS_RINGTONE is the only
                                    // one for the file.
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                    // Makes the newly inserted row the phone's default ringtone;
                                    // insert returns null when it fails, and that null is passed
                                    // on here.
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                    toastMessage.message("Ringtone Set Succesfully");

                                } else if (i == R.id.deletesong) {
                                    // Deletion runs only after the user confirms the dialog, and
                                    // the confirmation text names the song.
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("Confirm delete")
                                            .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                            .setPositiveButton("Delete",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // The player compares by song, as lists loaded at
                                                            // different times hold different objects. The playing
                                                            // song cannot be deleted, and the user gets a message
                                                            // instead.
                                                            if (MediaController.getInstance().isPlayingAudio(mDetail)) {
                                                                toastMessage.message("The action can`t be completed because the song is play in player.");
                                                            } else {
                                                                // The same path is passed twice to the media
                                                                // scanner, before the file is removed.
                                                                MediaScannerConnection.scanFile(context, new String[]{mDetail.getPath(), mDetail.getPath()}, null,
                                                                        null);
                                                                // A missing file skips the delete, but the song is
                                                                // still removed from the list and from favourites
                                                                // below.
                                                                File file = new File(mDetail.getPath());
                                                                if (file.exists()) {
                                                                    if (file.delete()) {
                                                                        System.out.println("file Deleted :" + mDetail.getPath());
                                                                    } else {
                                                                        System.out.println("file not Deleted :" + mDetail.getPath());
                                                                    }
                                                                }
                                                                mAllSongsListAdapter.notifyDataSetChanged();
                                                                songList.remove(position);
                                                                // The song is taken out of the play queue only when
                                                                // the playing song is in the shuffled list.
                                                                if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                                                    MusicPreferance.playlist.remove(mDetail);
                                                                }
                                                                // Both flags are set so the music and ringtone
                                                                // screens know to reload after a file is removed.
                                                                MusicPreferance.isMusicRefresh = true;
                                                                MusicPreferance.isRingtoneRefresh = true;
                                                                // Passes 0, the same value the favourite button
                                                                // sends when its view is not selected.
                                                                MediaController.getInstance().storeFavoritePlay(context, mDetail, 0);
                                                                // Reference equality: this matches only when mDetail
                                                                // is the very object stored as the playing song.
                                                                if (mDetail == MusicPreferance.playingSongDetail) {
                                                                    SongDetail songDetail1 = MediaController.getInstance().getPlayingSongDetail();
                                                                    if (songDetail1 != null) {
                                                                        MediaController.currentPlaylistNum--;
                                                                        MediaController.getInstance().playNextSong();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }).setNegativeButton("Cancle", null).show();
                                } else if (i == R.id.songdetails) {
                                    // Builds a read-only details dialog from the song's title,
                                    // path, artist and duration.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            getActivity());
                                    LayoutInflater inflater = getActivity()
                                            .getLayoutInflater();
                                    View view = inflater.inflate(
                                            R.layout.sonf_detail_alert, null);

                                    TextView txtfilename = (TextView) view
                                            .findViewById(R.id.txtfilename);
                                    txtfilename
                                            .setText(mDetail.getTitle());

                                    TextView txtfilelocation = (TextView) view
                                            .findViewById(R.id.txtfilelocation);
                                    txtfilelocation.setText(
                                            mDetail.getPath());

                                    TextView txtfileartist = (TextView) view
                                            .findViewById(R.id.txtfileartist);
                                    txtfileartist.setText(mDetail.getArtist());

                                    TextView txtfileduration = (TextView) view
                                            .findViewById(R.id.txtfileduration);
                                    if (txtfileduration != null) {
                                        // Long.valueOf throws on a non-numeric duration, and
                                        // nothing here catches it.
                                        long duration = Long
                                                .valueOf(mDetail.getDuration());
                                        String durationText = "-:--";
                                        // Splits the stored value by 60 into two fields; 205 gives
                                        // "3:25" and 0 gives "-:--".
                                        if (duration != 0) {
                                            durationText = String
                                                    .format("%d:%02d",
                                                            duration / 60,
                                                            duration
                                                                    % 60);
                                        }
                                        txtfileduration.setText(durationText);
                                    }

                                    builder.setView(view);

                                    AlertDialog dilog = builder.create();

                                    // Touching outside does not close this dialog; only the Ok
                                    // button does.
                                    dilog.setCanceledOnTouchOutside(false);
                                    dilog.setButton(
                                            AlertDialog.BUTTON_POSITIVE,
                                            "Ok",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dilog.show();
                                }
                                return true;
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Unfavourite: stores the new favourite state, removes the row at once, and keeps the
            // empty view, the play queue and the current track in step.
            holder.img_favourite_single_song
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // STORE FAVORITE SONGS
                            MediaController.getInstance().storeFavoritePlay(context, mDetail, v.isSelected() ? 1 : 0);
                            v.setSelected(v.isSelected());

                            // REMOVE SONGS
                            songList.remove(position);
                            // The adapter is refreshed right after the removal, so the other rows
                            // rebind with their new positions.
                            mAllSongsListAdapter.notifyDataSetChanged();
                            if(songList.size() == 0){
                                relNoDataFound.setVisibility(View.VISIBLE);
                            } else{
                                relNoDataFound.setVisibility(View.GONE);
                            }
                            // REMOVE PLAYLIST SONGS
                            if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0 && MusicPreferance.playlist.size() > position) {
                                // Runs only when the playing song is in the shuffled list and
                                // playlist has more than position entries; it then removes this
                                // song by object from playlist.
                                MusicPreferance.playlist.remove(mDetail);
                            }
                            // REFRESH MY ALL SONGS
                            MusicPreferance.isMusicRefresh = true;
                            // Flags the music and ringtone lists for reload.
                            MusicPreferance.isRingtoneRefresh = true;

                            // If the removed song is the one playing and favourites remain,
                            // playback moves on. currentPlaylistNum is lowered first, before
                            // playNextSong advances.
                            if (mDetail == MusicPreferance.playingSongDetail&&songList.size()>=1 ) {
                                SongDetail songDetail2 = MediaController.getInstance().getPlayingSongDetail();
                                if (songDetail2 != null) {
                                    MediaController.currentPlaylistNum--;
                                    MediaController.getInstance().playNextSong();
                                }
                            }

                        }
                    });

            setSelectedPosition(mDetail, holder.song_row, holder.equalizer, holder.imageSongThm,imgUrl);

        }

        /**
         * Reads songList live, so removals and additions take effect on the next notify without a
         * separate count.
         */
        @Override
        public int getItemCount() {
            return songList.size();
        }

        /**
         * Inflates against the parent for layout params but does not attach; RecyclerView attaches
         * the row itself.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_allsongsitem_favourite, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Holds the row's views; the more-options icon is the view with id btn_next_song and the
         * favourite toggle is the view with id btn_play.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            ImageView imagemore;
            ImageView img_favourite_single_song;
            EqualizerView equalizer;

            public MyViewHolder(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.btn_next_song);
                img_favourite_single_song = (ImageView) itemView.findViewById(R.id.btn_play);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            }
        }
    }

    /**
     * Copies a file into dstDir under the same name, or a directory tree recursively, and prints
     * and swallows any exception. Copying "/a/song.mp3" to "/x/Ringtones/" writes
     * "/x/Ringtones/song.mp3".
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            // For a directory, each child is copied into dst, a folder named after the source
            // folder, so the tree layout is kept. If list() returns null, the resulting exception
            // is caught below.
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
     * Ensures the destination folder and file exist, then copies all of src into dst with one
     * channel transfer; IOException reaches the caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        // Missing parent folders are created first, or FileOutputStream would fail to open dst.
        if (!dst.getParentFile().exists()) {
            /* create folder here */
            File fl = new File(dst.getParentFile().toString());
            fl.mkdirs();
        }
        if (!dst.exists()) {
            /* create file here */
            File fl = new File(dst.getPath());
            fl.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Starts at position 0 and requests the source's full size; opening FileOutputStream
            // has already truncated any existing dst, so old longer content does not remain.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            // Both channels are closed even when the transfer throws.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Turns the root view into a back-key handler so this screen, not the activity, decides what
     * back does.
     */
    void onBack(View view) {
        // Focusable in touch mode plus requestFocus are needed, or the view never receives key
        // events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is consumed (returns true); other keys, and
                // every ACTION_UP including back's, return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                // Presses at 10000 ms then 11500 ms differ by 1500, under PERIOD,
                                // so the second replaces the screen with FragmentAllFolders; a gap
                                // of 2000 or more takes the else branch.
                                if (event.getDownTime() - lastPressedTime < PERIOD) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    // Both replacement paths store FRAGMENT as 0 before swapping
                                    // to FragmentAllFolders.
                                    sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                    fragmentTransaction.replace(R.id.fragment, new FragmentAllFolders());
                                    fragmentTransaction.commit();
                                }else {
                                    // Recording the time only here means a double press is
                                    // measured from the last single press.
                                    lastPressedTime = event.getEventTime();
                                    // When Home reports an expanded state, back is handed to the
                                    // activity; otherwise the screen goes straight to the folders
                                    // list.
                                    if (Home.isExpand){
                                        getActivity().onBackPressed();
                                    } else {
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                        fragmentTransaction.replace(R.id.fragment, new FragmentAllFolders());
                                        fragmentTransaction.commit();
                                    }
                                }
                            }
                            // Refreshes the navigation drawer's adapter, when one is set, after
                            // either back path.
                            if (MusicPreferance.adapterDrawer != null) {
                                MusicPreferance.adapterDrawer.notifyDataSetChanged();
                            }

                            return true;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });


    }

    /**
     * Shows or hides the equalizer on a bound row, depending on whether the row is the playing
     * song and whether it is playing.
     */
    void setSelectedPosition(SongDetail songDetail, LinearLayout song_row, EqualizerView equalizer,ImageView imageSongThm,String imgUrl) {
        // With no song playing, the row's equalizer is left as it was bound before.
        if (MusicPreferance.playingSongDetail == null) {
            return;
        }
        if (songDetail == null) {
            return;
        }

        if (MusicPreferance.playingSongDetail != null && songDetail != null) {
            // Matches by both path and title rather than by object, so songs loaded at different
            // times still match.
            if (MusicPreferance.playingSongDetail.getPath().equals(songDetail.getPath()) && MusicPreferance.playingSongDetail.getTitle().equals(songDetail.getTitle())) {
                // Keeps the RGB and sets alpha to 0x30: 0xFF3F51B5 becomes 0x303F51B5. The result
                // is stored back in the field each time a matching row is bound.
                colorDrawerItemSelected = colorDrawerItemSelected & 0xffffff | (0x30 << 24);

                // While playing, the thumbnail is replaced with empty art so the animated bars
                // show over it; when paused, the bars are hidden and stopped.
                if(isSongPlay) {
                    equalizer.setVisibility(View.VISIBLE);
                    equalizer.animateBars();
                    imageSongThm.setImageResource(R.mipmap.bg_default_album_art_empity);
                } else {
                    equalizer.setVisibility(View.GONE);
                    equalizer.stopBars();
                }
            } else {
                // Rows that are not the playing song always get their equalizer hidden and
                // stopped, which resets recycled views.
                equalizer.setVisibility(View.GONE);
                equalizer.stopBars();
            }
        }
    }
    /**
     * Replaces the new-playlist dialog's positive button listener so the dialog closes only on a
     * non-empty name; position is the row whose song is added.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private int position;

        public CustomListener(Dialog dilog, int position) {
            this.dialog = dilog;
            this.position = position;

        }
        /**
         * Reads the shared input field, which the dialog code sets just before it creates this
         * listener.
         */
        @Override
        public void onClick(View v) {
            String Title = input.getText().toString();
            // An empty name shows an inline error and leaves the dialog open for another try.
            if (Title.length() == 0) {
                input.setError("Playlist Name not valid!");
            } else {
                dialog.dismiss();
                PlayListDetail playListDetail = new PlayListDetail(Title, 0,0);
                // Creates the playlist with the song at the captured position, using the static
                // fragment context.
                MediaController.getInstance().insertPlayList(context,playListDetail,songList.get(position));
                new ToastMessage(getActivity()).message("Play list crated && song add");
            }
        }
    }
}
