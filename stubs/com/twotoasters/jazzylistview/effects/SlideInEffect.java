// Stand-in for JazzyListView's SlideInEffect: only the members this app calls.
package com.twotoasters.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.twotoasters.jazzylistview.JazzyEffect;

/** Rows slide in from the side: from the right when scrolling down, from the left going up. */
public class SlideInEffect implements JazzyEffect {

    @Override
    public void initView(View item, int position, int scrollDirection) {
        item.setTranslationX(item.getWidth() * (scrollDirection < 0 ? -1 : 1));
    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.translationX(0);
    }
}
