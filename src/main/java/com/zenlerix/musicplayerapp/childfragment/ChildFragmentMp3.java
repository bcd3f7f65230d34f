/*
 * Shows the device's songs grouped into one list row per parent folder, with an optional favorites
 * row at the top. setupView builds the list, then either reuses the shared
 * MusicPreferance.allMusic cache or asks PhoneMediaControl to load every song; both paths end in
 * displayData. displayData filters by extension and duration, counts songs per folder, sorts the
 * folders and hands them to the inner adapter. Pull-to-refresh empties the cache and reloads from
 * scratch. Tapping a row opens that folder's songs in another fragment and saves the list's scroll
 * state in MediaController.lastMp3PlayParcelable, which onViewStateRestored reads back; a long
 * press offers adding the folder as a playlist or deleting its songs.
 */
package com.zenlerix.musicplayerapp.childfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlerix.musicplayerapp.R;
import com.zenlerix.musicplayerapp.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.musicplayerapp.fragments.FragmentFevorite;
import com.zenlerix.musicplayerapp.fragments.FtagmentSongByFolder;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.FolderDetail;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;
import com.zenlerix.musicplayerapp.phonemidea.PhoneMediaControl;
import com.zenlerix.musicplayerapp.utility.DividerItemDecoration;
import com.zenlerix.musicplayerapp.utility.GoogleAds;
import com.zenlerix.musicplayerapp.utility.ToastMessage;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import it.gmariotti.recyclerview.adapter.SlideInBottomAnimatorAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChildFragmentMp3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so the toolbar passed to newInstance is shared by every instance of this fragment
     * rather than held per object.
     */
    public static Toolbar toolbar;
    Context context;
    int colorDrawerItemSelected;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ArrayList<FolderDetail> arrayListFolderDetail;
    private ChildFragmentMp3Adapter childFragmentMp3Adapter;
    /**
     * When true, displayData is working from the cached MusicPreferance.allMusic list and must not
     * append those songs to it again; when false the songs are freshly loaded and each accepted
     * one is added to the cache.
     */
    boolean loadDataFromPrefrence = false;
    RelativeLayout relNoDataFound;
    private JazzyRecyclerViewScrollListener jazzyScrollListener;
    /**
     * Holds the parent directory of each folder row, index for index with arrayListFolderDetail
     * while displayData groups songs, so a path's index finds its FolderDetail.
     */
    ArrayList<String> arrayListPath = new ArrayList<>();

    private static final String TAG = "ChildFragmentMp3";

    /**
     * Keeps no arguments on the fragment; the toolbar only lands in the static field above.
     */
    public static ChildFragmentMp3 newInstance(Toolbar toolbar) {
        ChildFragmentMp3 f = new ChildFragmentMp3();
        ChildFragmentMp3.toolbar = toolbar;
        return f;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the scroll position saved by a row tap before it navigated away, so returning
        // to this list lands on the same spot; skipped when nothing was saved or the view is not
        // yet built.
        if (MediaController.lastMp3PlayParcelable != null && recyclerView != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(MediaController.lastMp3PlayParcelable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.fragmentchild_mp3, container, false);
        this.context = getActivity();
        if (myFragmentView != null) {
            // Uses the inflated view rather than getView(), which is not available until
            // onCreateView returns.
            setupView(myFragmentView, savedInstanceState);
        }
        return myFragmentView;
    }

    private void setupView(View viewFrag, Bundle savedInstanceState) {
        TypedValue typedValuecolorPrimeryDark = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValuecolorPrimeryDark, true);
        // Kept in colorDrawerItemSelected; the same theme color is resolved again below for the
        // refresh spinner and the empty-state image.
        colorDrawerItemSelected = typedValuecolorPrimeryDark.data;
        swipeRefreshLayout = (SwipeRefreshLayout) viewFrag.findViewById(R.id.swipe_refresh_layout);
        relNoDataFound = (RelativeLayout) viewFrag.findViewById(R.id.relNoDataFound);
        ImageView imgNoDataFound = (ImageView) viewFrag.findViewById(R.id.imgsmiley);
        swipeRefreshLayout.setOnRefreshListener(this);
        arrayListFolderDetail = new ArrayList<>();
        childFragmentMp3Adapter = new ChildFragmentMp3Adapter(getActivity(), arrayListFolderDetail);
        recyclerView = (RecyclerView) viewFrag.findViewById(R.id.recyclerview_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        jazzyScrollListener = new JazzyRecyclerViewScrollListener();
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.re_devider));
        // The folder adapter is wrapped in a slide-in animation adapter, so every
        // notifyDataSetChanged on childFragmentMp3Adapter reaches the RecyclerView through this
        // wrapper.
        SlideInBottomAnimatorAdapter adapter = new SlideInBottomAnimatorAdapter(childFragmentMp3Adapter, recyclerView);
        recyclerView.setAdapter(adapter);
        TypedValue typedValuePrimeryDark = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValuePrimeryDark, true);
        int color = typedValuePrimeryDark.data;
        swipeRefreshLayout.setColorSchemeColors(color);
        imgNoDataFound.setColorFilter(color);
        // ICE_CREAM_SANDWICH_MR1 is API 15, so setImageAlpha is used from API 16 on and the older
        // setAlpha below that.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            imgNoDataFound.setImageAlpha(255);
        } else {
            imgNoDataFound.setAlpha(255);
        }

        // Posted to the view's queue so it runs after the layout has been attached, stopping any
        // refresh spinner once the view is on screen.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Set elsewhere (for example after a folder's songs are deleted) to force this screen to
        // drop the cache and load songs again instead of showing stale data.
        if (MusicPreferance.isMusicRefresh) {
            MusicPreferance.allMusic.clear();
            MusicPreferance.isMusicRefresh = false;
        }
        // A non-empty cache means songs were loaded earlier in the app's life, so they are
        // regrouped without querying the media store again.
        if (MusicPreferance.allMusic.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allMusic);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }
    }

    private void hideViews() {
        animateLayout(false);
    }

    private void showViews() {
        animateLayout(true);
    }

    /**
     * Slides ChildFragmentAlbum's static toolbar with a 250 ms animation; when it ends the toolbar
     * is left visible for the up animation and gone for the down one.
     */
    private void animateLayout(final boolean isUpAnimation) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), isUpAnimation ? R.anim.anim_up : R.anim.anim_down);
        animation.setDuration(250);

        ChildFragmentAlbum.toolbar.setAnimation(animation);
        ChildFragmentAlbum.toolbar.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ChildFragmentAlbum.toolbar.clearAnimation();
                ChildFragmentAlbum.toolbar.setVisibility(isUpAnimation ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Asynchronous: the callback registered on the shared PhoneMediaControl instance receives the
     * songs and feeds them to displayData, so the list stays empty until the load completes.
     */
    private void loadAllSongs() {
        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        phoneMediaControl.setPhonemediacontrolinterfaceMP3(new PhoneMediaControl.PhoneMediaControlINterfaceMP3() {
            @Override
            public void loadSongsCompleteMP3(ArrayList<SongDetail> arrayListInfo) {
                displayData(arrayListInfo);
            }
        });
        // The duration setting is multiplied by 1000 and passed as a string, for example a
        // duration of 30 becomes "30000".
        phoneMediaControl.loadMusicListMP3(getActivity(), -1, PhoneMediaControl.SonLoadFor.AllMusic, "" + (MusicPreferance.duration * 1000));
    }

    /**
     * Regroups a flat song list into folder rows and publishes them to the adapter and to
     * MusicPreferance.Mp3folderlist.
     */
    private void displayData(ArrayList<SongDetail> arrayListInfo) {
        // This empty-state check uses the size of the unfiltered input, so a list whose songs are
        // all rejected by the filter below still hides the empty-state view.
        if (arrayListInfo.size() > 0) {
            relNoDataFound.setVisibility(View.GONE);
        } else {
            relNoDataFound.setVisibility(View.VISIBLE);
        }

        arrayListPath.clear();
        arrayListFolderDetail.clear();
        // Stays -1 unless a folder titled "Internal Storage" is found after sorting.
        int internalStorageIndex = -1;
        if (arrayListInfo != null && arrayListInfo.size() > 0) {
            for (int i = 0; i < arrayListInfo.size(); i++) {
                File file = new File(arrayListInfo.get(i).getPath());
                // The folder title is the last path segment of the song's parent directory, for
                // example "/storage/emulated/0/Music/a.mp3" gives the parent
                // "/storage/emulated/0/Music" and the title "Music".
                String path = file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1);
                // A song is kept only if its extension is in the allowed list and its duration
                // string parses to a value above the duration setting; a non-numeric duration
                // would throw NumberFormatException here.
                if (MusicPreferance.fileextensionlist.contains(arrayListInfo.get(i).getExtension()) && MusicPreferance.duration < Integer.parseInt(arrayListInfo.get(i).getDuration())) {
                    if (!loadDataFromPrefrence) {
                        MusicPreferance.allMusic.add(arrayListInfo.get(i));
                    }
                    // The first kept song in a directory creates its row with a count of 1; every
                    // later song in the same directory only raises that count.
                    if (!arrayListPath.contains(file.getParent())) {
                        FolderDetail folderDetail = new FolderDetail(path, file.getParent(), 1);

                        // Songs directly in this directory would otherwise get the title "0"; they
                        // are renamed "Internal Storage", which the sort and swap below rely on.
                        if (file.getParent().equals("/storage/emulated/0")) {
                            folderDetail.setTitle("Internal Storage");
                        }
                        // Only the first character is upper-cased, so "music" becomes "Music" and
                        // sorts among the other capitalized titles.
                        folderDetail.setTitle(capitalizeFirstLetter(folderDetail.getTitle()));
                        arrayListFolderDetail.add(folderDetail);
                        arrayListPath.add(file.getParent());
                    } else if (arrayListPath.contains(file.getParent())) {
                        // Valid because arrayListPath and arrayListFolderDetail are filled in the
                        // same order and are not reordered until the loop has finished.
                        int index = arrayListPath.indexOf(file.getParent());
                        FolderDetail fldrDtl = arrayListFolderDetail.get(index);
                        fldrDtl.setNumberOfSongs(fldrDtl.getNumberOfSongs() + 1);
                        arrayListFolderDetail.set(index, fldrDtl);
                    }
                }
            }
            // Sorts by title with String.compareTo, which is case-sensitive; after this the two
            // lists no longer line up by index, but arrayListPath is not read again.
            Collections.sort(arrayListFolderDetail, new Comparator<FolderDetail>() {
                @Override
                public int compare(FolderDetail o1, FolderDetail o2) {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });

            for (int i = 0; i < arrayListFolderDetail.size(); i++) {
                if (arrayListFolderDetail.get(i).getTitle().equals("Internal Storage")) {
                    internalStorageIndex = i;
                    break;
                }
            }
            // Swap the "Internal Storage" folder with the last one
            if (internalStorageIndex >= 0) {
                try {
                    FolderDetail lastFolder = arrayListFolderDetail.get(arrayListFolderDetail.size() - 1);
                    arrayListFolderDetail.set(arrayListFolderDetail.size() - 1, arrayListFolderDetail.get(internalStorageIndex));
                    arrayListFolderDetail.set(internalStorageIndex, lastFolder);
                } catch (Exception e) {
                }
            }
        }
        // Publishes the grouped folders to a shared static list so other screens can read the same
        // folders without regrouping.
        MusicPreferance.Mp3folderlist.clear();
        MusicPreferance.Mp3folderlist.addAll(arrayListFolderDetail);

        // The favorite header is only set here; onRefresh resets it before reloading so the
        // count is recomputed.
        int getFavCount = FavoritePlayTableHelper.getInstance(context).checkExistIsFavorite("mp3");
        if (getFavCount > 0) {
            // The header is a synthetic FolderDetail titled "Favorite" whose count is the number
            // of favorite entries stored for "mp3"; setting it makes the adapter report one extra
            // row at position 0.
            childFragmentMp3Adapter.setHeaderFolder(new FolderDetail("Favorite", "path", getFavCount));
        }
        childFragmentMp3Adapter.notifyDataSetChanged();
    }

    /**
     * Jumps to the first row without animation.
     */
    public void resetView() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // Emptying the cache first means the size check below always takes the loadAllSongs
        // branch, so a pull always reloads from the media store.
        MusicPreferance.allMusic.clear();
        loadDataFromPrefrence = true;
        swipeRefreshLayout.setRefreshing(false);
        // Removes the favorites row so displayData recomputes the favorite count after the reload
        // and only re-adds the row if it is still above zero.
        childFragmentMp3Adapter.resetHeaderFolder();
        if (MusicPreferance.allMusic.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allMusic);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }
    }

    /**
     * Null and empty strings are returned unchanged; otherwise only the first character changes
     * case.
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    /**
     * Deletes a directory tree depth-first and returns false at the first entry that cannot be
     * deleted, leaving whatever was already removed gone. A missing directory counts as success
     * (true); null or a plain file returns false.
     */
    public static boolean removeDirectory(File directory) {
        if (directory == null)
            return false;
        if (!directory.exists())
            return true;
        if (!directory.isDirectory())
            return false;

        String[] list = directory.list();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File entry = new File(directory, list[i]);
                if (entry.isDirectory()) {
                    if (!removeDirectory(entry))
                        return false;
                } else {
                    if (!entry.delete())
                        return false;
                }
            }
        }
        return directory.delete();
    }

    private void setAnimation(View viewToAnimate, int position) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
            viewToAnimate.startAnimation(animation);
    }

    /**
     * Deletes children before the directory itself, since a directory can only be deleted once
     * empty; the boolean results of delete are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Shows the folder rows, optionally preceded by a favorites row; fixedHeadersize is 0 or 1 and
     * shifts every folder row down by that amount.
     */
    public class ChildFragmentMp3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context context;
        private ArrayList<FolderDetail> folderList;
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_HEADER = 1;
        /**
         * Together with headerDetail and fixedHeadersize, this is set only by setHeaderFolder and
         * cleared only by resetHeaderFolder, so the three always change together.
         */
        private Boolean isFavouriteHeader = false;
        private FolderDetail headerDetail = null;
        private int fixedHeadersize = 0;
        GoogleAds googleAds;

        public ChildFragmentMp3Adapter(Context ctx, ArrayList<FolderDetail> listFolder) {
            context = ctx;
            // Keeps the fragment's own list, not a copy, so changes displayData makes to
            // arrayListFolderDetail show up here after notifyDataSetChanged.
            folderList = listFolder;
            googleAds = new GoogleAds(context);
        }

        public void setHeaderFolder(FolderDetail folderDetail) {
            headerDetail = folderDetail;
            fixedHeadersize = 1;
            isFavouriteHeader = true;
        }

        public void resetHeaderFolder() {
            headerDetail = null;
            fixedHeadersize = 0;
            isFavouriteHeader = false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // TYPE_ITEM produces the folder row and TYPE_HEADER the favorite header row; both use
            // the same layout.
            if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs1, parent, false);
                return new FolderViewHeader(v);
            } else if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs1, parent, false);
                return new FavouriteFolderViewHeader(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FolderViewHeader) {
                // Subtracts the header offset, for example with a favorites row and three folders
                // there are four positions and position 2 shows folderList index 1.
                final FolderDetail folder = folderList.get(position - fixedHeadersize);
                final FolderViewHeader folderViewHeader = (FolderViewHeader) holder;
                folderViewHeader.txtFolderPath.setText("" + folder.getNumberOfSongs() + " Songs");
                folderViewHeader.txtFolderTitle.setText(folder.getTitle());
                // Highlights the row in white with the play icon only when the currently playing
                // folder has this row's path and playback was started from the mp3 screen.
                if (folder != null && MusicPreferance.playingFolderDetail != null) {
                    if (MusicPreferance.playingFolderDetail.getPath().equals(folder.getPath()) && MusicPreferance.ActiveFragment.equals("mp3")) {
                        folderViewHeader.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_white_1000));
                        folderViewHeader.txtFolderPath.setTextColor(getResources().getColor(R.color.md_white_1000));
                        folderViewHeader.imgplay.setVisibility(View.VISIBLE);
                    } else {
                        folderViewHeader.txtFolderTitle.setTextColor(getResources().getColor(R.color.sad__white));
                        folderViewHeader.txtFolderPath.setTextColor(getResources().getColor(R.color.sad__white));
                        folderViewHeader.imgplay.setVisibility(View.GONE);
                    }
                }

                folderViewHeader.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                        FtagmentSongByFolder mFrag = FtagmentSongByFolder.newInstance(null, folder, "mp3", getActivity());
                        t.replace(R.id.fragment, mFrag);
                        t.commit();
                        // Saved after the transaction is committed so onViewStateRestored can
                        // scroll back to this row when the user returns.
                        MediaController.lastMp3PlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                    }
                });

                folderViewHeader.LLmain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        TypedValue typedValuecolorPrimeryDark = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValuecolorPrimeryDark, true);
                        final int color = typedValuecolorPrimeryDark.data;

                        // Index 0 turns the folder into a playlist and index 1 deletes its songs
                        // after confirmation; the switch below matches these positions.
                        final CharSequence[] items = {"Add to playlist", "Delete Folder"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Make your selection");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
                                        // Each option registers its own callback on the shared
                                        // PhoneMediaControl instance before loading, so the result
                                        // reaches whichever action was chosen last.
                                        phoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                            @Override
                                            public void loadSongsComplete(ArrayList<SongDetail> MusicList) {
                                                if (MusicList == null || MusicList.size() < 0) {
                                                    return;
                                                }
                                                // The playlist takes the folder's title and receives
                                                // every song loaded from that folder's path.
                                                MediaController.getInstance().insertPlayListFolder(getActivity(), convertfoldertoppfolder(folder), MusicList);
                                            }
                                        });
                                        phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folder.getPath());
                                        new ToastMessage(context).message("Play list crated && song add");
                                        break;
                                    case 1:
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage("Do you really want to delete this Folder?");
                                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
                                                phoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                                    @Override
                                                    public void loadSongsComplete(ArrayList<SongDetail> MusicList) {
                                                        if (MusicList == null || MusicList.size() < 0) {
                                                            return;
                                                        }
                                                        // After deletion, the refresh flags and cleared
                                                        // caches make the next setupView of this and the
                                                        // ringtone screen reload songs instead of showing
                                                        // the deleted ones.
                                                        MediaController.getInstance().deleteFile(getActivity(), MusicList);
                                                        MusicPreferance.isMusicRefresh = true;
                                                        MusicPreferance.isRingtoneRefresh = true;
                                                        MusicPreferance.allMusic.clear();
                                                        MusicPreferance.allRingtone.clear();
                                                    }
                                                });
                                                phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folder.getPath());
                                            }
                                        });
                                        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                        // Buttons are looked up only after show() because an
                                        // AlertDialog creates them when it is shown; both are
                                        // tinted with the theme's primary color.
                                        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        if (nbutton != null) {
                                            nbutton.setTextColor(color);
                                        }
                                        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        if (pbutton != null) {
                                            pbutton.setTextColor(color);
                                        }
                                        break;
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return false;
                    }
                });
                folderViewHeader.imgfolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                        FtagmentSongByFolder mFrag = FtagmentSongByFolder.newInstance(null, folder, "mp3", getActivity());
                        t.replace(R.id.fragment, mFrag);
                        t.commit();
                        // Unlike the row click, this path also attaches a "Folder" argument set to
                        // 0 to the opened fragment.
                        Bundle bundle = new Bundle();
                        bundle.putInt("Folder", 0);
                        mFrag.setArguments(bundle);
                        MediaController.lastMp3PlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                    }
                });
            } else if (holder instanceof FavouriteFolderViewHeader) {
                FavouriteFolderViewHeader favouriteFolderViewHeader = (FavouriteFolderViewHeader) holder;
                // Title and count are filled only when a header has been set; otherwise the
                // recycled view keeps its previous text.
                if (headerDetail != null) {
                    favouriteFolderViewHeader.txtFolderTitle.setText(headerDetail.getTitle());
                    favouriteFolderViewHeader.txtFolderPath.setText("" + headerDetail.getNumberOfSongs() + " Songs");
                }
                favouriteFolderViewHeader.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                        // Opens the favorites screen and renames the activity title to "Favorite",
                        // passing a "Favourite" argument set to 0.
                        FragmentFevorite mFrag = new FragmentFevorite();
                        t.replace(R.id.fragment, mFrag);
                        t.commit();
                        getActivity().setTitle("Favorite");
                        Bundle bundle = new Bundle();
                        bundle.putInt("Favourite", 0);
                        mFrag.setArguments(bundle);
                    }
                });

                // The play icon shows on this row only when playback is running from favorites
                // that were opened from the mp3 screen.
                if (MusicPreferance.ActiveFragment.equals("fav") && MusicPreferance.FevoriteFragment.equals("mp3")) {
                    favouriteFolderViewHeader.imgplay.setVisibility(View.VISIBLE);
                } else {
                    favouriteFolderViewHeader.imgplay.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be the favorites row, and only while a header is set; every
            // other position, and position 0 without a header, is a folder row.
            if (isPositionHeader(position)) {
                if (isFavouriteHeader) {
                    return TYPE_HEADER;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public int getItemCount() {
            // Adds one for the favorites row when it is set, for example 5 folders with a header
            // gives 6.
            return folderList.size() + fixedHeadersize;
        }

        public class FavouriteFolderViewHeader extends RecyclerView.ViewHolder {

            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder, imgplay;

            public FavouriteFolderViewHeader(View view) {
                super(view);
                txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                imgplay = (ImageView) view.findViewById(R.id.imgplay);
            }
        }

        public class FolderViewHeader extends RecyclerView.ViewHolder {
            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder, imgplay;

            public FolderViewHeader(View view) {
                super(view);
                txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                imgplay = (ImageView) view.findViewById(R.id.imgplay);

            }
        }

        /**
         * Builds a playlist record named after the folder, for use when the folder's songs are
         * inserted as a playlist.
         */
        PlayListDetail convertfoldertoppfolder(FolderDetail folder) {
            PlayListDetail playListDetail = new PlayListDetail(folder.getTitle(), 0, 0);
            return playListDetail;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }
    }

}
