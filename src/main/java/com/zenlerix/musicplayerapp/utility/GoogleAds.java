package com.zenlerix.musicplayerapp.utility;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ads service (interstitial ads shown every few taps). The service is not part of
 * this build: this class only counts the taps the screens report and logs where an interstitial
 * would be shown. It shows nothing.
 */
public class GoogleAds {
    private static final String TAG = "GoogleAds";
    /** Every this many taps an interstitial would be shown. */
    public static final int TAPS_PER_INTERSTITIAL = 5;

    // Shared by every instance: each adapter makes its own GoogleAds.
    private static int tapCount = 0;

    /** context is where an ad would be shown; the stand-in does not need it. */
    public GoogleAds(Context context) {
    }

    /** Called on each tap that opens or plays something. */
    public void caclulateIntersialAds() {
        tapCount++;
        // With 5 taps per interstitial, taps 5, 10, 15 and so on are logged. The count is never
        // reset.
        if (tapCount % TAPS_PER_INTERSTITIAL == 0) {
            Log.i(TAG, "an interstitial ad would be shown here (tap " + tapCount + ")");
        }
    }
}
