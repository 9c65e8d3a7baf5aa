/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry here serves and
 * whose ad service is not rebuilt: only the members that the app calls. Ads "load" at once, without
 * a network.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    /** A plain box labelled with the ad's placement id. */
    public static View render(Context context, NativeAd nativeAd) {
        TextView label = new TextView(context);
        label.setText("Ad " + nativeAd.placementId);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(59, 89, 152));
        label.setMinHeight(Math.round(120 * context.getResources().getDisplayMetrics().density));
        return label;
    }
}
