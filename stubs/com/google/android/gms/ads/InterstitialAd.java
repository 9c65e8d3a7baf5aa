/*
 * Stand-in for Google AdMob (play-services-ads), which no registry here serves and whose ad service
 * is not rebuilt: only the members that utils.MyAppAd calls. Ads "load" at once, without a network.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad: it loads at once; show() has no screen to open here. */
public final class InterstitialAd {
    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
    }
}
