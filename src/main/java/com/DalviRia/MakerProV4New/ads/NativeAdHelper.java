/*
 * Loads Google Mobile Ads unified native ads and renders them into the native_view layout.
 * populateNativeAdView is the shared renderer: it registers each asset view of a
 * UnifiedNativeAdView, fills it from the ad and hides the slots the ad leaves empty. loadNativeAd
 * hands a loaded ad to a caller's callback. loadNativeAdInto loads an ad and renders it straight
 * into a container. showNativeAd renders an ad the caller already holds, or falls back to
 * loadNativeAdInto when it has none.
 */
package com.DalviRia.MakerProV4New.ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.DalviRia.MakerProV4New.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdHelper {

    /**
     * Receives the outcome of loadNativeAd: the ad on success, or a failure signal that carries no
     * SDK error code.
     */
    public interface NativeAdCallback {
        void onNativeAdLoaded(UnifiedNativeAd nativeAd);
        void onNativeAdFailed();
    }
    /**
     * The layout needs a view of the matching type for each id whose slot is filled below; a
     * missing id leaves that slot null, and the first setText or setVisibility call on it throws.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        // Price and store views are registered but never filled here, so they keep whatever
        // content the layout gives them.
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // An absent body, call to action, star rating or advertiser is made INVISIBLE and keeps
        // its space in the layout; an absent icon is made GONE and its slot collapses.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Runs after every asset view is registered and filled, so the ad is attached to a fully
        // prepared view.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Returns as soon as the request is queued; callback, which may be null, receives the result
     * later. Unlike loadNativeAdInto, it does not call MobileAds.initialize.
     */
    public static void loadNativeAd(Context context, final NativeAdCallback callback) {
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                if (callback != null) {
                    callback.onNativeAdLoaded(nativeAd);
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (callback != null) {
                    callback.onNativeAdFailed();
                }
            }
        });
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());

        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Initializes the SDK with the app id from resources on every call, then loads one ad. On
     * success the container's children are replaced by the rendered ad; on failure only a log line
     * is written and the container is left as it was.
     */
    public static void loadNativeAdInto(Context context, ViewGroup adContainer) {
        MobileAds.initialize(context, context.getString(R.string.admob_app_id));
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Inflated without a parent, so the root's layout_ attributes are ignored and
                // addView gives it the container's default layout params.
                View nativeView = LayoutInflater.from(context).inflate(R.layout.native_view, null);
                UnifiedNativeAdView adView = nativeView.findViewById(R.id.unified);
                populateNativeAdView(nativeAd, adView);
                // Clearing first leaves only the newest ad when loads repeat into the same
                // container.
                adContainer.removeAllViews();
                adContainer.addView(nativeView);
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("onAdFailedToLoad: ",errorCode+"  ");
            }
        });
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());

        builder.build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * With an ad in hand it renders at once, using the same steps as the loadNativeAdInto
     * listener. With null it starts a load whose ad appears in adContainer later, or not at all if
     * the load fails.
     */
    public static void showNativeAd(Context context, ViewGroup adContainer, UnifiedNativeAd nativeAd) {
        if (nativeAd != null) {
            View adView = LayoutInflater.from(context).inflate(R.layout.native_view, null);
            UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.unified);

            populateNativeAdView(nativeAd, unifiedNativeAdView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        } else {
            loadNativeAdInto(context, adContainer);
        }
    }
}
