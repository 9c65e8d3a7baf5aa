/*
 * Both tests build AddAudioActivity and take the song search it opens at once. One follows the
 * chosen track back through each result; the other cancels the search.
 */
package com.pelvetro.videocreator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.data.MusicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AddAudioActivityTest {

    @Test
    public void picksASongForTheVideo() throws Exception {
        // 125000 ms is 2 min 5 s, the "02:05" checked below.
        String sea = Host.addTrack("Sea breeze.mp3", "Waves", 125000);
        Host.addTrack("Mountain.mp3", "Peaks", 90000);
        CreateVideoActivity editor = CreateVideoActivityTest.openEditor();
        // The editor sets up its default music on its own, and the test waits for that before
        // replacing it.
        Host.waitFor(() -> MyApplication.getInstance().getMusicData() != null);

        editor.findViewById(R.id.ibAddMusic).performClick();
        Intent addAudioIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        AddAudioActivity addAudio = Robolectric.buildActivity(AddAudioActivity.class, addAudioIntent).setup().get();
        // AddAudioActivity opens the search at once, without any click.
        Intent searchIntent = shadowOf(addAudio).getNextStartedActivityForResult().intent;
        SearchAudioActivity search = Robolectric.buildActivity(SearchAudioActivity.class, searchIntent).setup().get();
        RecyclerView list = search.findViewById(R.id.rvSearchAudio);
        Host.waitFor(() -> list.getChildCount() == 2);
        ShadowMediaPlayer[] preview = new ShadowMediaPlayer[1];
        // The listener keeps the shadow of the player that the preview click creates, so its state
        // can be checked later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> preview[0] = shadow);
        list.getChildAt(0).findViewById(R.id.ivPlayPause).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, preview[0].getState());

        ((EditText) search.findViewById(R.id.editSearch)).setText("Sea");
        // Both counts are needed: the adapter filters first, and the list lays out its children
        // afterwards.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // Filtering the list is expected to release the playing preview.
        assertEquals(ShadowMediaPlayer.State.END, preview[0].getState());
        assertEquals("02:05", ((TextView) list.getChildAt(0).findViewById(R.id.txtDuration)).getText().toString());
        list.getChildAt(0).findViewById(R.id.linAudioItem).performClick();
        assertTrue(search.isFinishing());

        // Robolectric doesn't pass results between activities, so each result is handed back by
        // hand.
        shadowOf(addAudio).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(addAudio).getResultCode());
        MusicData music = MyApplication.getInstance().getMusicData();
        assertEquals(sea, music.track_data);
        assertEquals("Waves", music.artist_name);
        assertEquals(125000, music.track_duration);

        // The flag only changes once the editor itself receives the result.
        assertFalse(MyApplication.getInstance().isFromSdCardAudio);
        shadowOf(editor).receiveResult(addAudioIntent, shadowOf(addAudio).getResultCode(), shadowOf(addAudio).getResultIntent());
        assertTrue(MyApplication.getInstance().isFromSdCardAudio);
    }

    @Test
    public void backWithoutAPickLeavesTheMusic() throws Exception {
        Host.addTrack("Sea breeze.mp3", "Waves", 125000);
        AddAudioActivity addAudio = Robolectric.buildActivity(AddAudioActivity.class).setup().get();
        Intent searchIntent = shadowOf(addAudio).getNextStartedActivityForResult().intent;
        shadowOf(addAudio).receiveResult(searchIntent, Activity.RESULT_CANCELED, null);
        assertTrue(addAudio.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addAudio).getResultCode());
        // No editor was opened in this test, so no default music exists. A cancelled search must
        // leave it unset.
        assertEquals(null, MyApplication.getInstance().getMusicData());
    }
}
