/*
 * Checks NativeAdHelper when no ad is served: loadNativeAd must call onNativeAdFailed exactly once
 * and never onNativeAdLoaded, and showNativeAd with a null third argument must leave the frame's
 * existing child in place.
 */
package com.DalviRia.MakerProV4New.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdHelperTest {
    @Test
    public void noAdIsServedSoTheCallerHearsOfTheFailureAndTheSlotKeepsItsContent() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback count failures, since it cannot assign a
        // local int.
        final int[] failures = new int[1];
        NativeAdHelper.loadNativeAd(context, new NativeAdHelper.NativeAdCallback() {
            public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
                fail("no ad is served");
            }

            public void onNativeAdFailed() {
                failures[0]++;
            }
        });
        FrameLayout slot = new FrameLayout(context);
        TextView before = new TextView(context);
        slot.addView(before);
        NativeAdHelper.showNativeAd(context, slot, null);
        // Runs callbacks posted to the main looper, so the failure count is final before the
        // checks.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, failures[0]);
        assertEquals(1, slot.getChildCount());
        assertEquals(before, slot.getChildAt(0));
    }
}
