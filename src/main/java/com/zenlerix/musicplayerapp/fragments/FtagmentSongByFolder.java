/*
 * Lists the audio files of one folder, filtered by a screen mode of "mp3", "ringtone" or "search",
 * and lets the user play them, reorder the queue, manage playlists and favorites, share or delete
 * a file, or set it as a phone, notification or alarm sound. newInstance puts the folder, an
 * optional song to start and the mode in static fields. onCreateView builds the list and calls
 * loadAllSongs, which registers a PhoneMediaControl callback that fills songList, starts the
 * folder load and registers MediaController callbacks that refresh the rows. The adapter sends row
 * taps to playSongs and option menus to menuOnClick.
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
import android.util.TypedValue;
import android.view.KeyEvent;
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
import android.widget.TextView;

import com.zenlerix.musicplayerapp.Home;
import com.zenlerix.musicplayerapp.R;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.FolderDetail;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.phonemidea.MYPlayerUtility;
import com.zenlerix.musicplayerapp.phonemidea.PhoneMediaControl;
import com.zenlerix.musicplayerapp.slidinguppanelhelper.SlidingUpPanelLayout;
import com.zenlerix.musicplayerapp.uicomponent.CircleImageView;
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

/**
 * One fragment shows one folder. Its state is split between static fields, which newInstance
 * writes and every instance shares, and instance fields owned by the view it builds. Static fields
 * survive between instances, so the last newInstance call decides the folder and mode for all of
 * them.
 */
public class FtagmentSongByFolder extends Fragment {
    /**
     * Holds the screen mode, one of "mp3", "ringtone" or "search". It is static, so the load
     * callback, playSongs and the key listener all read the value from the latest newInstance
     * call. The adapter keeps its own copy, taken when it is built.
     */
    private static String ActiveActiveScreen="";
    private ImageView img_Favorite;
    private RecyclerView recycler_songslist;
    /**
     * Static context from newInstance. It is used for the theme color, the toast helper and the
     * shuffle-state lookup, so it must be set before onCreateView runs.
     */
    private static Context context;
    /**
     * Folder whose files are listed. loadAllSongs does nothing when it is null, but onCreateView
     * calls getTitle on it, so a null folder throws there.
     */
    private static FolderDetail folderDetail;
    /**
     * Optional song to start or pause once the folder has loaded. When it is null, the load
     * callback falls back to isFirstSongPlay or to only refreshing the rows.
     */
    private static SongDetail songDetail;
    private static  final  int PERIOD=2000;
    private SharedPreferences sharedPreferences;
    private SlidingUpPanelLayout mLayout;
    private JazzyRecyclerViewScrollListener jazzyScrollListener;
    private AllSongsListAdapter mAllSongsListAdapter;
    private long lastPressedTime;
    /**
     * The same list object is handed to the adapter in setupInitialViews. Adding to it here and
     * then calling notifyDataSetChanged is what makes the rows appear, and every position the
     * adapter and menus use indexes into this list.
     */
    private ArrayList<SongDetail> songList=new ArrayList<SongDetail>();
    ToastMessage toastMessage;
    /**
     * Packed ARGB color resolved from the theme's colorPrimary in onCreateView.
     * setSelectedPosition rewrites its alpha byte.
     */
    int colorDrawerItemSelected;
    /**
     * Copied from Home.isExpand on each back press to choose between handing back to the activity
     * and returning to the folder list.
     */
    Boolean isExpand ;

    /**
     * Writes the static fields through the new instance, so the values are shared with any other
     * instance of this fragment. Nothing is put into the fragment's arguments here; onCreateView
     * reads the "Folder" key only from arguments that the caller sets.
     */
    public static FtagmentSongByFolder newInstance(SongDetail songDetail,FolderDetail folderDetail,String ActiveActiveScreen,Context context)
    {
        FtagmentSongByFolder fragment = new FtagmentSongByFolder();
        fragment.context=context;
        fragment.folderDetail=folderDetail;
        fragment.ActiveActiveScreen=ActiveActiveScreen;
        fragment.songDetail=songDetail;
        return fragment;
    }

    public FtagmentSongByFolder() {

    }

    /**
     * Clears the two MediaController callbacks that loadAllSongs registers. They hold this
     * fragment's adapter, so without this, song changes after the view is gone would still try to
     * refresh its rows.
     */
    @Override
    public void onDestroy() {
        MediaController.changeSongsInterface=null;
        MediaController.playPushInterface=null;
        super.onDestroy();
    }

