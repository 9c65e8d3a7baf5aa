/*
 * Checks the folder grid of MainMenuActivity. The first test covers one tile per photo folder with
 * its item count, opening a folder, and the My Video and rate buttons. The second turns ads on
 * through AppPrefs and expects an ad tile among ten folders that still leaves each folder tile
 * opening the right folder. Turning ads off again must give a plain list of ten.
 */
package com.pelvetro.videocreator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.subfile.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void showsEachFolderAndOpensIt() throws Exception {
        String beach = Host.addPhoto("Beach", "b1.jpg", Color.BLUE, 100);
        Host.addPhoto("Beach", "b2.jpg", Color.CYAN, 200);
        Host.addPhoto("Party", "p1.jpg", Color.RED, 300);
        Host.addPhoto("Party", "p2.jpg", Color.YELLOW, 400);
        Host.addPhoto("Party", "p3.jpg", Color.GREEN, 500);
        // The track sits beside the photos, yet the grid must hold only the two photo folders.
        Host.addTrack("song.mp3", "Band", 1000);

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        RecyclerView grid = menu.findViewById(R.id.rvGallery);
        Host.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);

        // Party comes first. Its photos carry the larger last addPhoto arguments (300 to 500
        // against 100 and 200).
        View party = grid.getChildAt(0);
        assertEquals("Party", ((TextView) party.findViewById(R.id.txtFolderName)).getText().toString());
        assertEquals("3 Items", ((TextView) party.findViewById(R.id.txtFolderItem)).getText().toString());
        View beachTile = grid.getChildAt(1);
        assertEquals("2 Items", ((TextView) beachTile.findViewById(R.id.txtFolderItem)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.txtNoDataFound).getVisibility());

        beachTile.findViewById(R.id.imgGalleryItem).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(ImageDisplayActivity.class.getName(), open.getComponent().getClassName());
        // folderPath is the directory holding the photo, not the photo file itself.
        assertEquals(new File(beach).getParent(), open.getStringExtra("folderPath"));
        assertEquals("Beach", open.getStringExtra("folderName"));

        menu.findViewById(R.id.imgMyVideo).performClick();
        assertEquals(MyStoryVideoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.imgRate).performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith("market://details?id=com.pelvetro.videocreator"));
    }

    /**
     * The tall h2000dp screen lets all eleven tiles be laid out at once. RecyclerView makes
     * children only for visible items, so a normal screen would give a smaller getChildCount.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void reservesAnAdTileAmongTheFoldersOnlyWhileAdsAreOn() throws Exception {
        for (int i = 0; i < 10; i++) {
            Host.addPhoto("Folder" + i, "f.jpg", Color.GRAY, i);
        }
        AppPrefs prefs = new AppPrefs(Host.context());
        // Ads need all three settings here: the AdMob flag, a banner unit id, and an app ad status
        // of "1".
        prefs.setString(prefs.ADMOB_ADS, "true");
        prefs.setString(prefs.ADMOB_BANNER_AD_ID, "admob-banner-1");
        prefs.setString(prefs.APP_AD_STATUS, "1");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        RecyclerView grid = menu.findViewById(R.id.rvGallery);
        // Ten folder tiles plus one ad tile make eleven children.
        Host.waitFor(() -> grid.getChildCount() == 11);
        // The ad tile sits after nine folders at index 9, and its relAdView receives exactly one
        // child view.
        View ad = grid.getChildAt(9);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.txtAd).getVisibility());
        assertEquals(1, ((RelativeLayout) ad.findViewById(R.id.relAdView)).getChildCount());
        View last = grid.getChildAt(10);
        assertEquals("Folder0", ((TextView) last.findViewById(R.id.txtFolderName)).getText().toString());
        last.findViewById(R.id.imgGalleryItem).performClick();
        // Folder0 sits at child 10 yet still opens Folder0, so the click's folder lookup skips the
        // ad tile.
        assertEquals("Folder0", shadowOf(menu).getNextStartedActivity().getStringExtra("folderName"));

        // With status "0" a fresh activity shows exactly ten tiles, ordered from Folder9 down to
        // Folder0.
        prefs.setString(prefs.APP_AD_STATUS, "0");
        RecyclerView plain = Robolectric.buildActivity(MainMenuActivity.class).setup().get().findViewById(R.id.rvGallery);
        Host.waitFor(() -> plain.getChildCount() == 10);
        for (int i = 0; i < 10; i++) {
            assertEquals("Folder" + (9 - i), ((TextView) plain.getChildAt(i).findViewById(R.id.txtFolderName)).getText().toString());
        }
    }
}
