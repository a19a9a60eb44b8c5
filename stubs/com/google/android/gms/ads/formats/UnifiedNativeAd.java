// Stand-in for Google Mobile Ads (AdMob, not served): a loaded native ad's assets under the names
// the callers use: a() advertiser, b() body, c() call to action, d() headline, e() icon,
// h() star rating. The stand-in never loads one.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class UnifiedNativeAd {
    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract Image e();

    public abstract Double h();

    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
