/*
 * Lists ringtone files grouped by the folder that holds them, in a swipe-to-refresh RecyclerView
 * with an optional favourites row at the top. When the view is built, setupView either takes the
 * song list from the shared MusicPreferance.allRingtone cache or asks PhoneMediaControl to load it
 * through a callback. Both paths end in displayData, which fills the FolderDetail list that the
 * inner adapter also holds. Tapping a row replaces the activity's fragment container and saves the
 * list's scroll state in MediaController.lastRingtonePlayParcelable, which onViewStateRestored
 * applies when this fragment's view is rebuilt. Static fields on MusicPreferance carry caches and
 * refresh flags between this fragment and other screens.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenlerix.musicplayerapp.utility.GoogleAds;
import com.zenlerix.musicplayerapp.utility.ToastMessage;
import com.twotoasters.jazzylistview.effects.SlideInEffect;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChildFragmentRingtone extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * One FolderDetail per folder. The adapter is given this same list object, so displayData
     * changes what the adapter shows by clearing and refilling the list in place, never by
     * replacing it.
     */
    private ArrayList<FolderDetail> arrayListFolderDetail;
    private static final String TAG = ChildFragmentRingtone.class.getSimpleName();
    private JazzyRecyclerViewScrollListener jazzyScrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Resolved from the theme's colorPrimary in onCreateView. The adapter uses it to highlight the
     * folder that is playing and the favourites row.
     */
    int colorDrawerItemSelected;
    private Context context;
    private ChildFragmentRingtoneAdapter childFragmentRingtoneAdapter;
    /**
     * True when displayData is fed from the shared cache. In that case it must not append the
     * songs to MusicPreferance.allRingtone again, or the cache would hold duplicates.
     */
    boolean loadDataFromPrefrence = false;
    /**
     * Parent paths seen while grouping, kept at the same indices as arrayListFolderDetail so that
     * indexOf on a path finds its folder. This pairing holds only during the grouping loop,
     * because the later sort reorders only the folder list.
     */
    ArrayList<String> arrayListPath = new ArrayList<>();
    private RecyclerView recyclerView;
    RelativeLayout relNoDataFound;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The parcelable is static and is written when a folder row is opened. Returning to this
        // list therefore puts it back at the scroll position the user left. recyclerView already
        // exists here because onCreateView runs before this callback.
        if (MediaController.lastRingtonePlayParcelable != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(MediaController.lastRingtonePlayParcelable);
        }
    }

    /**
     * The context is kept by this instance; onCreateView sets it again from the hosting activity,
     * which a fragment restored by the system without this call also has.
     */
    public static ChildFragmentRingtone newInstance(int sectionNumber, Context con) {
        // sectionNumber is not stored; only the context is kept.
        ChildFragmentRingtone fragment = new ChildFragmentRingtone();
        fragment.context = con;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentchild_mp3, container, false);
        // The context is replaced with the hosting activity here, so a fragment the system
        // recreates without newInstance still has one before setupView and the theme lookup below
        // use it.
        context = getActivity();
        setupView(view, savedInstanceState);

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;
        return view;
    }

    /**
     * Order matters here. The adapter and layout manager are attached before the data is loaded,
     * because displayData notifies the adapter when it finishes.
     */
    private void setupView(View view, final Bundle savedInstanceState) {
        arrayListFolderDetail = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        relNoDataFound = (RelativeLayout) view.findViewById(R.id.relNoDataFound);
        ImageView imgSmiley = (ImageView) view.findViewById(R.id.imgsmiley);

        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter gets arrayListFolderDetail itself rather than a copy, so later clears and
        // adds in displayData show up after notifyDataSetChanged.
        childFragmentRingtoneAdapter = new ChildFragmentRingtoneAdapter(getActivity(), arrayListFolderDetail);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        jazzyScrollListener = new JazzyRecyclerViewScrollListener();
        recyclerView.setAdapter(childFragmentRingtoneAdapter);
        recyclerView.addOnScrollListener(jazzyScrollListener);
        jazzyScrollListener.setTransitionEffect(new SlideInEffect());

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        swipeRefreshLayout.setColorSchemeColors(color);
        imgSmiley.setColorFilter(color);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            imgSmiley.setImageAlpha(255);
        else
            imgSmiley.setAlpha(255);

        // Posted so that it runs after the layout has been laid out, which keeps the refresh
        // spinner hidden when the screen opens.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // A pending refresh flag, set for example after a folder is deleted, empties the shared
        // allMusic cache and is consumed here.
        if (MusicPreferance.isMusicRefresh) {
            MusicPreferance.allMusic.clear();
            MusicPreferance.isMusicRefresh = false;
        }

        // A non-empty cache is shown directly with the flag set, so displayData does not add the
        // cached songs to the cache a second time. An empty cache starts an asynchronous load
        // whose callback fills it.
        if (MusicPreferance.allRingtone.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allRingtone);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }
    }

    private void loadAllSongs() {
        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        // The listener is set through a static setter, so only the listener registered last
        // receives loadSongsComplete. The playlist and delete actions in the adapter register
        // their own listeners the same way.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songList) {
                displayData(songList);
            }
        });
        // The duration setting is multiplied by 1000 and passed as a string; a setting of 30 is
        // sent as "30000".
        phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.AllRingtons, MusicPreferance.duration * 1000 + "");
    }

    /**
     * Groups the ringtone files by parent directory into one FolderDetail per folder, counting
     * files per folder. Only files whose extension is in MusicPreferance.fileextensionlist are
     * counted. With an empty list the no-data view is shown and the emptied adapter is refreshed.
     */
    private void displayData(ArrayList<SongDetail> arrayListInfo) {
        // The no-data view is switched on from the raw list size before filtering, so a list whose
        // files all fail the extension check still hides it.
        if (arrayListInfo.size() > 0) {
            relNoDataFound.setVisibility(View.GONE);
        } else {
            relNoDataFound.setVisibility(View.VISIBLE);
        }

        // Both lists are cleared first, so a repeated call, for example after a refresh, rebuilds
        // the grouping from scratch instead of adding to old counts.
        arrayListPath.clear();
        arrayListFolderDetail.clear();
        if (arrayListInfo != null && arrayListInfo.size() > 0) {
            int internalStorageIndex = -1;
            for (int i = 0; i < arrayListInfo.size(); i++) {
                File file = new File(arrayListInfo.get(i).getPath());

                // The folder name is the last segment of the parent path;
                // "/storage/emulated/0/Ringtones/a.mp3" gives the parent
                // "/storage/emulated/0/Ringtones" and the name "Ringtones".
                String parent_folder_name = file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1);
                // Files whose extension is not listed are skipped entirely: they are neither
                // cached nor counted.
                if (MusicPreferance.fileextensionlist.contains(arrayListInfo.get(i).getExtension())) {
                    if (!loadDataFromPrefrence) {
                        MusicPreferance.allRingtone.add(arrayListInfo.get(i));
                    }
                    // The first file from a folder creates its entry with a count of 1, and each
                    // later file from the same parent increments that count. Three files in
                    // Ringtones and one in Notifications give two entries, with counts 3 and 1.
                    if (!arrayListPath.contains(file.getParent())) {
                        FolderDetail folderDetail = new FolderDetail(parent_folder_name, file.getParent(), 1);
                        // The storage root gets a fixed display title instead of its last path
                        // segment, "0".
                        if (file.getParent().equals("/storage/emulated/0"))
                            folderDetail.setTitle("Internal Storage");

                        folderDetail.setTitle(capitalizeFirstLetter(folderDetail.getTitle()));

                        arrayListFolderDetail.add(folderDetail);
                        arrayListPath.add(file.getParent());
                    } else {
                        int index = arrayListPath.indexOf(file.getParent());
                        FolderDetail folderDetail = arrayListFolderDetail.get(index);
                        folderDetail.setNumberOfSongs(folderDetail.getNumberOfSongs() + 1);
                        arrayListFolderDetail.set(index, folderDetail);
                    }
                }
            }

            // Titles are compared with String.compareTo after capitalising, so the comparison is
            // case-sensitive on the rest of each title.
            Collections.sort(arrayListFolderDetail, new Comparator<FolderDetail>() {
                @Override
                public int compare(FolderDetail lhs, FolderDetail rhs) {
                    return capitalizeFirstLetter(lhs.getTitle()).
                            compareTo(capitalizeFirstLetter(rhs.getTitle()));
                }
            });

            // Finds the first folder titled "Internal Storage" after sorting, so it can be moved
            // to the end.
            for (int i = 0; i < arrayListFolderDetail.size(); i++) {
                if (arrayListFolderDetail.get(i).getTitle().equals("Internal Storage")) {
                    internalStorageIndex = i;
                    break;
                }
            }

            // Swap the "Internal Storage" folder with the last one
            if (internalStorageIndex >= 0) {
                try {
                    FolderDetail temp = arrayListFolderDetail.get(arrayListFolderDetail.size() - 1);
                    arrayListFolderDetail.set(arrayListFolderDetail.size() - 1, arrayListFolderDetail.get(internalStorageIndex));
                    arrayListFolderDetail.set(internalStorageIndex, temp);
                } catch (Exception e) {
                }
            }

            // Publishes the grouped folders through a shared static list for other screens to
            // read.
            MusicPreferance.ringtonefolderlist.clear();
            MusicPreferance.ringtonefolderlist.addAll(arrayListFolderDetail);

            // The favourites row is added only when the favourites table reports at least one
            // "ringtone" entry. This method never removes an existing row; onRefresh clears it
            // with resetHeaderFolder before reloading.
            int count = FavoritePlayTableHelper.getInstance(context).checkExistIsFavorite("ringtone");
            if (count > 0)
                childFragmentRingtoneAdapter.setHeaderFolder(new FolderDetail("Favorite", "path", count));
        }
        // Runs even when the input is empty, so the adapter redraws from the cleared list.
        childFragmentRingtoneAdapter.notifyDataSetChanged();
    }

    public void resetView() {
        // Jumps straight to the first row, without animation.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // The cache is emptied first, so the check below always takes the else branch. A pull
        // therefore always reloads through PhoneMediaControl and refills the cache from the new
        // results.
        MusicPreferance.allRingtone.clear();
        loadDataFromPrefrence = true;
        swipeRefreshLayout.setRefreshing(false);
        // The favourites row is dropped before reloading, so it comes back only if displayData
        // counts favourites again.
        childFragmentRingtoneAdapter.resetHeaderFolder();
        if (MusicPreferance.allRingtone.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allRingtone);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }
    }

    /**
     * Rows are laid out as an optional favourites row at position 0, followed by the folders. With
     * a favourites row, position p shows folderList[p - 1]; with 3 folders, getItemCount returns 4
     * and position 2 shows folderList[1].
     */
    public class ChildFragmentRingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FolderDetail> folderList;
        /**
         * TYPE_HEADER marks the favourite header row and TYPE_ITEM an ordinary folder row.
         */
        private static final int TYPE_ITEM = 0;  // Declaring Variable to Understand which View is being worked on
        private static final int TYPE_HEADER = 1;
        private Boolean isFavouriteHeader = false;
        /**
         * Either 0 or 1. It is both the number of extra rows and the offset subtracted from an
         * adapter position to index folderList.
         */
        private int fixedHeadersize = 0;
        private FolderDetail headerDetail = null;
        Context context;
        /**
         * Each tap that opens another screen first calls into this helper.
         */
        GoogleAds googleAds;

        public ChildFragmentRingtoneAdapter(Context context, ArrayList<FolderDetail> list) {
            this.context = context;
            this.folderList = list;
            googleAds = new GoogleAds(context);
        }

        /**
         * Does not notify the adapter by itself; displayData calls notifyDataSetChanged after
         * setting the row.
         */
        public void setHeaderFolder(FolderDetail folderDetail) {
            this.headerDetail = folderDetail;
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

            // Both row types inflate the same layout. The holder class alone tells
            // onBindViewHolder which binding to apply. getItemViewType returns only these two
            // types, so the null return is not reached.
            if (viewType == TYPE_ITEM) {
                View viewItem = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
                return new FolderViewHeader(viewItem);
            } else if (viewType == TYPE_HEADER) {
                View viewFolderHeader = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
                return new FavouriteFolderViewHeader(viewFolderHeader);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FavouriteFolderViewHeader) {
                final FavouriteFolderViewHeader itemHead = (FavouriteFolderViewHeader) holder;

                // If no favourites row has been set, the row keeps whatever text its layout or an
                // earlier binding left.
                if (headerDetail != null) {
                    itemHead.txtFolderTitle.setText(headerDetail.getTitle());
                    itemHead.txtFolderPath.setText(headerDetail.getNumberOfSongs() + " Songs");
                }

                itemHead.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        FragmentFevorite fevoriteFragment = new FragmentFevorite();
                        transaction.replace(R.id.fragment, fevoriteFragment);
                        transaction.commit();
                        // The arguments are attached after commit. This works only because commit
                        // is asynchronous and the new fragment is not yet attached at this point.
                        getActivity().setTitle("Favorite");
                        Bundle bundle = new Bundle();
                        bundle.putInt("Favourite", 1);
                        fevoriteFragment.setArguments(bundle);
                    }
                });

                // The favourites row is highlighted only while the favourites screen is active and
                // showing ringtone favourites.
                if (MusicPreferance.ActiveFragment.equals("fav") && MusicPreferance.FevoriteFragment.equals("ringtone")) {
                    itemHead.txtFolderTitle.setTextColor(colorDrawerItemSelected);
                    itemHead.txtFolderPath.setTextColor(colorDrawerItemSelected);
                    itemHead.imgplay.setVisibility(View.VISIBLE);
                } else {
                    itemHead.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
                    itemHead.txtFolderPath.setTextColor(getResources().getColor(R.color.md_grey_600));
                    itemHead.imgplay.setVisibility(View.GONE);
                }

            } else if (holder instanceof FolderViewHeader) {
                // Subtracting the header offset maps the adapter position back to a folder index.
                final FolderDetail folderDetail = folderList.get(position - fixedHeadersize);
                FolderViewHeader folderViewHeader = (FolderViewHeader) holder;

                folderViewHeader.txtFolderPath.setText(folderDetail.getNumberOfSongs() + " Songs");
                folderViewHeader.txtFolderTitle.setText(folderDetail.getTitle());

                folderViewHeader.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment,FtagmentSongByFolder.newInstance(null,folderDetail, "ringtone",getActivity()));
                        transaction.commit();

                        // The scroll state is saved only when the user leaves through a folder,
                        // which is the state onViewStateRestored brings back.
                        MediaController.lastRingtonePlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();

                    }
                });

                folderViewHeader.LLmain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        TypedValue typedValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        final int color = typedValue.data;

                        // The index of the chosen item picks the switch case below: 0 adds to a
                        // playlist, 1 deletes.
                        final CharSequence[] items = {"Add to playlist", "Delete Folder"};

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        builder.setTitle("Make your selection");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        // The folder's songs are loaded asynchronously by path. A
                                        // playlist named after the folder is then filled with them
                                        // inside the callback.
                                        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
                                        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                            @Override
                                            public void loadSongsComplete(ArrayList<SongDetail> songList) {

                                                if (songList == null && songList.size() < 0)
                                                    return;

                                                MediaController.getInstance().insertPlayListFolder(getActivity(), convertfoldertoppfolder(folderDetail), songList);
                                            }
                                        });
                                        phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folderDetail.getPath());
                                        ToastMessage toastMessage = new ToastMessage(context);
                                        // This toast is shown as soon as the load is requested,
                                        // before the callback has run.
                                        toastMessage.message("Play list crated && song add");

                                        break;
                                    case 1:
                                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
                                        builderSingle.setMessage("Do you really want to delete this Folder?");
                                        builderSingle.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Confirmed deletion loads the folder's songs and
                                                // deletes those files. It then raises both refresh
                                                // flags and empties both shared caches, so the next
                                                // setupView reloads instead of showing deleted
                                                // files.
                                                PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
                                                PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                                    @Override
                                                    public void loadSongsComplete(ArrayList<SongDetail> songList) {
                                                        if (songList == null && songList.size() < 0)
                                                            return;

                                                        MediaController.getInstance().deleteFile(getActivity(), songList);
                                                        MusicPreferance.isMusicRefresh = true;
                                                        MusicPreferance.isRingtoneRefresh = true;
                                                        MusicPreferance.allMusic.clear();
                                                        MusicPreferance.allRingtone.clear();
                                                    }
                                                });
                                                phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folderDetail.getPath());
                                            }
                                        });
                                        builderSingle.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        final AlertDialog alert = builderSingle.create();

                                        // The buttons are looked up after show(), because an
                                        // AlertDialog creates its buttons only when it is shown.
                                        // The null checks guard the lookup.
                                        alert.show();

                                        final Button negButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        if (negButton != null) {
                                            negButton.setTextColor(color);
                                        }

                                        final Button posButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        if (posButton != null) {
                                            posButton.setTextColor(color);
                                        }

                                        break;
                                }
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

                // Opens the same folder screen as tapping the row. It also passes a "Folder"
                // argument of 0 after commit and saves the scroll state the same way.
                folderViewHeader.imgfolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        FtagmentSongByFolder folderFragment = FtagmentSongByFolder.newInstance(null,folderDetail, "ringtone",getActivity());
                        transaction.replace(R.id.fragment, folderFragment);
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Folder", 0);
                        folderFragment.setArguments(bundle);
                        MediaController.lastRingtonePlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                    }
                });

                // The folder is highlighted only when its path equals the playing folder's path
                // and the ringtone screen is active. When nothing is playing, no colour or
                // play-icon state is set for the row.
                if (folderDetail != null && MusicPreferance.playingFolderDetail != null) {
                    if (MusicPreferance.playingFolderDetail.getPath().equals(folderDetail.getPath()) && MusicPreferance.ActiveFragment.equals("ringtone")) {
                        folderViewHeader.txtFolderTitle.setTextColor(colorDrawerItemSelected);
                        folderViewHeader.txtFolderPath.setTextColor(colorDrawerItemSelected);
                        folderViewHeader.imgplay.setVisibility(View.VISIBLE);
                    } else {
                        folderViewHeader.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
                        folderViewHeader.txtFolderPath.setTextColor(getResources().getColor(R.color.md_grey_600));
                        folderViewHeader.imgplay.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Position 0 is the favourites row only while one has been set. Otherwise position 0
            // is the first folder.
            if (isPositionHeader(position) && isFavouriteHeader)
                return TYPE_HEADER;

            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // One more than the folder count while the favourites row is set.
            return folderList.size() + fixedHeadersize;
        }

        /**
         * Holds the views of an ordinary folder row. imgfolder gets its own click listener in
         * onBindViewHolder.
         */
        public class FolderViewHeader extends RecyclerView.ViewHolder {

            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder;
            ImageView imgplay;

            public FolderViewHeader(View view) {
                super(view);
                txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                imgplay = (ImageView) view.findViewById(R.id.imgplay);
            }
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * Has the same fields as FolderViewHeader. A separate class is kept only so that
         * onBindViewHolder's instanceof check can tell the favourites row apart.
         */
        public class FavouriteFolderViewHeader extends RecyclerView.ViewHolder {

            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder;
            ImageView imgplay;

            public FavouriteFolderViewHeader(View view) {
                super(view);
                txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                imgplay = (ImageView) view.findViewById(R.id.imgplay);
            }
        }

        /**
         * Only the folder title is carried into the new PlayListDetail; the path and count are
         * not.
         */
        PlayListDetail convertfoldertoppfolder(FolderDetail folderDetail) {
            return new PlayListDetail(folderDetail.getTitle(), 0, 0);
        }

    }

    /**
     * Returns null or an empty string unchanged, and otherwise upper-cases only the first
     * character in the default locale, so "ringtones" becomes "Ringtones". It is used for folder
     * titles and in the sort comparator.
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

}
