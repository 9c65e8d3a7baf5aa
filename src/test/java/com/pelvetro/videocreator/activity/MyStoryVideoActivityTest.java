/*
 * Lists saved .mp4 files in MyStoryVideoActivity and follows one through VideoDisplayActivity.
 * There it is shared through a content URI, then deleted from a confirm dialog. The display's
 * result is handed back so the list drops to one entry. A second test expects the empty-state text
 * when no videos exist.
 */
package com.pelvetro.videocreator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.libffmpeg.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyStoryVideoActivityTest {

    @Test
    public void listsPlaysSharesAndDeletesVideos() throws Exception {
        // A video inside a subfolder of APP_DIRECTORY still counts, since the list must show two
        // entries.
        File folder = new File(FileUtils.APP_DIRECTORY, "Older");
        folder.mkdirs();
        Files.write(new File(FileUtils.APP_DIRECTORY, "one.mp4").toPath(), new byte[]{1});
        Files.write(new File(folder, "two.mp4").toPath(), new byte[]{2});
        MyStoryVideoActivity story = Robolectric.buildActivity(MyStoryVideoActivity.class).setup().get();
        RecyclerView list = story.findViewById(R.id.rvMyStoryVideo);
        Host.waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(1).findViewById(R.id.relMyStory).performClick();
        // The player opens for a result, which the list uses after a deletion.
        Intent play = shadowOf(story).getNextStartedActivityForResult().intent;
        assertEquals(VideoDisplayActivity.class.getName(), play.getComponent().getClassName());
        // The position travels as the string "1", not as an int extra.
        assertEquals("1", play.getStringExtra("video_position"));
        File video = new File(play.getStringExtra("video_path"));
        VideoDisplayActivity display = Robolectric.buildActivity(VideoDisplayActivity.class, play).setup().get();

        display.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI under the app's provider authority, not a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.pelvetro.videocreator.provider", uri.getAuthority());

        display.findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !video.exists());
        // Confirming the delete removes the file and finishes the display activity.
        assertTrue(display.isFinishing());
        // Activities built separately by Robolectric do not pass results to each other on their
        // own, so the test delivers the display's result code and data to the list by hand.
        shadowOf(story).receiveResult(play, shadowOf(display).getResultCode(), shadowOf(display).getResultIntent());
        Host.waitFor(() -> list.getChildCount() == 1);
    }

    @Test
    public void saysSoWhenThereAreNoVideos() throws Exception {
        MyStoryVideoActivity story = Robolectric.buildActivity(MyStoryVideoActivity.class).setup().get();
        Host.waitFor(() -> story.findViewById(R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, story.findViewById(R.id.rvMyStoryVideo).getVisibility());
    }
}
