/*
 * Drives CreateVideoService from the editor of CreateVideoActivityTest. The first test adds a
 * frame and a GIF, saves, and polls the progress text until MyStoryVideoActivity opens. It then
 * checks the single .mp4 with ffprobe: a video stream 480 high, an audio stream, and about six
 * seconds. The second test zeroes the music length and expects a toast with no service started.
 */
package com.pelvetro.videocreator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.activity.CreateVideoActivity;
import com.pelvetro.videocreator.activity.CreateVideoActivityTest;
import com.pelvetro.videocreator.activity.MyStoryVideoActivity;
import com.pelvetro.videocreator.libffmpeg.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoServiceTest {

    private static CreateVideoActivity editorWithMusic() throws Exception {
        CreateVideoActivity editor = CreateVideoActivityTest.openEditor();
        CreateVideoActivityTest.renderFrames();
        // Saving relies on music data with a positive track length, so the helper waits for both.
        Host.waitFor(() -> MyApplication.getInstance().getMusicData() != null
                && MyApplication.getInstance().getMusicData().track_duration > 0);
        return editor;
    }

    /**
     * Saving takes two clicks: txtSave opens a dialog, and that dialog's btnSave confirms.
     */
    private static void save(CreateVideoActivity editor) {
        editor.findViewById(R.id.txtSave).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void savesAnMp4WithMusicFrameAndGif() throws Exception {
        CreateVideoActivity editor = editorWithMusic();
        editor.findViewById(R.id.idviewFrame).performClick();
        CreateVideoActivityTest.item(editor, R.id.rvFrame, 2).performClick();
        editor.findViewById(R.id.ibAddGif).performClick();
        CreateVideoActivityTest.item(editor, R.id.rvMyGif, 1).performClick();
        save(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relProgress).getVisibility());
        // The save only asks for the service, and Host.runStartedServices runs what was requested.
        Host.runStartedServices();

        TextView progress = editor.findViewById(R.id.txtProgress);
        List<Integer> seen = new ArrayList<>();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> {
            // Each poll parses the progress text, so it must stay numeric the whole time.
            seen.add(Integer.parseInt(progress.getText().toString()));
            return (next[0] = shadowOf(editor).getNextStartedActivity()) != null;
        });
        assertEquals(MyStoryVideoActivity.class.getName(), next[0].getComponent().getClassName());
        Host.waitFor(() -> "100".equals(progress.getText().toString()));
        // A first sample below 100 shows that intermediate progress was displayed, not just the
        // final value.
        assertTrue(seen.get(0) < 100);

        File[] videos = FileUtils.APP_DIRECTORY.listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        // ffprobe comes from the machine's PATH and prints one key=value line per entry, with no
        // section wrappers.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,height:format=duration",
                "-of", "default=noprint_wrappers=1", videos[0].getPath()).start();
        List<String> lines = Arrays.asList(new String(probe.getInputStream().readAllBytes()).split("\n"));
        assertTrue(lines.toString(), lines.contains("codec_type=video") && lines.contains("height=480") && lines.contains("codec_type=audio"));
        String duration = lines.stream().filter(line -> line.startsWith("duration=")).findFirst().get();
        // substring(9) drops the nine characters of "duration=". For "duration=6.04" it parses
        // 6.04, within 0.2 of 6.0.
        assertEquals(6.0, Double.parseDouble(duration.substring(9)), 0.2);
    }

    @Test
    public void musicWithoutLengthIsNotSaved() throws Exception {
        CreateVideoActivity editor = editorWithMusic();
        MyApplication.getInstance().getMusicData().track_duration = 0;
        save(editor);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // No service is started on the application when the track length is zero.
        assertNull(shadowOf(MyApplication.getInstance()).getNextStartedService());
        assertEquals(View.GONE, editor.findViewById(R.id.relProgress).getVisibility());
    }
}
