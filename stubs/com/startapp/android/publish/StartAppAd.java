// Stand-in for the StartApp ad network, which can't be had here: it shows nothing.
package com.startapp.android.publish;

import android.content.Context;

/**
 * Every method has an empty body in this stub, so nothing is initialized, resumed or shown, unlike
 * the StartApp SDK.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void init(Context context, String developerId, String appId) {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
