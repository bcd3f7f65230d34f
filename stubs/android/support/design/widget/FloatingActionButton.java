// Stand-in for the Android Design Support Library's FloatingActionButton: only the members this app calls.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round floating image button. It is built on the Clans FAB button (itself an ImageButton) so
 * that it can sit inside a com.github.clans.fab.FloatingActionMenu, which takes only Clans buttons
 * as its items; the screens find their sort buttons inside such a menu.
 */
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {

    /**
     * Unlike this stub, the library's button does not extend the Clans button.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
