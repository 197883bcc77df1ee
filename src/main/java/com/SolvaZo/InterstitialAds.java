package com.SolvaZo;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A single interstitial shared through static state. initialize must run before showIfLoaded,
 * which dereferences the field.
 */
public class InterstitialAds {

    public static InterstitialAd interstitial;

    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";


    public static void initialize(Context context) {
        // Create the interstitial.
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(interstitialAdUnitId);

        // Create ad request.
        loadAd();

        // The overridden onAdClosed() calls loadAd, so a new request is made each time it fires.
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                loadAd();
            }
        });

    }
    /**
     * Shows the ad only if one is already loaded; it never waits for one.
     */
    public static void showIfLoaded(){
        if (interstitial.isLoaded()) {
            interstitial.show();
            return;
        }

    }

    private static void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }
}
