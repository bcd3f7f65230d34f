/*
 * Fills a grid with a fixed set of tiles, each built from the same index of three parallel arrays:
 * an image, a name and a link. Tapping a tile opens YoutubeActivity with that tile's link and
 * name. onCreateView inflates the layout, and initComponent attaches MyAdapter to the grid. Each
 * tile plays a slide-in animation when its view is built. The class also holds a RecyclerView
 * adapter over the same arrays, and a show/hide animation that acts on ChildFragmentAlbum's static
 * toolbar.
 */
package com.zenlerix.musicplayerapp.childfragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zenlerix.musicplayerapp.R;
import com.zenlerix.musicplayerapp.YoutubeActivity;
import com.zenlerix.musicplayerapp.utility.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import java.util.ArrayList;

public class ChildFragmentVideos extends Fragment {
    private Context context;
    private static final String TAG = "ChildFragmentVideos";
    GridView gridHome1;
    private RecyclerView recyclerView;
    private Cursor mAlbumCursor;
    public Toolbar toolbar;
    private String mArtistId;
    boolean mIsUnknownArtist;
    boolean mIsUnknownAlbum;
    FloatingActionMenu menu_main;
    FloatingActionButton fabsortztoa,fabsortatoz,fabsorttrack,fabsortnewset;
    boolean floatingsharebutton = false;
    String orderBy="";
    private ArrayList<String> tempAlbumName = new ArrayList<String>();
    private ArrayList<String> AlbumIdByComaSeprate = new ArrayList<String>();
    private JazzyRecyclerViewScrollListener jazzyScrollListener;
    int myLastVisiblePos;
    /**
     * Images, Name and link are parallel: index i of each describes the same tile. Both adapters
     * size themselves from Images.length, which is ten. Adding a tile means growing all three
     * arrays together, or getView throws ArrayIndexOutOfBoundsException on the shorter ones.
     */
    int[] Images = {R.drawable.trending,
            R.drawable.top,
            R.drawable.latest,
            R.drawable.cover,
            R.drawable.romantic,
            R.drawable.hiphop,
            R.drawable.travel,
            R.drawable.workout,
            R.drawable.dj,
            R.drawable.love};
    String[] Name={"Trending","Top Song","Latest Song","Cover Songs","Romantic","Hip-Hop","Travel","Workout","DJ Songs","Love Songs"};
    /**
     * link[i] goes out as the "url" extra when tile i is tapped; for example, tapping tile 7 sends
     * link[7] with the title "Workout".
     */
    String[] link={"https://m.youtube.com/feed/trending",
            "https://m.youtube.com/results?search_query=Top+Song&sp=EgIIBA%253D%253D",
            "https://m.youtube.com/results?sp=EgIIBA%253D%253D&search_query=Latest+Song",
            "https://m.youtube.com/results?q=Cover%20Song&search_type=&uploaded=m",
            "https://m.youtube.com/results?q=Romantic%20Song&search_type=&uploaded=",
            "https://m.youtube.com/results?q=Hip-Hop&search_type=&uploaded=mw",
            "https://m.youtube.com/results?q=travel%20songs&search_type=&uploaded=",
            "https://m.youtube.com/playlist?list=PLnfcpZm6el8i_u-S_T4Uz-NdVs4xkPS8V",
            "https://m.youtube.com/results?q=DJ+Songs&search_type=search_playlists&uploaded=m",
            "https://m.youtube.com/results?q=love%20songs&search_type=&uploaded=m"
           };
    /**
     * Stores the context and toolbar in the new instance's fields.
     */
    public static ChildFragmentVideos newInstance(int position, Context con, Toolbar toolbar) {
        // The context and toolbar are set as plain fields rather than argument Bundle entries, so
        // only instances made through this method have them; the position parameter is not kept.
        ChildFragmentVideos fragment = new ChildFragmentVideos();
        fragment.context = con;
        fragment.toolbar=toolbar;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the returned view gets its layout params
        // only when the fragment manager attaches it.
        View view = inflater.inflate(R.layout.fragmentchild_videos, null);
        initComponent(view);
        return view;
    }
    private void initComponent(View view) {
        gridHome1 = (GridView) view.findViewById(R.id.grid_home);
        // MyAdapter receives the hosting activity, which it then uses to get the LayoutInflater
        // for every tile.
        gridHome1.setAdapter(new MyAdapter(getActivity()));

        // Reads the grid's first visible position at the moment the adapter is set, before the
        // grid has been laid out.
        myLastVisiblePos = gridHome1.getFirstVisiblePosition();
    }


