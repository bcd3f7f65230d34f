/*
 * Shows the songs of one playlist, chosen by the "playlistID" and "playlistName" arguments, in a
 * list that can be reordered by drag and trimmed by swipe, and lets the user play, queue, share,
 * delete, favourite or set each song as ringtone. onCreateView builds the views and adapter
 * through setupView, attaches an ItemTouchHelper whose drags and swipes come back through the
 * adapter's onItemMove and onItemDismiss, and then calls loadSongs to fill songList from
 * PhoneMediaControl's callback. The fragment and its adapter hold the same songList object, so
 * each change made here is already visible to the adapter when a notify call follows. Playback and
 * queue state live in static fields of MusicPreferance and MediaController, which this fragment
 * reads and changes.
 */
package com.zenlerix.musicplayerapp.fragments;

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
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlerix.musicplayerapp.Home;
import com.zenlerix.musicplayerapp.R;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.phonemidea.MYPlayerUtility;
import com.zenlerix.musicplayerapp.phonemidea.PhoneMediaControl;
import com.zenlerix.musicplayerapp.recyclerviewutils.drag.ItemTouchHelperAdapter;
import com.zenlerix.musicplayerapp.recyclerviewutils.drag.ItemTouchHelperViewHolder;
import com.zenlerix.musicplayerapp.recyclerviewutils.drag.OnStartDragListener;
import com.zenlerix.musicplayerapp.recyclerviewutils.drag.SimpleItemTouchHelperCallback;
import com.zenlerix.musicplayerapp.utility.GoogleAds;
import com.zenlerix.musicplayerapp.utility.PlaylistSongSelectionDialog;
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

