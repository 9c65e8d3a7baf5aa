/*
 * Stand-in for Google AdMob (play-services-ads), which no registry here serves and whose ad service
 * is not rebuilt: only the members that utils.MyAppAd calls. Ads "load" at once, without a network.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