    /**
     * isFirstSongPlay makes the load callback start the first song when no song was passed in.
     * isSongPlay tells setSelectedPosition whether the current song's row shows the animated
     * equalizer or a stopped one.
     */
    Boolean isFirstSongPlay=false;
    Boolean isSongPlay=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_allsongs_bymuisc, container, false);
        jazzyScrollListener = new JazzyRecyclerViewScrollListener();
        // setupInitialViews must run before loadAllSongs, because the load callback and playSongs
        // both call notifyDataSetChanged on the adapter that it creates.
        setupInitialViews(view);
        loadAllSongs();
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, typedValue.data holds the final color value instead of a
        // reference to another attribute.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;
        Bundle bundle = getArguments();
        if(bundle!=null)
        {
            // A bundle without the "Folder" key yields the default 0, so any non-null arguments
            // lacking the key also set isFirstSongPlay. This flag is only read later, inside the
            // load callback.
            int index=bundle.getInt("Folder",0);
            if(index==0)
            {
                isFirstSongPlay=true;
            }

        }
        // Private preferences file "VALUES". On back, this fragment writes 0 under the key
        // "FRAGMENT" before showing the folder list.
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        getActivity().setTitle(folderDetail.getTitle());

        // The back-key handling is attached only outside the search mode. The root view must be
        // focusable in touch mode and focused, or it would not receive key events at all.
        if(ActiveActiveScreen!="search") {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of BACK is handled and consumed by returning true. Any
                    // other key returns false, so it reaches the normal handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // When Home reports the panel expanded, the press goes to the activity
                            // and the rows are refreshed. Otherwise this fragment is replaced by
                            // FragmentAllFolders in R.id.fragment, and 0 is stored under
                            // "FRAGMENT".
                            isExpand = Home.isExpand;
                            if (isExpand) {
                                getActivity().onBackPressed();
                                mAllSongsListAdapter.notifyDataSetChanged();
                            } else {
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                fragmentTransaction.replace(R.id.fragment, new FragmentAllFolders());
                                fragmentTransaction.commit();

                            }
                            return true;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    return view;
    }
    /**
     * Builds a vertical list with the default item animator. The adapter receives the very
     * songList object the load callback fills, and the toast helper is built from the static
     * context.
     */
    private void setupInitialViews(View view) {
        recycler_songslist = (RecyclerView) view.findViewById(R.id.recycler_allSongs);
        RecyclerView.LayoutManager verticalLayoutManagaer = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(verticalLayoutManagaer);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        mAllSongsListAdapter = new AllSongsListAdapter(getActivity(), songList,ActiveActiveScreen);

        recycler_songslist.setAdapter(mAllSongsListAdapter);
        toastMessage=new ToastMessage(context);
    }
    /**
     * Returns early when no folder is set. In that case none of the three callbacks are
     * registered, so the rows would not react to playback changes.
     */
    private void loadAllSongs() {

        if (folderDetail == null) {
            return;
        }
        try {
                 // The callback is registered before loadMusicList is called so the result of that
                 // load reaches it.
                 PhoneMediaControl.getInstance().setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                    @Override
                    public void loadSongsComplete(ArrayList<SongDetail> songDetails) {
                        if (songDetails == null || songDetails.size() < 0) {
                            return;
                        }
                        for (int i = 0; i < songDetails.size(); i++) {
                            SongDetail mDetail = songDetails.get(i);
                            // A file belongs to the folder only if its parent path equals the
                            // folder path exactly. For example, "/sdcard/Music/a.mp3" has the
                            // parent "/sdcard/Music", which matches a folder path of
                            // "/sdcard/Music" but not "/sdcard/Music/".
                            String mDetailPath = new File(mDetail.getPath()).getParent();
                            Boolean isLoad = false;
                            if (ActiveActiveScreen == "mp3") {
                                // The music screen keeps files longer than
                                // MusicPreferance.duration and the ringtone screen keeps shorter
                                // ones, so a file exactly at that duration appears on neither.
                                // Integer.parseInt throws on a blank or non-numeric duration.
                                isLoad = mDetailPath.equals(folderDetail.getPath()) && MusicPreferance.fileextensionlist.contains(mDetail.getExtension()) && MusicPreferance.duration < Integer.parseInt(mDetail.getDuration());
                            }
                            if (ActiveActiveScreen == "ringtone") {
                                isLoad = mDetailPath.equals(folderDetail.getPath()) && MusicPreferance.fileextensionlist.contains(mDetail.getExtension()) && MusicPreferance.duration > Integer.parseInt(mDetail.getDuration());
                            }
                            // In search mode a file is kept by folder and extension alone,
                            // whatever its duration.
                            if (ActiveActiveScreen == "search") {
                                isLoad = mDetailPath.equals(folderDetail.getPath()) && MusicPreferance.fileextensionlist.contains(mDetail.getExtension());
                            }
                            // Matching files are appended to songList, which is not cleared first,
                            // so each delivery of results adds to what is already listed.
                            if (isLoad) {
                                songList.add(mDetail);
                            }
                        }

                        // A song was passed in, so its index is looked up by equal title and path,
                        // and the first match wins. A song with the same title in another folder
                        // does not match.
                        if (songDetail != null && folderDetail != null) {
                            int indexPlayer=-1;

                            for (int k = 0; k < songList.size(); k++) {
                                SongDetail detail=songList.get(k);
                                if (detail.getTitle().equals(songDetail.getTitle())&& detail.getPath().equals(songDetail.getPath()))
                                {
                                    indexPlayer=k;break;
                                }
                            }

                            // Not found: both the play queue and the shuffled queue are emptied
                            // and nothing is started. Found: the same steps as playSongs are
                            // taken, but without its bounds check and without triggering the
                            // reload listener.
                            if (indexPlayer == -1) {
                                MusicPreferance.playlist.clear();
                                MusicPreferance.shuffledPlaylist.clear();
                            } else {
                                MusicPreferance.ActiveFragment = ActiveActiveScreen;
                                MusicPreferance.playingFolderDetail = folderDetail;
                                MusicPreferance.shuffledPlaylist.clear();
                                // Shuffle state 2 shuffles MediaController's list of all songs;
                                // any other state shuffles only this folder's songs.
                                // shuffledPlaylist is cleared first in both cases.
                                if (MusicPreferance.getShuffelState(FtagmentSongByFolder.context) == 2) {
                                    MediaController.getInstance().shuffleList(MediaController.getInstance().getAllSuffleList());
                                } else {
                                    MediaController.getInstance().shuffleList(songList);
                                }
                                SongDetail mSongDetail = songList.get(indexPlayer);
                                ((Home) getActivity()).loadSongsDetails(mSongDetail);
                                if (mSongDetail != null) {
                                    // Tapping the song that is already playing and not paused
                                    // pauses it. Any other case makes this folder the playlist,
                                    // starting from that song.
                                    if (MediaController.getInstance().isPlayingAudio(mSongDetail) && !MediaController.getInstance().isAudioPaused()) {
                                        MediaController.getInstance().pauseAudio(mSongDetail);
                                    } else {
                                        MediaController.getInstance().setPlaylist(songList, mSongDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                                    }
                                }
                                isSongPlay=true;
                            }
                           // Runs after both the found and the not-found outcomes, so the rows are
                           // redrawn with the updated isSongPlay.
                           mAllSongsListAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // No song was passed in. With isFirstSongPlay set, playSongs(0) starts
                            // the first file; on an empty folder its bounds check skips playback,
                            // but the playing-folder fields and shuffle are still reset.
                            if(isFirstSongPlay)
                            {
                                playSongs(0);
                            }
                            else
                            {
                                // Otherwise nothing is started. The current song's row animates
                                // only if playback is not paused.
                                if(!MediaController.getInstance().isAudioPaused())
                                {
                                    isSongPlay=true;
                                }
                                mAllSongsListAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });

                PhoneMediaControl.getInstance().loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folderDetail.getPath());



        } catch (Exception e) {
        }
            // On every song change, the rows are marked as playing and redrawn so the equalizer
            // moves to the new current song.
            MediaController.getInstance().setChanegSonginterface(new MediaController.changeSongsInterface() {
                @Override
                public void triggerChaneSongs(SongDetail mSongDetail) {
                    {
                        isSongPlay=true;
                        mAllSongsListAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Play and pause events copy their flag into the outer isSongPlay; the qualified this
            // is needed because the parameter has the same name. The rows are then redrawn to
            // start or stop the equalizer.
            MediaController.getInstance().setPlayPushInterface(new MediaController.PlayPushInterface() {
                @Override
                public void triggerPlayPushSongs(Boolean isSongPlay) {
                    {
                        FtagmentSongByFolder.this.isSongPlay=isSongPlay;
                        mAllSongsListAdapter.notifyDataSetChanged();
                    }
                }
            });

    }

    /**
     * Copies src into dstDir under its own name, recursing into directories. For example,
     * "/a/song.mp3" with "/x/" becomes "/x/song.mp3", and a directory "/a/b" holding "c.mp3"
     * becomes "/x/b/c.mp3". Any failure, including a directory whose list() returns null, is
     * printed and dropped.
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
     * Creates missing parent directories and the target file, then copies the source in one
     * channel transfer. FileOutputStream truncates an existing target, so it is overwritten. Both
     * channels are closed in finally, and I/O errors go to the caller.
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
     * Plays the slide_in_up animation on the given view. The position argument plays no part in
     * it.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
           Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            viewToAnimate.startAnimation(animation);
    }
    /**
     * Inner class, so it reads the fragment's songList, toastMessage and menu helpers directly.
     * One mode string picks the row layout for the whole list.
     */
    public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MainViewHolder>
    {
       /**
        * Row for the music mode. The options icon is the view with id btn_next_song and the
        * favorite toggle is btn_play; both are bound here and used in onBindViewHolder.
        */
       public class MP3ViewHeader extends MainViewHolder
        {
            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            CircleImageView imageSongThm;
            ImageView imagemore;
            ImageView imgringtone;
            EqualizerView equalizer;
            ImageView img_favourite_single_song;
            public MP3ViewHeader(View view) {
                super(view);
                song_row=(LinearLayout)view.findViewById(R.id.inflate_allsong_row);
                textViewSongName=(TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration=(TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm =(CircleImageView)view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore=(ImageView) view.findViewById(R.id.btn_next_song);
                equalizer= (EqualizerView) view.findViewById(R.id.equalizer_view);
                img_favourite_single_song=(ImageView)view.findViewById(R.id.btn_play);
            }
        }
        /**
         * Row for the ringtone mode. imgringtone opens the sound-type dialog that onBindViewHolder
         * attaches last; the favorite view is not looked up.
         */
        public class RingtoneViewHeader extends MainViewHolder
        {
            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            CircleImageView imageSongThm;
            ImageView imagemore;
            ImageView imgringtone,img_favourite_single_song;
            EqualizerView equalizer;
            public RingtoneViewHeader(View view) {
                super(view);
                song_row=(LinearLayout)view.findViewById(R.id.inflate_allsong_row);
                textViewSongName=(TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration=(TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm =(CircleImageView)view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore=(ImageView) view.findViewById(R.id.img_play_song);
                imgringtone=(ImageView)view.findViewById(R.id.imgplay);

                equalizer= (EqualizerView) view.findViewById(R.id.equalizer_view);
            }
        }
        /**
         * Row for the search mode. It has no favorite or ringtone view, and onBindViewHolder
         * attaches only a row tap to it.
         */
        public class SearchViewHeader extends MainViewHolder
        {
            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            CircleImageView imageSongThm;
            ImageView imagemore;
            ImageView imgringtone,img_favourite_single_song;
            EqualizerView equalizer;
            public SearchViewHeader(View view) {
                super(view);
                song_row=(LinearLayout)view.findViewById(R.id.inflate_allsong_row);
                textViewSongName=(TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration=(TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm =(CircleImageView)view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore=(ImageView) view.findViewById(R.id.img_play_song);

                equalizer= (EqualizerView) view.findViewById(R.id.equalizer_view);
            }
        }
        /**
         * Common base, so onCreateViewHolder can return any of the three row types and
         * onBindViewHolder can cast by view type.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder
        {
            public MainViewHolder(View view) {
                super(view);
            }
        }

        /**
         * These values must match what getItemViewType returns and the cases in
         * onCreateViewHolder.
         */
        private final int VIEW_TYPE_MP3=0,VIEW_TYPE_RINGTONE=1,VIEW_TYPE_SEARCH=2;
        /**
         * Copied once in the constructor. It keeps that value even if a later newInstance call
         * changes the fragment's static mode.
         */
        private String ActiveActiveScreen="";
        private Context context;
        /**
         * Used only for the item count. Binding reads the fragment's songList, which is the same
         * object in setupInitialViews, so the count and the bound rows agree.
         */
        private ArrayList<SongDetail> songsList;
        private LayoutInflater layoutInflater;
        GoogleAds googleAds;
        public AllSongsListAdapter(Context context, ArrayList<SongDetail>songsList,String ActiveActiveScreen) {
            this.context = context;
            this.songsList = songsList;
            this.ActiveActiveScreen=ActiveActiveScreen;
            // Shared ad helper. caclulateIntersialAds is called on each row tap before the song is
            // played.
            googleAds=new GoogleAds(context);
            layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType only yields the three known types, so the null at the end is reached
            // only by an unknown type.
            switch (viewType)
            {
                case VIEW_TYPE_MP3:
                    return new MP3ViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem, parent, false));
                case VIEW_TYPE_RINGTONE:
                    return new RingtoneViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allringtoneitem, parent, false));
                case VIEW_TYPE_SEARCH:
                    return new SearchViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_search,parent, false));
            }

            return null;
        }

        /**
         * Each of the three branches fills the duration and artist line, the title and the album
         * art, and then attaches its handlers. Ringtone rows also get the sound-type dialog in the
         * block after the branches. Every handler captures position at bind time.
         */
        @Override
        public void onBindViewHolder(MainViewHolder holder, final int position) {

            if(holder.getItemViewType()==VIEW_TYPE_MP3)
            {
                final MP3ViewHeader holder_mp3=(MP3ViewHeader)holder;
                final SongDetail mDetail = songList.get(position);
                // A duration that is not a number leaves the text empty, and the line then shows
                // only the artist. A numeric duration becomes the formatted text followed by " | "
                // and the artist.
                String audioDuration="";
                try {
                    audioDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                holder_mp3.textViewSongArtisNameAndDuration.setText((audioDuration.isEmpty() ? "" : (audioDuration + " | ")) + mDetail.getArtist());
                holder_mp3.textViewSongName.setText(mDetail.getTitle());
                // Album art is loaded from the media store's albumart path for this song id.
                // Picasso shows the default art while it loads and if it fails.
                String myUri = "content://media/external/audio/media/" + mDetail.getId()+"/albumart";
                Picasso.with(getActivity()).load(myUri).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(holder_mp3.imageSongThm);
                holder_mp3.imagemore.setColorFilter(Color.GRAY);
                // setImageAlpha exists only above API 15, so older releases use setAlpha(int).
                // Both make the icon fully opaque with 255.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    holder_mp3.imagemore.setImageAlpha(255);
                else
                    holder_mp3.imagemore.setAlpha(255);
                MediaController.getInstance().checkIsFavorite(context,mDetail,holder_mp3.img_favourite_single_song);
                // The stored value follows the view's current selected state: a selected heart
                // stores 0 and becomes unselected with "Removed", and an unselected one stores 1
                // and becomes selected with "Added". The selected state must therefore match the
                // stored favorite before a tap.
                holder_mp3.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            MediaController.getInstance().storeFavoritePlay(context,mDetail,v.isSelected()?0:1);
                            v.setSelected(!v.isSelected());
                            if(v.isSelected())
                            {
                                toastMessage.message("Added to Favorite");
                            }else {
                                toastMessage.message("Removed to Favorite");
                            }

                    }
                });
                holder_mp3.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            PopupMenu popup = new PopupMenu(context, view);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.list_item_option_allsongs, popup.getMenu());
                            // The favorite view is passed so the menu's add-to-favorite action can
                            // mark that heart selected. Errors while building the menu are
                            // dropped.
                            menuOnClick(popup, mDetail, holder_mp3.img_favourite_single_song,position);
                        } catch (Exception e) {
                        }
                    }
                });
                // Playing a song and then redrawing the rows moves the equalizer to this row.
                holder_mp3.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        playSongs(position);
                        notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail,holder_mp3.song_row,holder_mp3.equalizer,holder_mp3.imageSongThm,myUri);
            }
            else if (holder.getItemViewType()==VIEW_TYPE_RINGTONE)
            {
                final RingtoneViewHeader holder_ringtone=(RingtoneViewHeader)holder;
                final SongDetail mDetail=songList.get(position);
                String audioDuration="";
                try {
                        audioDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                holder_ringtone.textViewSongArtisNameAndDuration.setText((audioDuration.isEmpty() ? "" : (audioDuration + " | ")) + mDetail.getArtist());
                holder_ringtone.textViewSongName.setText(mDetail.getTitle());
                String myUri = "content://media/external/audio/media/" + mDetail.getId()+"/albumart";
                Picasso.with(getActivity()).load(myUri).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(holder_ringtone.imageSongThm);
                holder_ringtone.imagemore.setColorFilter(Color.GRAY);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    holder_ringtone.imagemore.setImageAlpha( 255);
                else
                    holder_ringtone.imagemore.setAlpha( 255);

                holder_ringtone.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            PopupMenu popup = new PopupMenu(context, view);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.list_item_option_ringtone, popup.getMenu());
                            // Ringtone rows pass the options icon itself, so add-to-favorite from
                            // this menu selects that icon instead of a heart.
                            menuOnClick(popup, mDetail, view,position);
                        } catch (Exception e) {
                        }
                    }
                });
                holder_ringtone.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        playSongs(position);
                        notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail,holder_ringtone.song_row,holder_ringtone.equalizer,holder_ringtone.imageSongThm,myUri);
            }
            else if (holder.getItemViewType()==VIEW_TYPE_SEARCH)
            {

                final SearchViewHeader holder_Search=(SearchViewHeader)holder;
                final SongDetail mDetail=songList.get(position);
                String audioDuration="";
                try {
                    audioDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                holder_Search.textViewSongArtisNameAndDuration.setText((audioDuration.isEmpty() ? "" : (audioDuration + " | ")) + mDetail.getArtist());
                holder_Search.textViewSongName.setText(mDetail.getTitle());
                String myUri = "content://media/external/audio/media/" + mDetail.getId()+"/albumart";
                Picasso.with(getActivity()).load(myUri).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(holder_Search.imageSongThm);
                holder_Search.imagemore.setColorFilter(Color.GRAY);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    holder_Search.imagemore.setImageAlpha( 255);
                else
                    holder_Search.imagemore.setAlpha( 255);
                holder_Search.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        playSongs(position);
                        notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail,holder_Search.song_row,holder_Search.equalizer,holder_Search.imageSongThm,myUri);
            }
           // Runs after the main branch. Only ringtone rows have imgringtone, so the sound-type
           // dialog is attached here.
           if(holder.getItemViewType()==VIEW_TYPE_RINGTONE)
            {
                final RingtoneViewHeader holder_ringtone=(RingtoneViewHeader)holder;
                final SongDetail mDetail = songList.get(position);
                holder_ringtone.imgringtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes sure a "Ringtones" directory exists under external storage before
                        // the file is copied there.
                        File myDir = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }
                        // The order of these labels fixes the meaning of the positions 0, 1 and 2
                        // checked in the item click handler.
                        final String ringtone_option[]={"Phone","Notification","Alarm"};
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View layout = inflater.inflate(R.layout.custom_ringtone, null);
                        builder.setView(layout);
                        builder.setTitle("Set Ringtone for");
                        // The positive button is labelled "Cancel" and just dismisses the dialog.
                        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // show() returns the dialog so that choosing an item can dismiss it. The
                        // list inside the custom layout is set up afterwards.
                        final AlertDialog listDialog = builder.show();
                        ListView listView = (ListView) layout.findViewById(R.id.listView1);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Here position is the chosen option, which shadows the adapter's
                                // row position. Position 0 copies the file to the Ringtones
                                // directory, registers the original path (not the copy) in the
                                // media store as a ringtone, and makes it the default phone
                                // ringtone.
                                if (position == 0) {
                                    listDialog.dismiss();
                                    copyFileOrDirectory(mDetail.getPath(),"/storage/emulated/0/Ringtones/");
                                    File k = new File(mDetail.getPath());
                                    ContentValues content = new ContentValues();
                                    content.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    content.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    content.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    content.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    content.put(MediaStore.Audio.Media.IS_MUSIC, true);
                                    //Insert it into the database
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    // The old media store row for the same path is deleted first,
                                    // so the path ends up with one row carrying the new flags. The
                                    // URI returned by insert is the one set as the default.
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, content);
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                    toastMessage.message("Phone Ringtone Set Succesfully");

                                }
                                // Same steps as position 0, with only IS_NOTIFICATION set and
                                // TYPE_NOTIFICATION as the default slot.
                                if (position == 1) {
                                    listDialog.dismiss();
                                    copyFileOrDirectory(mDetail.getPath(),"/storage/emulated/0/Ringtones/");
                                    File k = new File(mDetail.getPath());
                                    ContentValues content = new ContentValues();
                                    content.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    content.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    content.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                    content.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    content.put(MediaStore.Audio.Media.IS_MUSIC, true);
                                    //Insert it into the database
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, content);
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, newUri);
                                    toastMessage.message("Notification Ringtone Set Succesfully");

                                }
                                // Same steps again, with only IS_ALARM set and TYPE_ALARM as the
                                // default slot.
                                if (position == 2) {
                                    listDialog.dismiss();
                                    copyFileOrDirectory(mDetail.getPath(),"/storage/emulated/0/Ringtones/");
                                    File k = new File(mDetail.getPath());
                                    ContentValues content = new ContentValues();
                                    content.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    content.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    content.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    content.put(MediaStore.Audio.Media.IS_ALARM, true);
                                    content.put(MediaStore.Audio.Media.IS_MUSIC, true);
                                    //Insert it into the database
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, content);
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, newUri);
                                    toastMessage.message("Alarm Ringtone Set Succesfully");
                                }
                            }
                        });
                        // Shows the three labels as plain text rows, in the order the item handler
                        // expects.
                        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, ringtone_option));
                    }
                });
            }

        }
        @Override
        public int getItemCount() {
            // Counts the shared list, so rows removed by the delete action change the count after
            // the next notify.
            return songsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The mode alone decides the type, so every row in one list uses the same layout. Any
            // mode other than "mp3" or "ringtone" falls back to the search layout.
            if(ActiveActiveScreen=="mp3")
            {
                return VIEW_TYPE_MP3;
            }
            else if(ActiveActiveScreen=="ringtone")
            {
                return VIEW_TYPE_RINGTONE;
            }
            return VIEW_TYPE_SEARCH;
        }
    }
    /**
     * Shows the popup and then handles its actions. position indexes songList, so it must still
     * be valid when the item is clicked.
     */
    void menuOnClick(PopupMenu popup, final SongDetail mDetail, final View view,final int position)
    {
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sharesong:
                        // Shares the song's media-store content Uri, which the receiving app can open.
                        Uri path = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(mDetail.getId()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.putExtra(Intent.EXTRA_STREAM, path);
                        startActivity(Intent.createChooser(share, "Share Sound File"));
                        break;
                    // Same steps as option 0 of the ringtone dialog, reached from the popup menu:
                    // copy, register the original path as a ringtone, and make it the default
                    // phone ringtone.
                    case R.id.setringtone:
                        File myDir = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }
                        copyFileOrDirectory(mDetail.getPath(),"/storage/emulated/0/Ringtones/");
                        File k = new File(mDetail.getPath());
                        ContentValues content = new ContentValues();
                        content.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                        content.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        content.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                        content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        content.put(MediaStore.Audio.Media.IS_ALARM, false);
                        content.put(MediaStore.Audio.Media.IS_MUSIC, true);
                        //Insert it into the database
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                        getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                        Uri newUri = getActivity().getContentResolver().insert(uri, content);
                        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                        toastMessage.message("Ringtone Set Succesfully");
                        break;
                    // Asks for confirmation, and all the work happens in the Delete handler.
                    // Errors while building the dialog are dropped; "Cancle" closes it with no
                    // action.
                    case R.id.deletesong:
                        try
                        {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirm delete")
                                    .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int whichButton)
                                        {
                                            MediaScannerConnection.scanFile(context,new String[] { mDetail.getPath(), mDetail.getPath() }, null, null);
                                            File fileDelete = new File(mDetail.getPath());
                                            // The result of delete is only printed. The list and
                                            // queue updates below run whether or not the file was
                                            // removed.
                                            if (fileDelete.exists() == true)
                                            {
                                                boolean deleted = fileDelete.delete();
                                                if(deleted)
                                                {
                                                    System.out.println("file Deleted :" + mDetail.getPath());
                                                }else
                                                {
                                                    System.out.println("file not Deleted :" + mDetail.getPath());
                                                }
                                            }
                                            // Notifies before removing the row.
                                            mAllSongsListAdapter.notifyDataSetChanged();
                                            // The size check keeps remove from throwing when
                                            // position is past the end of the list.
                                            if(songList.size()>position) {
                                                songList.remove(position);
                                            }
                                            // Only checks that the playing song is in the shuffled
                                            // queue, then removes this song from
                                            // MusicPreferance.playlist.
                                            if(MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail)>=0)
                                            {
                                                MusicPreferance.playlist.remove(mDetail);
                                            }
                                            // Sets the refresh flags and clears both cached lists
                                            // so that other screens load again, and stores 0 so
                                            // the song is no longer a favorite.
                                            MusicPreferance.isMusicRefresh=true;
                                            MusicPreferance.isRingtoneRefresh=true;
                                            MediaController.getInstance().storeFavoritePlay(context,mDetail,0);
                                            // This is an object identity test, so it holds only
                                            // when the deleted entry is the very instance that is
                                            // playing and MediaController reports a playing song.
                                            // currentPlaylistNum is decremented before
                                            // playNextSong is called.
                                            if(mDetail==MusicPreferance.playingSongDetail&& MediaController.getInstance().getPlayingSongDetail()!=null)
                                            {
                                                MediaController.currentPlaylistNum--;
                                                MediaController.getInstance().playNextSong();
                                            }
                                            MusicPreferance.allMusic.clear();
                                            MusicPreferance.allRingtone.clear();
                                        }
                                    }).setNegativeButton("Cancle",null).show();
                        }

                        catch (Exception e)
                        {

                        }

                        break;
                    // Shows title, path, artist and duration in a dialog. The duration is split as
                    // duration/60 and duration%60: 215 shows "3:35", and 0 shows "-:--". A
                    // non-numeric duration throws from Long.valueOf, since this path does not
                    // catch it.
                    case R.id.songdetails:
                    {
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater=getActivity().getLayoutInflater();
                        View dialogg = inflater.inflate(R.layout.sonf_detail_alert, null);
                        alertbox.setView(dialogg);
                        TextView txtfilenamr=(TextView)dialogg.findViewById(R.id.txtfilename);
                        TextView txtfilelocation=(TextView)dialogg.findViewById(R.id.txtfilelocation);
                        TextView txtfileartist=(TextView)dialogg.findViewById(R.id.txtfileartist);
                        TextView txtfileduration=(TextView)dialogg.findViewById(R.id.txtfileduration);
                        txtfilenamr.setText(mDetail.getTitle());
                        txtfilelocation.setText(mDetail.getPath());
                        txtfileartist.setText(mDetail.getArtist());
                        if(txtfileduration != null) {
                            long duration = Long.valueOf(mDetail.getDuration());
                            String songTime = (duration != 0) ? String.format("%d:%02d", duration / 60, duration % 60) : "-:--";

                            txtfileduration.setText(songTime);
                        }

                        final AlertDialog dialog = alertbox.create();
                        // Taps outside do not close the dialog; the Ok button does.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    }
                    // Moves the song to just after the playing one. With [A,B,C,D] playing B and
                    // the song D, D is removed, B is found at 1 and D goes to 2, giving [A,B,D,C].
                    // If the playing song is not in the queue, indexOf gives -1 and the song goes
                    // to the front.
                    case R.id.plnext:
                        int indexPlayNext=MusicPreferance.playlist.indexOf(songList.get(position));
                        if(indexPlayNext==-1)
                        {
                           int playingindex= MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                        MusicPreferance.playlist.add(playingindex+1,songList.get(position));
                        }
                        else
                        {
                            MusicPreferance.playlist.remove(indexPlayNext);
                            int playingindex= MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                            MusicPreferance.playlist.add(playingindex+1,songList.get(position));
                        }
                        break;
                    // Moves the song to the end, or appends it if absent. With [A,B,C] and the
                    // song B, the result is [A,C,B].
                    case R.id.addtoqueue:

                        int indexAddtoqueue=MusicPreferance.playlist.indexOf(songList.get(position));
                        if(indexAddtoqueue==-1)
                        {
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(),songList.get(position));
                        }
                        else
                        {
                            MusicPreferance.playlist.remove(indexAddtoqueue);
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(),songList.get(position));
                        }
                        break;
                    // Builds the choices with "Create new playlist" at index 0 followed by the
                    // stored playlists. The index the user picks therefore maps directly into
                    // folderDetails.
                    case R.id.addtoplaylist:
                     final ArrayList<PlayListDetail> folderDetails=new  ArrayList<PlayListDetail>();
                        PlayListDetail featuredplayist=new PlayListDetail("Create new playlist",0,0);
                        folderDetails.add(featuredplayist);
                        ArrayList<PlayListDetail> mplayListDetails=PlaylistFolderPlayTableHelper.getInstance(context).getPlayList();
                          folderDetails.addAll(mplayListDetails);
                          CharSequence[] lstCharSequence=new CharSequence[folderDetails.size()];

                        for(int j=0;j<folderDetails.size();j++)
                        {
                            PlayListDetail detail=folderDetails.get(j);
                            lstCharSequence[j]=detail.getTitle();
                        }
                        AlertDialog.Builder builderMultiple = new AlertDialog.Builder(context);
                        builderMultiple.setTitle("Make your selection");
                        // add a list
                        builderMultiple.setItems(lstCharSequence, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 opens the name dialog. Its EditText goes into the shared
                                // input field, which CustomListener later reads.
                                if(which==0)
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("");
                                    LayoutInflater inflater = LayoutInflater.from(getContext());
                                    View layout = inflater.inflate(R.layout.dialog_text_input,
                                            (ViewGroup) getView(), false);

                                    input = (EditText) layout.findViewById(R.id.input);
                                    builder.setView(layout);
                                    // positive button
                                    builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String name = input.getText().toString();
                                            if (name.length() == 0) {
                                                input.setError("Playlist Name not valid!");
                                                toastMessage.message("Playlist Name not valid!");
                                            } else {
                                                dialog.dismiss();
                                                PlayListDetail mPlayListDetail=new PlayListDetail(name, 0, 0);
                                        MediaController.getInstance().insertPlayList(context, mPlayListDetail, songList.get(position));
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
                                    AlertDialog dialogPlayList = builder.create();
                                    dialogPlayList.setCanceledOnTouchOutside(true);
                                    dialogPlayList.show();
                                    // The dialog's buttons take the theme's colorPrimary, resolved
                                    // again here from the activity's theme.
                                    TypedValue typedValue = new TypedValue();
                                    getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                                    final int colorDrawerItemSelected = typedValue.data;
                                    Button nbutton = dialogPlayList.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    if (nbutton != null) {
                                        nbutton.setTextColor(colorDrawerItemSelected);
                                    }
                                    Button pbutton = dialogPlayList.getButton(DialogInterface.BUTTON_POSITIVE);
                                    // After show, the positive button's click listener is replaced
                                    // by CustomListener. It keeps the dialog open on an empty name
                                    // instead of letting the button close it.
                                    pbutton.setOnClickListener(new CustomListener(dialogPlayList, position));
                                    if (pbutton != null) {
                                        pbutton.setTextColor(colorDrawerItemSelected);
                                    }
                                }
                                else {
                                    // Any other index is a stored playlist, and the song is added
                                    // to it by that playlist's id.
                                    PlayListDetail detail = folderDetails.get(which);
                                    MediaController.getInstance().addPlayListSong(context, songList.get(position), detail.getId(), 0);
                                    new ToastMessage(context).message("song add");
                                }
                            }
                        });
                        AlertDialog alertDialog = builderMultiple.create();
                        alertDialog.show();
                        break;
                    // Same name dialog as above, reached straight from the menu. Here the input is
                    // also limited to plain text.
                    case R.id.createnewplaylist:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("");
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        View layout = inflater.inflate(R.layout.dialog_text_input,
                                (ViewGroup) getView(), false);

                        input = (EditText) layout.findViewById(R.id.input);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder.setView(layout);
                        // positive button
                        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String name = input.getText().toString();
                                if (input.getText().toString().length() == 0) {
                                    input.setError("Playlist Name not valid!");
                                    toastMessage.message("Playlist Name not valid!");
                                }
                                else {
                                    dialog.dismiss();
                                    PlayListDetail mPlayListDetail=new PlayListDetail(name, 0, 0);
                                    MediaController.getInstance().insertPlayList(context, mPlayListDetail, songList.get(position));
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
                        // The dialog must be shown before getButton returns its buttons, so the
                        // color and listener changes come after show().
                        final AlertDialog dialogplaylist = builder.create();
                        dialogplaylist.setCanceledOnTouchOutside(true);
                       dialogplaylist.show();

                        TypedValue typedValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        final int colorDrawerItemSelected = typedValue.data;
                        Button nbutton = dialogplaylist.getButton(DialogInterface.BUTTON_NEGATIVE);
                        if (nbutton != null) {
                            nbutton.setTextColor(colorDrawerItemSelected);
                        }
                        Button pbutton = dialogplaylist.getButton(DialogInterface.BUTTON_POSITIVE);
                        // As above, CustomListener replaces the button's own click handling.
                        pbutton.setOnClickListener(new CustomListener(dialogplaylist,position));
                        if (pbutton != null) {
                            pbutton.setTextColor(colorDrawerItemSelected);
                        }
                        break;
                    // Stores the song as a favorite and marks the passed view selected. In music
                    // rows that view is the heart; in ringtone rows it is the options icon.
                    case R.id.addtofavourite:
                        MediaController.getInstance().storeFavoritePlay(context,mDetail,1);
                        view.setSelected(true);
                        toastMessage.message("Added to Favorite");

                        break;
                }

                // Every item, known or not, is reported as handled.
                return true;
            }


        });
    }
    /**
     * Shared by both name dialogs. It holds the field of whichever dialog was built last, and
     * CustomListener reads from it.
     */
    EditText input;
    /**
     * Click handler for a name dialog's Create button. An empty name leaves the dialog open with
     * an error on the field. Otherwise it closes the dialog and creates the playlist holding the
     * song at the given position in songList.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;private  int position;
        public CustomListener(Dialog dialog,int position) {
            this.dialog = dialog;
            this.position=position;
        }
        @Override
        public void onClick(View v) {
                String name = input.getText().toString();
                if (name.length() == 0) {
                    input.setError("Playlist Name not valid!");
                } else {
                    dialog.dismiss();
                    PlayListDetail mPlayListDetail=new PlayListDetail(name, 0, 0);
                    MediaController.getInstance().insertPlayList(context, mPlayListDetail, songList.get(position));
                    new ToastMessage(context).message("Play list crated && song add");
                }
        }
    }
    /**
     * Makes this folder the playing source and starts, or pauses, the song at position. The
     * shuffle is rebuilt before the bounds check, so an out-of-range position still resets
     * shuffledPlaylist without playing anything.
     */
    void playSongs(int position)
    {
        MusicPreferance.ActiveFragment = ActiveActiveScreen;
        MusicPreferance.playingFolderDetail = folderDetail;
        MusicPreferance.shuffledPlaylist.clear();
        if (MusicPreferance.getShuffelState(FtagmentSongByFolder.context) == 2) {
            MediaController.getInstance().shuffleList(MediaController.getInstance().getAllSuffleList());
        } else {
            MediaController.getInstance().shuffleList(songList);
        }
        // The null check comes after shuffleList has already been handed songList.
        if(songList!=null && songList.size()>position) {
            SongDetail mSongDetail = songList.get(position);
            ((Home) getActivity()).loadSongsDetails(mSongDetail);
            if (mSongDetail != null) {
                if (MediaController.getInstance().isPlayingAudio(mSongDetail) && !MediaController.getInstance().isAudioPaused()) {
                    MediaController.getInstance().pauseAudio(mSongDetail);
                } else {
                    MediaController.getInstance().setPlaylist(songList, mSongDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                }
            }
            // The reload listener is optional, so it is called only when something has registered
            // it.
            if(MediaController.reloadSongsInterface!=null)
            {

                MediaController.reloadSongsInterface.triggerReloadSongs();
            }

            isSongPlay=true;
            mAllSongsListAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Shows the animated equalizer on the row of the current song while audio plays, and hides it
     * otherwise. A row matches only when both path and title are equal. When either the current
     * song or the row song is missing, the equalizer is left as it was, which a recycled view may carry
     * over.
     */
    void setSelectedPosition(SongDetail mDetail,LinearLayout song_row, EqualizerView equalizer,ImageView imageSongThm,String thumb)
    {
        if(MusicPreferance.playingSongDetail!=null && mDetail!=null) {
            if (MusicPreferance.playingSongDetail.getPath().equals(mDetail.getPath()) && MusicPreferance.playingSongDetail.getTitle().equals(mDetail.getTitle())) {
                // Keeps the RGB bits and sets the alpha byte to 0x30. For example, 0xFF3F51B5
                // becomes 0x303F51B5. Repeated calls give the same value because the old alpha is
                // masked off first.
                colorDrawerItemSelected = (colorDrawerItemSelected & 0x00FFFFFF) | 0x30000000;
                if (isSongPlay) {
                    equalizer.setVisibility(View.VISIBLE);
                    equalizer.animateBars();
                    // While the bars animate, the row's album art is replaced with the empty art
                    // resource.
                    imageSongThm.setImageResource(R.mipmap.bg_default_album_art_empity);
                } else {
                    // The current song's row shows stopped, hidden bars whenever isSongPlay is
                    // false, for example after a pause event.
                    equalizer.setVisibility(View.GONE);
                    equalizer.stopBars();
                }
            }
            else {
                // Rows of other songs hide and stop their bars, which resets a recycled view that
                // last showed the current song.
                equalizer.setVisibility(View.GONE);
                equalizer.stopBars();
            }
        }
    }
}
