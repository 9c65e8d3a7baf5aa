/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry here serves and
 * whose ad service is not rebuilt: only the members that the app calls. Ads "load" at once, without
 * a network.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
