// Stand-in for AdMob's ad listener; a() is told when an ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }
}
