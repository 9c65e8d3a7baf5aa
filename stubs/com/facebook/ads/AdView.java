/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry here serves and
 * whose ad service is not rebuilt: only the members that the app calls. Ads "load" at once, without
 * a network.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it shows a plain box labelled with its placement id. */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public void loadAd() {
        TextView label = new TextView(getContext());
        label.setText("Ad " + placementId);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(59, 89, 152));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(adSize.height * getResources().getDisplayMetrics().density)));
    }
}
