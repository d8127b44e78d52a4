package com.synoza.store.bluestore.utility;

import android.content.Context;

/**
 * Held by activity.MainActivity for checks of the network connection; nothing asks it yet.
 */
public class InternetConnectionDetector {
    private Context context;

    public InternetConnectionDetector(Context context) {
        this.context = context;
    }
}
