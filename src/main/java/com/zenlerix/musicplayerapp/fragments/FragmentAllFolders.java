/*
 * Shows the Folders screen as three tab labels. Each tap builds a new child fragment for that tab,
 * puts it into folder_tab_container, and marks only that label selected. Every new view starts on
 * the MP3 tab. The MP3 and Videos tabs receive the toolbar stored in ChildFragmentAlbum.
 */
package com.zenlerix.musicplayerapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlerix.musicplayerapp.R;
import com.zenlerix.musicplayerapp.childfragment.ChildFragmentAlbum;
import com.zenlerix.musicplayerapp.childfragment.ChildFragmentMp3;
import com.zenlerix.musicplayerapp.childfragment.ChildFragmentRingtone;
import com.zenlerix.musicplayerapp.childfragment.ChildFragmentVideos;

/**
 * The Folders screen: the MP3, Ringtone and Videos tabs, each showing its child fragment.
 */
public class FragmentAllFolders extends Fragment {

    private TextView[] tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_folders, container, false);
        tabs = new TextView[]{(TextView) view.findViewById(R.id.tab_mp3),
                (TextView) view.findViewById(R.id.tab_ringtone), (TextView) view.findViewById(R.id.tab_videos)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy per iteration gives each anonymous listener its own tab index.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(position);
                }
            });
        }
        // A recreated view always returns to MP3, not to the tab last chosen.
        showTab(0);
        return view;
    }

    private void showTab(int position) {
        Fragment fragment;
        // Indices 0 to 2 are MP3, Ringtone and Videos; any other index builds MP3, but then no
        // label would be marked selected.
        if (position == 1) {
            fragment = ChildFragmentRingtone.newInstance(position, getActivity());
        } else if (position == 2) {
            fragment = ChildFragmentVideos.newInstance(position, getActivity(), ChildFragmentAlbum.toolbar);
        } else {
            fragment = ChildFragmentMp3.newInstance(ChildFragmentAlbum.toolbar);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
        // A new fragment on every tap means a tab does not keep its list state when the user
        // switches away and back. The child manager ties the tabs to this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.folder_tab_container, fragment).commit();
    }
}
