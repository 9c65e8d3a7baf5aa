/*
 * network reads the ad settings fresh from a new AppPrefs on every call and picks one network:
 * NONE without a connection or without status "1", AdMob ahead of Facebook when both are on. The
 * banner and native methods first empty their containers, add the chosen network's view and load
 * it, then show only the container that network uses. Interstitials are shown from the load
 * callback, so nothing appears if loading fails. The four-argument showNativeAd derives the
 * label's visibility from the containers the three-argument one has just set.
 */
package com.pelvetro.videocreator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvetro.videocreator.subfile.AppPrefs;

/**
 * Shows the ads that the update server's settings (kept in AppPrefs) ask for: while connected and
 * with status "1", AdMob's when admob_ads is "true", else Facebook's when fb_ads is "true", each
 * with its unit id. Otherwise the ad containers stay hidden.
 */
public class MyAppAd {

    /**
     * Codes returned by network. The show methods branch on them.
     */
    public static final int NONE = 0, ADMOB = 1, FACEBOOK = 2;

    public int network(Context context, AppPrefs prefs) {
        // The connection is checked before any preference is read. Comparing from the literal side
        // makes a null setting count as off.
        if (!isConnectingToInterNet(context) || !"1".equals(prefs.getString(prefs.APP_AD_STATUS))) {
            return NONE;
        }
        // AdMob wins when both flags are "true".
        if ("true".equals(prefs.getString(prefs.ADMOB_ADS))) {
            return ADMOB;
        }
        return "true".equals(prefs.getString(prefs.FB_ADS)) ? FACEBOOK : NONE;
    }

    public void showBannerAd(Context context, RelativeLayout relAdView) {
        AppPrefs prefs = new AppPrefs(context);
        // Emptying first keeps repeated calls from stacking banners in the same container.
        relAdView.removeAllViews();
        int network = network(context, prefs);
        if (network == ADMOB) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(prefs.getString(prefs.ADMOB_BANNER_AD_ID));
            relAdView.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else if (network == FACEBOOK) {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context,
                    prefs.getString(prefs.FB_BANNER_AD), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            relAdView.addView(adView);
            adView.loadAd();
        }
        // The container is visible as soon as a view is added, before the ad has finished loading.
        relAdView.setVisibility(network == NONE ? View.GONE : View.VISIBLE);
    }

    public void showInterstitialAd(Context context) {
        AppPrefs prefs = new AppPrefs(context);
        int network = network(context, prefs);
        if (network == ADMOB) {
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(prefs.getString(prefs.ADMOB_INTERSTITIAL_AD_ID));
            // The ad shows whenever loading completes, which may be well after this method
            // returns.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else if (network == FACEBOOK) {
            final com.facebook.ads.InterstitialAd interstitialAd =
                    new com.facebook.ads.InterstitialAd(context, prefs.getString(prefs.FB_INTERSTITIAL));
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd();
        }
    }

    public void showNativeAd(Context context, RelativeLayout relAdView, NativeAdLayout nativeAdLayout) {
        AppPrefs prefs = new AppPrefs(context);
        relAdView.removeAllViews();
        nativeAdLayout.removeAllViews();
        int network = network(context, prefs);
        // For AdMob the "native" slot is filled with a medium-rectangle banner in relAdView, not
        // with a native ad.
        if (network == ADMOB) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(prefs.getString(prefs.ADMOB_NATIVE_AD_ID));
            relAdView.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else if (network == FACEBOOK) {
            final NativeAd nativeAd = new NativeAd(context, prefs.getString(prefs.FB_NATIVE_AD));
            nativeAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook view is only added after the ad loads. Until then
                    // nativeAdLayout is visible but empty.
                    nativeAdLayout.addView(NativeAdView.render(context, nativeAd));
                }
            });
            nativeAd.loadAd();
        }
        // Only the container of the chosen network is shown, and both are hidden for NONE.
        relAdView.setVisibility(network == ADMOB ? View.VISIBLE : View.GONE);
        nativeAdLayout.setVisibility(network == FACEBOOK ? View.VISIBLE : View.GONE);
    }

    /** The same, with the "Ad" label shown while an ad is. */
    public void showNativeAd(Context context, RelativeLayout relAdView, NativeAdLayout nativeAdLayout, TextView txtAd) {
        showNativeAd(context, relAdView, nativeAdLayout);
        // This reads the visibility just set, so the label follows the network choice, not whether
        // an ad actually loaded.
        boolean shown = relAdView.getVisibility() == View.VISIBLE || nativeAdLayout.getVisibility() == View.VISIBLE;
        txtAd.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * True as soon as any network reports CONNECTED. False without a ConnectivityManager or
     * without network info.
     */
    private boolean isConnectingToInterNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
