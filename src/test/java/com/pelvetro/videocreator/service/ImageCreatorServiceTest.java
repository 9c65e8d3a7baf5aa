/*
 * Starts ImageCreatorService for the "Fade" theme over three selected photos and counts the frames
 * left in videoImages. The count must be zero when MyApplication.isBreak is raised, and also when
 * another theme is current.
 */
package com.pelvetro.videocreator.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;

import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.data.ImageData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCreatorServiceTest {

    private static int render(String theme) throws Exception {
        MyApplication application = MyApplication.getInstance();
        for (int i = 0; i < 3; i++) {
            ImageData image = new ImageData();
            image.picturePath = Host.addPhoto("Render", "r" + i + ".jpg", Color.rgb(80 * i, 0, 0), i);
            application.addSelectedImage(image);
        }
        // The static flag is cleared first so the wait cannot pass on a value left from an earlier
        // run.
        ImageCreatorService.isImageComplete = false;
        Robolectric.buildService(ImageCreatorService.class, new Intent().putExtra("selected_theme", theme))
                .create().startCommand(0, 1);
        Host.waitFor(() -> ImageCreatorService.isImageComplete);
        return application.videoImages.size();
    }

    @After
    public void lowerBreak() {
        // isBreak is static, so it is lowered after each test to keep later tests from stopping
        // early.
        MyApplication.isBreak = false;
    }

    @Test
    public void stopsWhenBreakIsRaised() throws Exception {
        MyApplication.isBreak = true;
        assertEquals(0, render("Fade"));
    }

    @Test
    public void stopsWhenAnotherThemeIsCurrent() throws Exception {
        MyApplication.getInstance().setCurrentTheme("Zoom");
        assertEquals(0, render("Fade"));
    }
}
