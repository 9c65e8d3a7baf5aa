/*
 * openEditor selects three one-colour photos and builds the editor, which queues frame rendering.
 * renderFrames runs the queued service and waits until all 60 frames are listed. The tests check
 * that the preview plays and that switching theme re-renders into the new theme's folder. They
 * also check that removing a photo cuts the frames to 30, and that frames and GIFs can be picked
 * and cleared.
 */
package com.pelvetro.videocreator.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.TestMyApplication;
import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.libffmpeg.FileUtils;
import com.pelvetro.videocreator.service.ImageCreatorService;
import com.pelvetro.videocreator.themes.THEMES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoActivityTest {

    /** The editor with three photos picked and arranged, as ImageArrangeActivity leaves them. */
    public static CreateVideoActivity openEditor() throws Exception {
        // Three photos give two gaps of 30 frames each, 60 in all.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            ImageData image = new ImageData();
            image.picturePath = Host.addPhoto("Editor", "e" + i + ".jpg", colors[i], i);
            MyApplication.getInstance().addSelectedImage(image);
        }
        return Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
    }

    public static void renderFrames() throws Exception {
        Host.runStartedServices();
        // The flag alone also turns true after a run that failed. Requiring 60 paths confirms the
        // full render.
        Host.waitFor(() -> ImageCreatorService.isImageComplete && MyApplication.getInstance().videoImages.size() == 60);
    }

    public static View item(CreateVideoActivity editor, int list, int position) throws Exception {
        RecyclerView recyclerView = editor.findViewById(list);
        // The list's items appear after layout, so the test waits until the position exists.
        Host.waitFor(() -> recyclerView.getChildCount() > position);
        return recyclerView.getChildAt(position).findViewById(R.id.clickableView);
    }

    @Test
    public void previewsTheSlideshowAndSwitchesTheme() throws Exception {
        MyApplication application = MyApplication.getInstance();
        CreateVideoActivity editor = openEditor();
        SeekBar seekBar = editor.findViewById(R.id.sbPlayTime);
        // The seek bar has one step per rendered frame.
        assertEquals(60, seekBar.getMax());
        assertEquals("00:06", ((TextView) editor.findViewById(R.id.tvEndTime)).getText().toString());
        renderFrames();
        File first = new File(application.videoImages.get(0));
        assertEquals(FileUtils.getImageDirectory("Fade"), first.getParentFile());
        byte[] fadeStart = Files.readAllBytes(first.toPath());
        // Frame 15 has progress 15/30, half-way through the first transition, so it shows the
        // theme's effect.
        byte[] fadeMiddle = Files.readAllBytes(new File(application.videoImages.get(15)).toPath());

        // The default music's 8000 ms length comes from the media duration that TestMyApplication
        // reports for every file.
        Host.waitFor(() -> application.getMusicData() != null && application.getMusicData().track_duration == TestMyApplication.MEDIA_DURATION);
        assertEquals(new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp.mp3").getPath(), application.getMusicData().track_data);
        Host.waitFor(() -> seekBar.getProgress() >= 45);
        assertEquals(View.GONE, editor.findViewById(R.id.flLoader).getVisibility());
        assertNotEquals("00:00", ((TextView) editor.findViewById(R.id.tvTime)).getText().toString());
        Host.waitFor(() -> ((ImageView) editor.findViewById(R.id.previewImageView1)).getDrawable() != null);

        // Item 1 is Slide, following the order of THEMES: Fade, Slide, Zoom.
        item(editor, R.id.rvThemes, 1).performClick();
        assertEquals(THEMES.Slide, application.selectedTheme);
        assertEquals("Slide", application.getCurrentTheme());
        assertTrue(application.videoImages.isEmpty());
        renderFrames();
        assertEquals(FileUtils.getImageDirectory("Slide"), new File(application.videoImages.get(0)).getParentFile());
        // At progress 0 both Fade and Slide draw only the first photo, so frame 0 matches byte for
        // byte.
        assertArrayEquals(fadeStart, Files.readAllBytes(new File(application.videoImages.get(0)).toPath()));
        // Half-way, Fade shows a blend while Slide shows two halves shifted by half the width, so
        // the bytes differ.
        assertFalse(java.util.Arrays.equals(fadeMiddle, Files.readAllBytes(new File(application.videoImages.get(15)).toPath())));
        // The old theme's folder is expected to be deleted in the background.
        Host.waitFor(() -> !FileUtils.getImageDirectory("Fade").exists());
    }

    @Test
    public void remakesTheFramesWhenAPhotoIsTakenOut() throws Exception {
        MyApplication application = MyApplication.getInstance();
        CreateVideoActivity editor = openEditor();
        renderFrames();
        application.getSelectedImages().remove(2);
        // Request code 102 with RESULT_OK is how the arrange screen reports a changed selection.
        editor.onActivityResult(102, Activity.RESULT_OK, null);
        assertTrue(MyApplication.isBreak);
        // isBreak has to clear before the new render starts, or that run would stop at its first
        // frame.
        Host.waitFor(() -> !MyApplication.isBreak);
        Host.runStartedServices();
        // With two photos left there is one gap, so 30 frames.
        Host.waitFor(() -> ImageCreatorService.isImageComplete && application.videoImages.size() == 30);
    }

    @Test
    public void addsAndRemovesFrameAndGif() throws Exception {
        MyApplication application = MyApplication.getInstance();
        CreateVideoActivity editor = openEditor();
        ImageView frame = editor.findViewById(R.id.ivFrame);
        editor.findViewById(R.id.idviewFrame).performClick();
        item(editor, R.id.rvFrame, 1).performClick();
        assertEquals(R.drawable.frame_gold, application.getFrame());
        assertNotNull(frame.getDrawable());
        item(editor, R.id.rvFrame, 0).performClick();
        // Choosing item 0 sets the frame to -1 and leaves the image view empty.
        assertEquals(-1, application.getFrame());
        assertNull(frame.getDrawable());

        editor.findViewById(R.id.ibAddGif).performClick();
        item(editor, R.id.rvMyGif, 2).performClick();
        assertEquals(R.raw.gif_green, application.getMyGif());
        // The chosen GIF's raw resource has to be copied byte for byte into FileUtils.gifFile.
        assertArrayEquals(editor.getResources().openRawResource(R.raw.gif_green).readAllBytes(), Files.readAllBytes(FileUtils.gifFile.toPath()));
        Host.waitFor(() -> ((ImageView) editor.findViewById(R.id.ivGif)).getDrawable() != null);
    }
}
