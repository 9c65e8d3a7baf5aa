/*
 * Drives ImageArrangeActivity with four photos passed under "selectedList": it drags the first
 * tile onto the second, deletes the last tile and presses next. It then checks that the new order
 * reaches both MyApplication's selected images and the intent that opens CreateVideoActivity. A
 * final deletion leaves two images, and pressing next must then show a toast and start nothing.
 */
package com.pelvetro.videocreator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.adapter.ImageArrangeAdapter;
import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.interfaces.ImageItemTouchHelperCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageArrangeActivityTest {

    @Test
    public void reordersDeletesAndHandsTheOrderOn() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<ImageData> picked = new ArrayList<>();
        // Each photo gets its own green shade, and the loop index as the last addPhoto argument,
        // so paths.get(i) always names tile i of the starting order.
        for (int i = 0; i < 4; i++) {
            ImageData image = new ImageData();
            paths.add(Host.addPhoto("Arrange", "a" + i + ".jpg", Color.rgb(0, 50 * i, 0), i));
            image.setPicturePath(paths.get(i));
            picked.add(image);
        }
        Intent intent = new Intent(Host.context(), ImageArrangeActivity.class).putExtra("selectedList", picked);
        ImageArrangeActivity arrange = Robolectric.buildActivity(ImageArrangeActivity.class, intent).setup().get();
        RecyclerView grid = arrange.findViewById(R.id.rvImgArrange);
        // findViewHolderForAdapterPosition returns null for tiles that are not laid out yet, so
        // the test waits until all four children exist.
        Host.waitFor(() -> grid.getChildCount() == 4);

        RecyclerView.ViewHolder dragged = grid.findViewHolderForAdapterPosition(0);
        dragged.itemView.findViewById(R.id.imgSwipe).performLongClick();
        // Calling onMove directly moves position 0 to position 1 without a touch gesture, which a
        // Robolectric test cannot easily produce.
        new ImageItemTouchHelperCallback((ImageArrangeAdapter) grid.getAdapter()).onMove(grid,
                dragged, grid.findViewHolderForAdapterPosition(1));
        // Until pending adapter updates settle, the holders' positions still reflect the order
        // before the move.
        Host.waitFor(() -> !grid.hasPendingAdapterUpdates());
        assertSame(dragged, grid.findViewHolderForAdapterPosition(1));
        // The moved tile's label now reads "2", so labels follow the tile's new one-based
        // position.
        assertEquals("2", ((TextView) dragged.itemView.findViewById(R.id.txtImageNo)).getText().toString());
        // After the swap the order is a1, a0, a2, a3. Deleting child 3 removes a3 and leaves a1,
        // a0, a2.
        grid.getChildAt(3).findViewById(R.id.imgDelete).performClick();
        Host.waitFor(() -> grid.getChildCount() == 3);

        arrange.findViewById(R.id.imgNext).performClick();
        ArrayList<ImageData> selected = MyApplication.getInstance().getSelectedImages();
        assertEquals(3, selected.size());
        assertEquals(paths.get(1), selected.get(0).picturePath);
        assertEquals(paths.get(0), selected.get(1).picturePath);
        assertEquals(paths.get(2), selected.get(2).picturePath);
        // a2 ends at index 2, which is also its starting index. Its id is 2 either way.
        assertEquals(2, selected.get(2).id);
        Intent next = shadowOf(arrange).getNextStartedActivity();
        assertEquals(CreateVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((ArrayList<?>) next.getSerializableExtra("selectedList")).size());

        // Removing one more tile leaves two images, one below the minimum of three.
        grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        arrange.findViewById(R.id.imgNext).performClick();
        assertEquals("At least need to select 3 image.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(arrange).getNextStartedActivity());
    }
}