    public class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override

        public int getCount() {
            return Images.length;
        }

        @Override
        public Object getItem(int position) {
            // Both the item and its id are the position itself, so they stay meaningful only while
            // the array order is unchanged.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call instead of reusing convertView, so each
            // time a tile scrolls into view, its slide-in animation runs on a new view.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView1 = new View(context);

            gridView1 = inflater.inflate(R.layout.inflate_grid_item2, null);
            TextView textView = (TextView) gridView1.findViewById(R.id.line1);
            SquareImageView imageView = (SquareImageView) gridView1
                    .findViewById(R.id.icon);
            textView.setText(Name[position]);

            imageView.setImageResource(Images[position]);
            CardView llView=(CardView)gridView1.findViewById(R.id.llView);
            // The listener captures the final position. For example, tapping tile 2 logs "Latest
            // Song" and starts the activity with link[2] and Name[2].
            llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG,"Name..."+Name[position]);
                    // The extra keys "url" and "title" carry this tile's link and display name to
                    // the started activity.
                    Intent intent = new Intent(getActivity(),YoutubeActivity.class);
                    intent.putExtra("url",link[position]);
                    intent.putExtra("title",Name[position]);
                    startActivity(intent);
                }
            });
            setAnimation(gridView1, position);
            return gridView1;
        }
    }
    /**
     * Binds the same Name and Images arrays as MyAdapter, but through recycled ViewHolders. Taps
     * reach ViewHolder.onClick, not an intent launch.
     */
    public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.ViewHolder> {
        private Context context;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        protected AlbumRecyclerAdapter(Context context) {
            this.context = context;
            imageLoader = ImageLoader.getInstance();
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated against the parent with attachToRoot false, so its layout
            // params come from the RecyclerView, which adds the view itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_grid_item2, parent, false));
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // A holder only gets its text and image reset here, because its child views were
            // already found once in its constructor.
            holder.text_grid.setText(Name[position]);
            holder.image_grid.setImageResource(Images[position]);
        }

        @Override
        public int getItemCount() {
            return Images.length;
        }
        private long getAlbumID(int indentify) {
            return getItemId(indentify);
        }
        private void setAnimation(View viewToAnimate, int position) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
            viewToAnimate.startAnimation(animation);
        }
        protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView text_grid;
            SquareImageView image_grid;
            /**
             * Looking up line1 and icon once per holder keeps findViewById out of every later
             * bind.
             */
            public ViewHolder(final View itemView) {
                super(itemView);
                text_grid = (TextView) itemView.findViewById(R.id.line1);
                image_grid = (SquareImageView) itemView.findViewById(R.id.icon);
                itemView.setOnClickListener(this);
            }
            @Override
            public void onClick(final View v) {
            }
        }
    }

    /**
     * hideViews and showViews both route into animateLayout, passing false and true respectively.
     */
    private void hideViews() {
        animateLayout(false);
    }

    private void showViews() {
        animateLayout(true);
    }

    /**
     * Loads anim_up for showing and anim_down for hiding. The toolbar's visibility changes only
     * once the animation ends, so a hidden toolbar keeps its space until the 250 ms animation
     * finishes.
     */
    private void animateLayout(final boolean isUpAnimation) {
        final Animation a = AnimationUtils.loadAnimation(getActivity(), isUpAnimation ? R.anim.anim_up : R.anim.anim_down);

        // This 250 ms duration replaces whatever duration the animation resource declares.
        a.setDuration(250);
        ChildFragmentAlbum.toolbar.setAnimation(a);
        ChildFragmentAlbum.toolbar.startAnimation(a);


        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before visibility is set, so that visibility alone
                // decides whether the toolbar ends up VISIBLE or GONE.
                ChildFragmentAlbum.toolbar.clearAnimation();
                ChildFragmentAlbum.toolbar.setVisibility(isUpAnimation ? View.VISIBLE : View.GONE);
            }
        });
    }
    /**
     * Uses the hosting activity, which a fragment restored by the system without newInstance also has.
     */
    private void setAnimation(View viewToAnimate, int position) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            viewToAnimate.startAnimation(animation);
    }
}
