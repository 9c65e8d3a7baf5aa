/*
 * Stand-in for Google AdMob (play-services-ads), which no registry here serves and whose ad service
 * is not rebuilt: only the members that utils.MyAppAd calls. Ads "load" at once, without a network.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
