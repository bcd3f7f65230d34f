/*
 * Holds one Context and shows each text passed to message() as a short Toast through that context.
 */
package com.zenlerix.musicplayerapp.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short Toast with a message.
 */
public class ToastMessage {
    private final Context context;

    public ToastMessage(Context context) {
        this.context = context;
    }

    public void message(String text) {
        // show() is needed here: makeText only builds the Toast.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
