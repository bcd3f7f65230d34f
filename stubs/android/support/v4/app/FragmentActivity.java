// Stand-in for the Android Support Library's FragmentActivity: only the members this app calls.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that hosts support fragments. Its fragments follow its lifecycle: created with it,
 * given their views and started in onStart, resumed after onResume, and paused, stopped and
 * destroyed with it.
 */
public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved fragments are never restored here. The library re-creates them from
        // savedInstanceState.
        mFragments.moveAll(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.moveAll(Fragment.ACTIVITY_CREATED);
        mFragments.execPendingActions();
        mFragments.moveAll(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.moveAll(Fragment.RESUMED);
        mFragments.execPendingActions();
    }

    @Override
    protected void onPause() {
        mFragments.moveAll(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mFragments.moveAll(Fragment.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatchDestroy();
        super.onDestroy();
    }
}