public class FragmentPlaylistSongs extends Fragment implements OnStartDragListener {
    private static final String TAG = "FragmentPlaylistSongs" ;
    /**
     * Static, so it outlives any single instance; onDestroy sets it back to null.
     */
    private static Context context;
    private RecyclerView recycler_songslist;
    private Button btnAddNewSongs;
    private SharedPreferences sharedPreferences;
    private RelativeLayout relPLNoDataFound;
    /**
     * Created in setupView; the ItemTouchHelper callback in onCreateView needs it, so setupView
     * must run first.
     */
    private SongListAdaper songListAdaper;
    /**
     * The same list object is handed to the adapter as its arrayList, so it is cleared and
     * refilled in place rather than replaced, which would leave the adapter showing a stale list.
     */
    private ArrayList<SongDetail> songList=new ArrayList<SongDetail>();
    private ToastMessage toastMessage;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Stays 0 when the fragment has no arguments; it is sent as a string to loadMusicList and as
     * an int to the playlist edit calls.
     */
    private int playlistID=0;
    FloatingActionButton fabplaylistsongs;
    TextView txtNewPlayList;
    ImageView imgsmiley;
    Boolean isExpand;
    /**
     * Filled from the theme's colorPrimary in onCreateView; setSelectedPosition later rewrites its
     * alpha byte.
     */
    int colorDrawerItemSelected;
    private static String ActiveActiveScreen="";
    /**
     * Decides whether the playing row shows animated equalizer bars; set by playSongs and by the
     * two MediaController callbacks registered in setupView.
     */
    Boolean isSongPlay=false;
    private String playlistName="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // MediaController holds these callbacks, and this class the context, in static fields;
        // clearing them lets the destroyed fragment and its activity go.
        MediaController.changeSongsInterface = null;
        MediaController.playPushInterface = null;
        context = null;
        super.onDestroy();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist_songs, container, false);
        // Must be assigned before setupView, which builds the ToastMessage from this context.
        context=getActivity();
        setupView(rootView, savedInstanceState);
        ActiveActiveScreen= "media";
        // The callback turns drag and swipe gestures into onItemMove and onItemDismiss calls on
        // the adapter.
        SimpleItemTouchHelperCallback callback=new SimpleItemTouchHelperCallback(songListAdaper);
         mItemTouchHelper = new ItemTouchHelper(callback);
         mItemTouchHelper.attachToRecyclerView(recycler_songslist);
        // Resolves the theme attribute to its colour value so later code can work with the raw
        // ARGB int.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);

        // Runs after the adapter and shared preferences exist, because the load callback notifies
        // the adapter.
        loadSongs();

        // ActiveActiveScreen was set to "media" just above, so this test passes and the back-key
        // listener is installed.
        if (ActiveActiveScreen!="search") {

            // The root view has to be focusable and focused for its OnKeyListener to receive the
            // back key.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener( new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of back is consumed; its key-up and every other key return
                    // false and go on to normal handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                            // Home.isExpand is read on each press, so the choice follows the
                            // activity's current state.
                            isExpand=Home.isExpand;

                            if (isExpand){
                                // While Home reports its panel expanded, the activity's own back
                                // handling runs instead of leaving this screen.
                                getActivity().onBackPressed();

                                songListAdaper.notifyDataSetChanged();

                            }else{
                                // Otherwise the screen is swapped for the folder list, and
                                // "FRAGMENT" is stored as 0 in the "VALUES" preferences.
                                FragmentTransaction fragmentTransaction =getActivity().getSupportFragmentManager().beginTransaction();

                                sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                FragmentAllFolders fragment = new FragmentAllFolders();
                                fragmentTransaction.replace(R.id.fragment, fragment);
                                fragmentTransaction.commit();
                            }


                            return true; }
                        else {
                            return true;
                        }

                    }
                    else
                    {
                        return false;

                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Registers the result callback before starting the load, so the callback is in place when
     * loadMusicList reports back.
     */
    private void loadSongs() {
        PhoneMediaControl phoneMediaControl =PhoneMediaControl.getInstance();
        // The callback is set through a static setter, so only the most recently registered
        // listener receives results.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> arrayList) {
                // Clearing and adding into songList keeps the adapter bound to the same list
                // object.
                songList.clear();
                songList.addAll(arrayList);
                songListAdaper.notifyDataSetChanged();

                // An empty playlist shows the no-data layout; any result with songs hides it
                // again.
                if (arrayList.size()==0){
                    relPLNoDataFound.setVisibility(View.VISIBLE);
                }else{
                    relPLNoDataFound.setVisibility(View.GONE);
                }
            }
        });
        // Asks for this playlist's songs, passing -1 and the playlist ID as a string; the songs
        // arrive later in loadSongsComplete.
        phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongByPlayList, playlistID+"");
    }


    private void setupView(View rootView, Bundle savedInstanceState) {
           // Arguments are optional; without them playlistID stays 0 and playlistName stays empty.
           Bundle bundle=getArguments();
        if (bundle!=null){
            playlistID=bundle.getInt("playlistID",0);
            playlistName = bundle.getString("playlistName", "");
        }

        recycler_songslist=(RecyclerView)rootView.findViewById(R.id.recyclerview_list);
        relPLNoDataFound =(RelativeLayout)rootView.findViewById(R.id.relPLNoDataFound);
        btnAddNewSongs=(Button)rootView.findViewById(R.id.btnAddNewSongs);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());

        recycler_songslist.setLayoutManager(linearLayoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives this fragment as its OnStartDragListener, which routes drag starts
        // back into onStartDrag.
        songListAdaper = new SongListAdaper(getActivity(), songList, this);
        recycler_songslist.setAdapter(songListAdaper);
        toastMessage=new ToastMessage(context);
        fabplaylistsongs=(FloatingActionButton)rootView.findViewById(R.id.fabplaylistsongs);
        txtNewPlayList=(TextView)rootView.findViewById(R.id.txtNewPlayList);
        imgsmiley=   (ImageView)rootView.findViewById(R.id.imgsmiley);

        // Tints the smiley on the empty-playlist layout with the theme's primary colour.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;

        imgsmiley.setColorFilter(color);
        // setImageAlpha exists only above API 15, so older devices use setAlpha to make the image
        // fully opaque.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            imgsmiley.setImageAlpha(255);
        } else {
            imgsmiley.setAlpha(255);
        }

        // When MediaController changes the song, this marks playback active and redraws rows so
        // the equalizer moves to the new song.
        MediaController.setChanegSonginterface(new MediaController.changeSongsInterface() {
            @Override
            public void triggerChaneSongs(SongDetail songDetail) {

                isSongPlay = true;
                songListAdaper.notifyDataSetChanged();

            }
        });
        // Play and pause events set isSongPlay to the reported state, which starts or stops the
        // equalizer on the playing row.
        MediaController.setPlayPushInterface(new MediaController.PlayPushInterface() {
            @Override
            public void triggerPlayPushSongs(Boolean aBoolean) {

                isSongPlay = aBoolean;
                songListAdaper.notifyDataSetChanged();
            }
        });


        fabplaylistsongs.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction();

            // The selection dialog receives the playlist's name and ID so it edits this same
            // playlist.
            PlaylistSongSelectionDialog songsFragment = new PlaylistSongSelectionDialog();
            Bundle bundle=new Bundle();
            bundle.putString("playlistName",playlistName);
            bundle.putInt("playlistID",playlistID);
            songsFragment.setArguments(bundle);
            songsFragment.setOnItemChoose(new PlaylistSongSelectionDialog.OnItemChoose() {
                @Override
                public void onClick(int position) {
                }
                // After the dialog saves, the list is loaded again so newly added songs appear.
                @Override
                public void onSaveChange() {
                    loadSongs();
                }
            });

            songsFragment.show(fm, "fragment_songs_chooser");
        }
    });
    }


    /**
     * Plays the song at position val, or pauses it if it is already playing and not paused. The
     * shuffled queue is cleared and rebuilt from songList first, so shuffle follows this
     * playlist's current order. Example: tapping row 2 while row 2 plays unpaused pauses it;
     * tapping it while paused, or tapping another row, hands the whole songList to MediaController
     * starting at that song.
     */
    void playSongs(int val){


    // Marks "media" as the active fragment in MusicPreferance.
    MusicPreferance.ActiveFragment = "media";
        MusicPreferance.shuffledPlaylist.clear();
        MediaController.shuffleList(songList);

        // val comes from a row click or a removal, so it must be within 0 to songList.size() - 1.
        SongDetail songDetailLocal = songList.get(val);

        ((Home) getActivity()).loadSongsDetails(songDetailLocal);
        if (songDetailLocal != null) {
            if (MediaController.getInstance().isPlayingAudio(songDetailLocal) && !MediaController.getInstance().isAudioPaused()) {
                MediaController.getInstance().pauseAudio(songDetailLocal);
            } else {
                // The full songList becomes the playing list, with songDetailLocal as the song to
                // start from.
                MediaController.getInstance().setPlaylist(songList, songDetailLocal, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);

            }
        }
        // Set whether the call played or paused, so the equalizer is drawn for the selected row.
        isSongPlay = true;

        songListAdaper.notifyDataSetChanged();
        // Other screens that registered a reload listener are told the playing list changed.
        if (MediaController.reloadSongsInterface != null) {
            MediaController.reloadSongsInterface.triggerReloadSongs();
        }

    }

    /**
     * Removes the song at pos from the playlist, from the in-memory list and from the play queue.
     * Matching uses song IDs. Example with three songs: removing the playing song at 1 starts song
     * 2; removing the playing song at 2 starts song 0; with a single song nothing new starts.
     */
    void removeToPL(int pos){

        // when the song being removed is playing, move on to the next one
        if (MusicPreferance.playingSongDetail != null && MusicPreferance.playingSongDetail.getId() == songList.get(pos).getId()) {

            // Playback moves on before the song is removed, while pos still points at the right
            // song.
            if (songList.size() > pos + 1) {
                playSongs(pos + 1);
            } else if (songList.size() > 1) {
                playSongs(0);
            }

        }



        if (songList == null) {
            return;
        }

        // Removes the song from the stored playlist by playlist ID and song ID.
        MediaController.getInstance().removePlayListSong(getActivity(),playlistID,songList.get(pos).getId());
        // songList.remove returns the removed SongDetail, which is then taken out of the play
        // queue as an object.
        MusicPreferance.playlist.remove(songList.remove(pos));
        songListAdaper.notifyItemRemoved(pos);

        // Rebuilds the shuffled queue from the shortened list.
        MusicPreferance.shuffledPlaylist.clear();
        MediaController.shuffleList(songList);
        songListAdaper.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by a row's drag handle through OnStartDragListener; hands the holder to
        // ItemTouchHelper to begin dragging.
        mItemTouchHelper.startDrag(viewHolder);
    }


    /**
     * Binds songList to playlist rows and reports drag moves and swipe dismissals back to the
     * fragment. Every row uses the single VIEW_ITEM type and the SongViewHeader holder.
     */
    class SongListAdaper extends RecyclerView.Adapter<SongListAdaper.MainViewHolder> implements ItemTouchHelperAdapter {

        /**
         * The only view type; getItemViewType returns it for each position, so onCreateViewHolder
         * never reaches its null return.
         */
        private final int VIEW_ITEM = 1;
        private ArrayList<SongDetail> arrayList;
        private Context _context;
        private final OnStartDragListener mDragStartListener;
        final Vibrator vibrator;
        GoogleAds googleAds;

        public SongListAdaper(Context context, ArrayList<SongDetail> list, OnStartDragListener dragListener) {
            this._context = context;
            this.arrayList = list;
            mDragStartListener = dragListener;
            googleAds = new GoogleAds(context);
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        }

        @Override
        public void onItemDismiss(int position) {
            // A swipe removes the song through the same path as the menu's remove entry, then
            // redraws all rows.
            removeToPL(position);
            songListAdaper.notifyDataSetChanged();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {


            int from = arrayList.get(fromPosition).getId();
            int to = arrayList.get(toPosition).getId();

            // The stored playlist order is changed using the two songs' IDs, not their positions.
            MediaController.getInstance().onItemMovePlaylistSongs(getActivity(), from, to);

            Collections.swap(arrayList, fromPosition, toPosition);
            Log.d("ARLIST", "From: " + from + " to: " + to);
            // Returning true tells ItemTouchHelper the move was accepted.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public int getItemCount() {

            // arrayList is the fragment's songList object, so this count matches the list that
            // onBindViewHolder reads.
            return arrayList.size();
        }

        @Override
        public int getItemViewType(int position) {

            return VIEW_ITEM;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_ITEM:
                    return new SongViewHeader(LayoutInflater.from(_context).inflate(R.layout.inflate_allsongsitem_playlist, parent, false));


            }
            return null;
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, final int position) {
            int viewtype = holder.getItemViewType();

            switch (viewtype) {
                case VIEW_ITEM:
                    final SongViewHeader allsongsViewHolder = (SongViewHeader) holder;
                    // Reads from the fragment's songList, which is the same object as arrayList.
                    final SongDetail songDetail = songList.get(position);

                    String duration = "";
                    // A duration string that is not a number leaves duration empty, and the row
                    // then shows only the artist.
                    try {
                        duration = MYPlayerUtility.getAudioDuration(Long.parseLong(songDetail.getDuration()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // A separator is added only when there is a duration, giving for example "3:05
                    // | Artist".
                    duration = (duration.isEmpty() ? "" : duration + " | ");
                    allsongsViewHolder.textViewSongArtisNameAndDuration.setText(duration + songDetail.getArtist());
                    allsongsViewHolder.textViewSongName.setText(songDetail.getTitle());
                    // Album art is asked for through the media content URI built from the song ID
                    // plus "/albumart".
                    final String albumMoedl = "content://media/external/audio/media/" + songDetail.getId() + "/albumart";

                    // The default art is shown while loading and again if the image cannot be
                    // loaded.
                    Picasso.with(getActivity()).load(albumMoedl).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(allsongsViewHolder.imageSongThm);


                    allsongsViewHolder.song_row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getAdapterPosition is used instead of the bound position, since rows
                            // can move by drag after binding.
                            playSongs(allsongsViewHolder.getAdapterPosition());
                        }
                    });




                    // The overflow icon is drawn in grey at full opacity, with the same API split
                    // as the smiley image.
                    allsongsViewHolder.imagemore.setColorFilter(Color.GRAY);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        allsongsViewHolder.imagemore.setImageAlpha(255);
                    } else {
                        allsongsViewHolder.imagemore.setAlpha(255);
                    }

                    // MediaController sets the heart icon's state from the stored favourites for
                    // this song.
                    MediaController.getInstance().checkIsFavorite(_context, songDetail, allsongsViewHolder.img_favourite_single_song);
                    allsongsViewHolder.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The stored value comes from the state before toggling: an unselected
                            // heart stores 1 and becomes selected, a selected heart stores 0 and
                            // becomes unselected.
                            MediaController.getInstance().storeFavoritePlay(_context,songDetail,!view.isSelected()?1:0);
                            view.setSelected(!view.isSelected());
                            if (view.isSelected()) {
                                toastMessage.message("Added to Favorite");
                            }else{
                                toastMessage.message("Removed to Favorite");
                            }
                        }
                    });
                    allsongsViewHolder.imagemore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {


                            try {

                                // The popup is anchored to the tapped icon; menuOnClick shows it
                                // and handles the choice.
                                PopupMenu popupMenu = new PopupMenu(_context, view);

                                popupMenu.getMenuInflater().inflate(R.menu.list_item_option_allsongs_playlist, popupMenu.getMenu());

                                menuOnClick(popupMenu, songDetail, allsongsViewHolder.img_favourite_single_song, allsongsViewHolder.getAdapterPosition());

                            } catch (Exception ex) {

                            }

                        }
                    });

                    // Decides whether this row shows the playing equalizer.
                    setSelectedPosition(songDetail, allsongsViewHolder.song_row, allsongsViewHolder.equalizer, allsongsViewHolder.imageSongThm, albumMoedl);

                    break;


            }
        }


        /**
         * Shows the row menu and runs the chosen action on songDetail; position is the adapter
         * position when the menu was opened, and view is the row's heart icon.
         */
        void menuOnClick(PopupMenu popupMenu, final SongDetail songDetail, final View view, final int position) {
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId())
                    {
                        case R.id.sharesong:

                            // The shared stream is the song's MediaStore content URI, made from
                            // the external audio URI and the song ID.
                            Uri share_uri =Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(songDetail.getId()));
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("audio/*");
                            intent.putExtra(Intent.EXTRA_STREAM, share_uri);
                            startActivity(Intent.createChooser(intent,"Share Sound File"));
                            break;

                        case R.id.setringtone:

                            // Makes sure a Ringtones folder exists on external storage before a
                            // copy of the song is placed there.
                            File file = new File(Environment.getExternalStorageDirectory(),"Ringtones");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            copyFileOrDirectory(songDetail.getPath(), "/storage/emulated/0/Ringtones/");

                            // The MediaStore row built below describes the song's own path, k, not
                            // the copied file.
                            File k = new File(songDetail.getPath());
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, songDetail.getTitle());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                            values.put(MediaStore.Audio.Media.ARTIST, songDetail.getArtist());
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

                            // Any row already registered for this path is deleted first, so the
                            // insert below does not add a second row for the same file.
                            getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                            Uri newUri = getActivity().getContentResolver().insert(uri, values);

                            // The row returned by the insert becomes the device's default
                            // ringtone.
                            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);


                            toastMessage.message("Ringtone Set Succesfully");
                            break;

                        case R.id.deletesong:
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirm delete")
                                    .setMessage("Are you sure you want to delete this file? \n \n " + songDetail.getTitle())
                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The media scanner is given the path before the file
                                            // is deleted.
                                            MediaScannerConnection.scanFile(_context,
                                                    new String[]{songDetail.getPath(), songDetail.getPath()}, null, null);
                                            File mFile = new File(songDetail.getPath());
                                            if (mFile.exists()) {
                                                if (mFile.delete()) {
                                                    System.out.println("file Deleted :" + songDetail.getPath());
                                                } else {
                                                    System.out.println("file not Deleted :" + songDetail.getPath());
                                                }
                                            }

                                            songListAdaper.notifyDataSetChanged();
                                            // Removes the row at the position captured when the
                                            // menu was opened.
                                            songList.remove(position);

                                            // The song is removed from the play queue only when
                                            // the playing song is found in the shuffled queue.
                                            if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                                MusicPreferance.playlist.remove(songDetail);
                                            }
                                            MusicPreferance.isMusicRefresh = true;
                                            MusicPreferance.isRingtoneRefresh = true;

                                            // Storing 0 clears the deleted song from the
                                            // favourites.
                                            MediaController.getInstance().storeFavoritePlay(_context,songDetail,0);

                                            // When the deleted song is the one playing, the
                                            // playlist index is moved back by one before
                                            // playNextSong is called.
                                            if (songDetail == MusicPreferance.playingSongDetail && MediaController.getInstance().getPlayingSongDetail() != null) {

                                                MediaController.currentPlaylistNum--;
                                                MediaController.getInstance().playNextSong();

                                            }

                                             // The cached song and ringtone lists are emptied, and
                                             // the refresh flags set above mark them to be loaded
                                             // again.
                                             MusicPreferance. allMusic.clear();
                                            MusicPreferance.  allRingtone.clear();

                                        }
                                    })
                                    .setNegativeButton("Cancle", null).show();
                            break;

                        case R.id.songdetails:
                            // Builds a details dialog with the song's title, path, artist and
                            // duration.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            AlertDialog dialog;
                            LayoutInflater factory = getActivity().getLayoutInflater();
                            View myView = factory.inflate(R.layout.sonf_detail_alert, null);

                            TextView txtfilename = (TextView) myView.findViewById(R.id.txtfilename);
                            txtfilename.setText(songDetail.getTitle());
                            TextView txtfilelocation = (TextView) myView.findViewById(R.id.txtfilelocation);
                            txtfilelocation.setText(songDetail.getPath());
                            TextView txtfileartist = (TextView) myView.findViewById(R.id.txtfileartist);
                            txtfileartist.setText(songDetail.getArtist());
                            TextView txtfileduration = (TextView) myView.findViewById(R.id.txtfileduration);
                            String timeString1 = "-:--";
                            if (txtfileduration != null) {
                                // The value is split as minutes and seconds, for example 185 gives
                                // "3:05"; 0 shows "-:--".
                                long duration1 = Long.valueOf(songDetail.getDuration());
                                txtfileduration.setText(duration1 != 0 ? String.format("%d:%02d", duration1 / 60, duration1 % 60) : timeString1);
                            }

                            alertDialog.setView(myView);
                            dialog = alertDialog.create();
                            // Touching outside does not close the dialog; the Ok button dismisses
                            // it.
                            dialog.setCanceledOnTouchOutside(false);

                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;

                        // Moves the song to the slot right after the playing song in the play
                        // queue. Example: queue A, B, C, D with B playing, choosing D: s is 3,
                        // removing it gives A, B, C, s1 is 1, and D is inserted at 2, giving A, B,
                        // D, C. If the playing song is not in the queue, s1 is -1 and the song
                        // goes to the front.
                        case R.id.plnext: {

                            int s = MusicPreferance.playlist.indexOf(songList.get(position));
                            if (s == -1) {
                                int s1 = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                                MusicPreferance.playlist.add((s1 + 1), songList.get(position));

                            } else {
                                // Removing first keeps the song from appearing twice, and s1 is
                                // looked up afterwards because the removal can shift the playing
                                // song's index.
                                MusicPreferance.playlist.remove(s);
                                int s1 = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                                MusicPreferance.playlist.add((s1 + 1), songList.get(position));

                            }

                            break;
                        }

                        // Puts the song at the end of the play queue; a song already queued is
                        // taken out of its old slot first, so it appears only once.
                        case R.id.addtoqueue: {
                            int s = MusicPreferance.playlist.indexOf(songList.get(position));
                            if (s == -1) {
                                MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));

                            } else {
                                MusicPreferance.playlist.remove(s);
                                MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));

                            }
                            break;
                        }

                        case R.id.removetoplaylist:
                            // Same removal as a swipe, followed by a short confirmation toast.
                            removeToPL(position);
                            Toast.makeText(_context,"Removed",Toast.LENGTH_SHORT).show();
                            break;


                        case R.id.addtofavourite:
                            // Unlike the heart toggle, this always stores 1 and selects the heart
                            // icon.
                            MediaController.getInstance().storeFavoritePlay(_context,songDetail,1);
                            view.setSelected(true);
                            toastMessage.message("Added to Favorite");
                            break;


                    }

                    // Returning true marks the menu click handled for every item, including ids
                    // without a case.
                    return true;
                }

            });
        }

        /**
         * A row counts as playing when its song's path and title both equal those of
         * MusicPreferance.playingSongDetail. The playing row gets animated equalizer bars and the
         * empty-art image while isSongPlay is true, and hidden bars otherwise; other rows get
         * hidden bars. When nothing is playing the row's views are not changed.
         */
        void setSelectedPosition(SongDetail songDetail, LinearLayout row_linearlayout, EqualizerView equalizer, ImageView imageSongThm, String albumMoedl) {
            if (MusicPreferance.playingSongDetail != null) {
                if (MusicPreferance.playingSongDetail!=null && songDetail!=null) {
                    if (MusicPreferance.playingSongDetail.getPath().equals(songDetail.getPath()) && MusicPreferance.playingSongDetail.getTitle().equals(songDetail.getTitle())) {
                        // Keeps the colour's RGB and sets alpha to 0x30, so 0xFF3F51B5 becomes
                        // 0x303F51B5.
                        colorDrawerItemSelected = (colorDrawerItemSelected & 0x00ffffff) | 0x30000000;
                        if (isSongPlay) {
                            equalizer.setVisibility(View.VISIBLE);
                            equalizer.animateBars();
                            // The thumbnail is replaced with the empty-art image, with the
                            // equalizer shown in its place.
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
        }



        /**
         * Holds the views of one song row and changes the row background while it is dragged.
         */
        public class SongViewHeader extends MainViewHolder implements ItemTouchHelperViewHolder {
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            LinearLayout song_row;
            ImageView imagemore, img_favourite_single_song;
            EqualizerView equalizer;

            public SongViewHeader(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.img_play_song);
                img_favourite_single_song = (ImageView) itemView.findViewById(R.id.img_favourite_single_song);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            }


            @Override
            public void onItemSelected() {
                // Light grey marks the row while ItemTouchHelper is dragging it.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                // 0 is fully transparent, clearing the drag highlight once the gesture ends.
                itemView.setBackgroundColor(0);
            }
        }

        public class SubcategoryViewHolder extends MainViewHolder {

            public SubcategoryViewHolder(View subcategoryViewHolder) {
                super(subcategoryViewHolder);

            }
        }

        /**
         * Common base type that lets the adapter be declared over one holder class.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {

            public MainViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Copies the file srcDir into the folder dstDir under the same name, or for a directory copies
     * each entry into dstDir/<folder name> by recursion. Example: srcDir "/music/a.mp3" and dstDir
     * "/storage/emulated/0/Ringtones/" give "/storage/emulated/0/Ringtones/a.mp3". Exceptions are
     * printed and not thrown.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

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

    /**
     * Copies one file's bytes into destFile with FileChannel.transferFrom, creating missing parent
     * folders and the empty target first. An existing target is overwritten because
     * FileOutputStream opens it for writing from the start.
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
}
