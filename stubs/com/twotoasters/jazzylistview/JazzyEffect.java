// Stand-in for JazzyListView's JazzyEffect: only the members this app calls.
package com.twotoasters.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

/** How a row that scrolls into view enters: its start state, then the animation to its rest. */
public interface JazzyEffect {

    /** Puts the row in the state it starts from. scrollDirection is 1 scrolling down, -1 up. */
    void initView(View item, int position, int scrollDirection);

    /** Sets up the animator that brings the row back to rest; the caller starts it. */
    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
