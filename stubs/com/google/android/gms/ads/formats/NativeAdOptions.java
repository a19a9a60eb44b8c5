// Stand-in for Google Mobile Ads (AdMob, not served): native ad options; Builder.a() builds them.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
