/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry here serves and
 * whose ad service is not rebuilt: only the members that the app calls. Ads "load" at once, without
 * a network.
 */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad: it loads at once; show() has no screen to open here. */
public class InterstitialAd implements Ad {
    private AbstractAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public void show() {
    }
}
