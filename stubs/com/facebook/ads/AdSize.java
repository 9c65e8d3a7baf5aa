/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry here serves and
 * whose ad service is not rebuilt: only the members that the app calls. Ads "load" at once, without
 * a network.
 */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
