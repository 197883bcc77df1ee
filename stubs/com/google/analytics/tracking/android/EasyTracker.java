// Stand-in for Google Analytics' activity tracker, which can't be had here: it records nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance() {
        return instance;
    }

    public void setContext(Context context) {
    }

    /**
     * Records nothing, whereas Google Analytics' EasyTracker reports the activity start.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
