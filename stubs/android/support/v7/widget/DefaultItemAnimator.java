// Stand-in for the Android Support Library's DefaultItemAnimator: only the members this app calls.
package android.support.v7.widget;

/** Would fade inserted rows in; the app never inserts rows one by one, so it has nothing to do. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
