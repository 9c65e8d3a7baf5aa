/*
 * Sets the ad keys in AppPrefs, opens MyStoryVideoActivity and inspects its banner container. Ad
 * status "1" with AdMob on must give an AdMob AdView with the stored unit id. With AdMob off and
 * Facebook on, it must give a Facebook AdView. Status "0" must keep the container hidden and
 * empty.
 */
package com.pelvetro.videocreator.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.activity.MyStoryVideoActivity;
import com.pelvetro.videocreator.subfile.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppAdTest {

    /**
     * Each call writes all five ad keys and opens a fresh activity, so the earlier call's banner
     * has no effect on the next.
     */
    private static RelativeLayout bannerWith(String status, String admob, String facebook) {
        AppPrefs prefs = new AppPrefs(Host.context());
        prefs.setString(prefs.APP_AD_STATUS, status);
        prefs.setString(prefs.ADMOB_ADS, admob);
        prefs.setString(prefs.ADMOB_BANNER_AD_ID, "admob-banner-1");
        prefs.setString(prefs.FB_ADS, facebook);
        prefs.setString(prefs.FB_BANNER_AD, "fb-banner-1");
        return Robolectric.buildActivity(MyStoryVideoActivity.class).setup().get().findViewById(R.id.relAdView);
    }

    @Test
    public void showsTheBannerOfTheNetworkTheSettingsName() {
        RelativeLayout admob = bannerWith("1", "true", "true");
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertEquals("admob-banner-1", ((AdView) admob.getChildAt(0)).getAdUnitId());

        // AdMob off with Facebook on swaps in the Facebook view class.
        RelativeLayout facebook = bannerWith("1", "false", "true");
        assertEquals(View.VISIBLE, facebook.getVisibility());
        assertEquals(com.facebook.ads.AdView.class, facebook.getChildAt(0).getClass());
    }

    @Test
    public void keepsTheBannerHiddenWhenAdsAreOff() {
        // Status "0" hides the banner even though both networks are switched on.
        RelativeLayout off = bannerWith("0", "true", "true");
        assertEquals(View.GONE, off.getVisibility());
        assertEquals(0, off.getChildCount());
    }
}
