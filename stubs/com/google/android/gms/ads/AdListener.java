// Stand-in for Google Mobile Ads (AdMob, not served): the listener that hears a load fail.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
