/*
 * Shows the user's playlists in a RecyclerView, with two fixed rows, "Recently Added" and
 * "Favorite", above the playlists read from PlaylistFolderPlayTableHelper. The static
 * load_refeshData rebuilds the shared static list and notifies the adapter. It runs when the view
 * is set up and again after a playlist is created or deleted. Tapping a row swaps the
 * R.id.fragment container to a detail fragment; long-pressing a stored playlist offers rename or
 * delete through MediaController, and the floating button opens a create dialog. The static
 * context, adapter and no-data view exist only between onCreateView and onDestroy, so a refresh
 * outside that window does nothing.
 */
package com.zenlerix.musicplayerapp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlerix.musicplayerapp.Home;
import com.zenlerix.musicplayerapp.R;
import com.zenlerix.musicplayerapp.childfragment.ChildFragmentAlbum;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.musicplayerapp.manager.MediaController;
import com.zenlerix.musicplayerapp.manager.MusicPreferance;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.recyclerviewutils.ClickListener;
import com.zenlerix.musicplayerapp.recyclerviewutils.RecyclerTouchListener;
import com.zenlerix.musicplayerapp.utility.DividerItemDecoration;
import com.zenlerix.musicplayerapp.utility.ToastMessage;

import it.gmariotti.recyclerview.adapter.SlideInBottomAnimatorAdapter;

import java.util.ArrayList;

public class FragmentPlaylistFolder extends Fragment {

	private static final String TAG = "FragmentPlaylistFolder";
	/**
	 * Set in onCreateView and used by the static refresh path and the dialogs; cleared in
	 * onDestroy.
	 */
	private static Context context;
	private static RelativeLayout relPLNoDataFound;
	private static PlaylistAdapter playlistAdapter;
	/**
	 * Static, so every instance and the static load_refeshData share one list; rows 0 and 1 are
	 * always the fixed entries once a refresh has run.
	 */
	private static ArrayList<PlayListDetail> playlistList = new ArrayList<>();
	Button btnCreateNewPL;
	ToastMessage toastMessage;
	TextView txtNewPlayList;
	ImageView imgsmiley;
	LinearLayout LLmain, LLmain1;
	RecyclerView recyclerview_list;
	/**
	 * Assigned by newInstance rather than through arguments, so it holds whichever toolbar the
	 * last newInstance call passed.
	 */
	public static Toolbar toolbar;
	FloatingActionButton fabplaylistfolder;
	/**
	 * Read once, when the fragment object is constructed, so Home.mDrawerLayout must already be
	 * set by then.
	 */
	DrawerLayout drawerLayout = Home.mDrawerLayout;

	EditText input;

	/**
	 * Stores the toolbar in a static field before returning the new fragment.
	 */
	public static FragmentPlaylistFolder newInstance(Toolbar mainToolbar) {
		FragmentPlaylistFolder fragment = new FragmentPlaylistFolder();
		toolbar = mainToolbar;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static context, no-data view and adapter would otherwise keep the destroyed activity.
		context = null;
		relPLNoDataFound = null;
		playlistAdapter = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_playlist_folder, container, false);
		// Must be set before setupView, because the refresh it triggers and the touch listener
		// below both use this context.
		context = getActivity();
		setupView(view, savedInstanceState);

