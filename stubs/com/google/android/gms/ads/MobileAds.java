// Stand-in for Google Mobile Ads (AdMob, not served): initialisation succeeds and does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
