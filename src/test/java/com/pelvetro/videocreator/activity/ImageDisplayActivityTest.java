/*
 * Opens ImageDisplayActivity on a folder of twenty photos and checks how the grid pages and
 * selects. The first page holds 18 photos, and scrolling to the end loads the other two. A tap
 * toggles a photo in and out of the selected strip. Pressing next passes the selection to
 * ImageArrangeActivity, and deleting from the strip clears the grid's check mark.
 */
package com.pelvetro.videocreator.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.data.ImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageDisplayActivityTest {

    @Test
    public void picksPhotosPageByPage() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            paths.add(Host.addPhoto("Trip", "t" + i + ".jpg", Color.rgb(10 * i, 0, 0), i));
        }
        // The folder path is the parent directory of any added photo, since all twenty share the
        // "Trip" folder.
        String folder = new File(paths.get(0)).getParent();
        Intent intent = new Intent(Host.context(), ImageDisplayActivity.class)
                .putExtra("folderPath", folder).putExtra("folderName", "Trip");
        ImageDisplayActivity display = Robolectric.buildActivity(ImageDisplayActivity.class, intent).setup().get();
        RecyclerView grid = display.findViewById(R.id.rvImgDisplay);
        RecyclerView strip = display.findViewById(R.id.rvImgSelected);
        // Waiting on both the adapter count and the child count makes sure the tiles can be
        // clicked, not just that the data has loaded.
        Host.waitFor(() -> grid.getAdapter().getItemCount() == 18 && grid.getChildCount() > 0);

        display.findViewById(R.id.imgNext).performClick();
        // With nothing selected, next shows a toast instead of starting an activity.
        assertEquals("Please Select Some Images.", ShadowToast.getTextOfLatestToast());

        grid.getChildAt(0).findViewById(R.id.imgDisplayItem).performClick();
        grid.getChildAt(1).findViewById(R.id.imgDisplayItem).performClick();
        // The third tap hits tile 0 again and deselects it, so only tile 1 stays in the strip.
        grid.getChildAt(0).findViewById(R.id.imgDisplayItem).performClick();
        Host.waitFor(() -> strip.getChildCount() == 1);
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.imgCheck).getVisibility());

        display.findViewById(R.id.imgNext).performClick();
        Intent next = shadowOf(display).getNextStartedActivity();
        assertEquals(ImageArrangeActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<ImageData> selected = (ArrayList<ImageData>) next.getSerializableExtra("selectedList");
        // Tile 1 holds t18, so tile 0 is t19. The grid therefore lists photos from the largest
        // last addPhoto argument down.
        assertEquals(paths.get(18), selected.get(0).getPicturePath());

        // Deleting the only strip entry empties the strip, hides card_view and, after a rebind,
        // clears tile 1's check mark.
        strip.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        Host.waitFor(() -> strip.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, display.findViewById(R.id.card_view).getVisibility());
        Host.waitFor(() -> grid.getChildAt(1).findViewById(R.id.imgCheck).getVisibility() == View.GONE);

        // Scrolling to index 17, the last loaded tile, triggers the next page and brings the count
        // to all 20.
        grid.scrollToPosition(17);
        Host.waitFor(() -> grid.getAdapter().getItemCount() == 20);
    }
}
