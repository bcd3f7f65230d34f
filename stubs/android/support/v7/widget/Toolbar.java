// Stand-in for the Android Support Library's v7 Toolbar: only the members this app calls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The framework Toolbar under the support library's name. */
public class Toolbar extends android.widget.Toolbar {

    /**
     * The library's Toolbar extends ViewGroup, not this framework class.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
