/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry here serves and
 * whose ad service is not rebuilt: only the members that the app calls. Ads "load" at once, without
 * a network.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    final String placementId;
    private AbstractAdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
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
}