		recyclerview_list.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerview_list, new ClickListener() {
			@Override
			public void onClick(View view, final int position) {
				// Row positions map straight onto playlistList: 0 is the "Recently Added" row, 1
				// the "Favorite" row, and 2 onward are stored playlists, which go to
				// FragmentPlaylistSongs with their name and id.
				if (position == 0) {
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment, new FragmentRecentlyadded());
					transaction.commit();
				} else if (position == 1) {
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment, new FragmentFevorite());
					transaction.commit();
				} else {
					// Only the stored-playlist path records "playlist" as the last viewed
					// fragment; the two fixed rows leave that preference unchanged.
					MusicPreferance.LastViewFragment = "playlist";
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					FragmentPlaylistSongs fragmentPlaylistSongs = new FragmentPlaylistSongs();
					Bundle b = new Bundle();
					b.putString("playlistName", playlistList.get(position).getTitle());
					b.putInt("playlistID", playlistList.get(position).getId());
					fragmentPlaylistSongs.setArguments(b);
					transaction.replace(R.id.fragment, fragmentPlaylistSongs);
					transaction.commit();
				}
			}

			@Override
			public void onLongClick(View view, final int position) {
				// Long presses are ignored while the navigation drawer is open, and on the fixed
				// "Recently Added" and "Favorite" rows, which are no stored playlists.
				if (!drawerLayout.isDrawerOpen(Gravity.START) && position > 1) {
					TypedValue typedValue = new TypedValue();
					// With resolveRefs true, typedValue.data holds the final theme primary color,
					// which is used below to tint the dialog buttons.
					getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
					final int color = typedValue.data;

					final CharSequence[] items = {"Rename playlist", "Delete"};
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Make your selection");
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							switch (item) {
								case 0:

									AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
									// Passing the fragment's root as parent without attaching it
									// only supplies layout params for the inflated input layout.
									View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
									// This local input shadows the field of the same name, so the
									// rename dialog never touches the EditText used by the create
									// dialog.
									final EditText input = (EditText) dialogLayout.findViewById(R.id.input);

									input.setInputType(InputType.TYPE_CLASS_TEXT);
									builder.setView(dialogLayout);
									input.setText(playlistList.get(position).getTitle());
									builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											String inputText = input.getText().toString();
											if (inputText.length() == 0) {
												input.setError("Playlist Name not valid!");
												toastMessage.message("Playlist Name not valid!");
											} else {
												dialog.dismiss();
												PlayListDetail playListDetail = playlistList.get(position);
												// Renames in storage first, then updates the same
												// PlayListDetail object in place, so the list is not
												// reloaded and positions stay the same.
												MediaController.getInstance().renamePlayList(getActivity(), playListDetail.getId(), inputText);
												playListDetail.setTitle(inputText);
												playlistList.set(position, playListDetail);
												playlistAdapter.notifyDataSetChanged();
											}
										}
									});
									builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

									AlertDialog renameDialog = builder.create();
									// AlertDialog buttons exist only after show(), so the tinting
									// below must follow this call; the null checks guard against a
									// missing button.
									renameDialog.show();
									Button negativeB = renameDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
									if (negativeB != null) {
										negativeB.setTextColor(color);
									}
									Button positiveB = renameDialog.getButton(DialogInterface.BUTTON_POSITIVE);
									if (positiveB != null) {
										positiveB.setTextColor(color);
									}
									break;
								case 1:
									AlertDialog.Builder builderDelete = new AlertDialog.Builder(getActivity());
									builderDelete.setMessage("Do you really want to delete Playlist?");
									builderDelete.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// Deletes by the playlist id at the pressed position,
											// then rebuilds the whole list, so later rows shift up
											// by one.
											MediaController.getInstance().deletePlayList(getActivity(), playlistList.get(position).getId());
											load_refeshData(getActivity());
											new ToastMessage(context).message("Playlist was deleted");
										}
									});
									builderDelete.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});

									AlertDialog d = builderDelete.create();
									d.show();

									Button n = d.getButton(DialogInterface.BUTTON_NEGATIVE);
									if (n != null) {
										n.setTextColor(color);
									}
									Button p = d.getButton(DialogInterface.BUTTON_POSITIVE);
									if (p != null) {
										p.setTextColor(color);
									}
									break;
							}
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}));

		fabplaylistfolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("");

				View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
				// Kept in a field rather than a local because CustomListener reads it after this
				// handler returns.
				input = (EditText) dialogLayout.findViewById(R.id.input);

				input.setInputType(InputType.TYPE_CLASS_TEXT);
				builder.setView(dialogLayout);
				builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						playlistAdapter.notifyDataSetChanged();
						dialog.dismiss();
						String inputText = input.getText().toString();
						if (inputText.length() == 0) {
							input.setError("Playlist Name not valid!");
							toastMessage.message("Playlist Name not valid!");
						} else {
							dialog.dismiss();
							PlayListDetail playListDetail = new PlayListDetail(inputText, 0, 0);
							MediaController.getInstance().insertPlayList(context, playListDetail, null);
							new ToastMessage(context).message("Play list crated");
							load_refeshData(getActivity());
						}
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				final AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				// show() must come before getButton, since the buttons are created when the dialog
				// is shown.
				dialog.show();
				TypedValue typedValue = new TypedValue();
				getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
				final int color = typedValue.data;
				Button negativeB = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (negativeB != null) {
					negativeB.setTextColor(color);
				}
				Button positiveB = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				// Setting a click listener directly on the button takes over its handling, so the
				// dialog is no longer dismissed automatically; CustomListener closes it only when
				// the name is non-empty, and an empty name leaves it open with an error.
				positiveB.setOnClickListener(new CustomListener(dialog));
				if (positiveB != null) {
					positiveB.setTextColor(color);
				}
			}
		});
		return view;
	}

	/**
	 * Handles the Create button of the add dialog; it reads the fragment's input field, so it
	 * works on the EditText of the most recently opened create dialog.
	 */
	class CustomListener implements View.OnClickListener {
		private final Dialog dialog;
		private int position;

		public CustomListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {

			// An empty name only sets an error on the field and keeps the dialog open; otherwise a
			// new PlayListDetail is inserted with the two numeric constructor values at 0, and the
			// list is reloaded from storage.
			String inputText = input.getText().toString();
			if (inputText.length() == 0) {
				input.setError("Playlist Name not valid!");
			} else {
				dialog.dismiss();
				PlayListDetail playListDetail = new PlayListDetail(inputText, 0, 0);
				MediaController.getInstance().insertPlayList(context, playListDetail, null);
				playlistAdapter.notifyDataSetChanged();
				new ToastMessage(context).message("Play list crated");
				load_refeshData(getActivity());
			}
		}
	}

	private void hideViews() {
		animateLayout(false);
	}

	private void showViews() {
		animateLayout(true);
	}

	/**
	 * Runs the up or down animation on ChildFragmentAlbum's static toolbar. Its visibility is
	 * switched only when the animation ends, so it stays visible while sliding out.
	 */
	private void animateLayout(final boolean showAnimation) {
		final Animation anim = AnimationUtils.loadAnimation(getActivity(), showAnimation ? R.anim.anim_up : R.anim.anim_down);
		anim.setDuration(250L);
		ChildFragmentAlbum.toolbar.setAnimation(anim);
		ChildFragmentAlbum.toolbar.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing first stops the finished animation from being reapplied, so the VISIBLE
				// or GONE state set next is what stays on screen.
				ChildFragmentAlbum.toolbar.clearAnimation();
				ChildFragmentAlbum.toolbar.setVisibility(showAnimation ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	private void setupView(View root, Bundle savedInstanceState) {
		recyclerview_list = (RecyclerView) root.findViewById(R.id.recyclerview_list);
		// The adapter wraps the static playlistList itself, so later changes made by
		// load_refeshData appear after notifyDataSetChanged.
		playlistAdapter = new PlaylistAdapter(getActivity(), playlistList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerview_list.setHasFixedSize(false);
		recyclerview_list.setNestedScrollingEnabled(false);
		recyclerview_list.setLayoutManager(layoutManager);
		recyclerview_list.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.re_devider));
		recyclerview_list.setItemAnimator(new DefaultItemAnimator());
		// The RecyclerView gets the slide-in wrapper, not playlistAdapter directly; notifications
		// go to playlistAdapter and reach the list through the wrapper.
		SlideInBottomAnimatorAdapter animatorAdapter = new SlideInBottomAnimatorAdapter(playlistAdapter, recyclerview_list);
		recyclerview_list.setAdapter(animatorAdapter);

		toastMessage = new ToastMessage(getActivity());
		relPLNoDataFound = (RelativeLayout) root.findViewById(R.id.relPLNoDataFound);
		LLmain = (LinearLayout) root.findViewById(R.id.LLmain);
		LLmain1 = (LinearLayout) root.findViewById(R.id.LLmain1);
		btnCreateNewPL = (Button) root.findViewById(R.id.btnCreateNewPL);
		txtNewPlayList = (TextView) root.findViewById(R.id.txtNewPlayList);
		imgsmiley = (ImageView) root.findViewById(R.id.imgsmiley);
		fabplaylistfolder = (FloatingActionButton) root.findViewById(R.id.fabplaylistfolder);

		TypedValue typedValue = new TypedValue();
		getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
		int THEME_COLOR = typedValue.data;
		imgsmiley.setColorFilter(THEME_COLOR);
		// setImageAlpha exists from API 16, one level above ICE_CREAM_SANDWICH_MR1, so older
		// devices fall back to setAlpha.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			imgsmiley.setImageAlpha(255);
		else
			imgsmiley.setAlpha(255);

		// Runs after relPLNoDataFound is found, because load_refeshData does nothing while that
		// view is null.
		load_refeshData(getActivity());

		LLmain1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment, new FragmentFevorite());
				transaction.commit();
			}
		});

		LLmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment, new FragmentRecentlyadded());
				transaction.commit();
			}
		});

	}

	/**
	 * Requires the list, the no-data view and the adapter to be set, which holds only between
	 * onCreateView and onDestroy. Otherwise the call is silently skipped. The list is cleared and
	 * refilled with two fixed rows plus every stored playlist. For example, three stored playlists
	 * give five rows, with the stored ones at positions 2 to 4.
	 */
	public static void load_refeshData(Context context) {
		if ((playlistList != null) && (relPLNoDataFound != null) && (playlistAdapter != null)) {
			playlistList.clear();
			playlistList.add(createFixedPlaylist("Recently Added", 1, 2));
			playlistList.add(createFixedPlaylist("Favorite", 2, 3));
			playlistList.addAll(PlaylistFolderPlayTableHelper.getInstance(context).getPlayList());
			playlistAdapter.notifyDataSetChanged();

			// Because the two fixed rows are always added, the size is at least 2 here, so the
			// first branch is never reached.
			if (playlistList.size() == 0) {
				relPLNoDataFound.setVisibility(View.GONE);
			} else {
				relPLNoDataFound.setVisibility(View.GONE);
			}
		}
	}

	public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		Context context;
		private ArrayList<PlayListDetail> playList;
		/**
		 * Adapter position of the row bound last, used to choose the direction of the next row's
		 * entry animation.
		 */
		private int position = 0;

		public PlaylistAdapter(Context mContext, ArrayList<PlayListDetail> list) {
			this.context = mContext;
			this.playList = list;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
			return new PlayListViewHeader(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof PlayListViewHeader) {
				final PlayListDetail playListDetail = playList.get(position);
				PlayListViewHeader header = (PlayListViewHeader) holder;

				final int folderPosition = header.getAdPosition();
				header.txtFolderTitle.setText(playListDetail.getTitle());
				// The song count is set for every row, but it is hidden on the two fixed rows, so
				// their numberOfSongs values never show.
				header.txtFolderPath.setText(playListDetail.getNumberOfSongs() + " Songs");

				if (position == 0) {
					header.imgfolder.setImageResource(R.drawable.ic_new_added_song);
					header.txtFolderPath.setVisibility(View.GONE);
				} else if (position == 1) {
					header.imgfolder.setImageResource(R.drawable.ic_new_favourite);
					header.txtFolderPath.setVisibility(View.GONE);
				} else {
					header.imgfolder.setImageResource(R.drawable.ic_folder);
					header.txtFolderPath.setVisibility(View.VISIBLE);
				}
				// Compares the new row's adapter position with the last one bound. If the last was
				// 5, binding 6 (scrolling down) plays up_from_bottom, while binding 4 plays
				// down_from_top.
				Animation animation = AnimationUtils.loadAnimation(getActivity(), (folderPosition > this.position) ? R.anim.up_from_bottom : R.anim.down_from_top);
				holder.itemView.startAnimation(animation);
				this.position = folderPosition;
			}
		}

		@Override
		public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
			super.onViewDetachedFromWindow(holder);
			if (holder instanceof PlayListViewHeader) {
				// Clears the entry animation when the row leaves the screen, so a recycled view
				// does not carry it into its next bind.
				holder.itemView.clearAnimation();
			}
		}

		@Override
		public int getItemCount() {
			return playList.size();
		}

		public class PlayListViewHeader extends RecyclerView.ViewHolder {
			TextView txtFolderTitle;
			TextView txtFolderPath;
			ImageView imgfolder;
			LinearLayout LLmain;
			ImageView imgplay;

			public PlayListViewHeader(View itemView) {
				super(itemView);

				txtFolderTitle = (TextView) itemView.findViewById(R.id.txtFolderTitle);
				txtFolderPath = (TextView) itemView.findViewById(R.id.txtFolderPath);
				LLmain = (LinearLayout) itemView.findViewById(R.id.LLmain);
				imgfolder = (ImageView) itemView.findViewById(R.id.imgfolder);
				imgplay = (ImageView) itemView.findViewById(R.id.imgplay);
			}

			/**
			 * Returns the holder's current adapter position, which can be RecyclerView.NO_POSITION
			 * (-1) during layout changes; the direction check then treats that row as moving up.
			 */
			public int getAdPosition() {
				return getAdapterPosition();
			}
		}
	}

	/**
	 * Divides by the density scale relative to 160 dpi and truncates. At densityDpi 480 the scale
	 * is 3, so 300 px gives 100 dp and 301 px also gives 100.
	 */
	public static int convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}

	// Builds one of the fixed entries shown at the top of the playlist list
	private static PlayListDetail createFixedPlaylist(String title, int id, int numberOfSongs) {
		// The setters below then set title, id and song count from the arguments. "Recently Added"
		// gets id 1 and "Favorite" id 2, while rows 0 and 1 are routed by position, not by id.
		PlayListDetail playListDetail = new PlayListDetail("ROBIN", 1, 22);
		playListDetail.setTitle(title);
		playListDetail.setId(id);
		playListDetail.setNumberOfSongs(numberOfSongs);
		return playListDetail;
	}

	/**
	 * Starts slide_in_up on the given view using the static context, so it must be called while
	 * that context is set.
	 */
	private void setAnimation(View viewToAnimate, int position) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
		viewToAnimate.startAnimation(animation);
	}
}
