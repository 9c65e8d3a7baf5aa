/*
 * Loads every audio track the media store lists with an "audio/" MIME type, sorted by title, into
 * MusicData objects, and passes the whole list to SearchAudioActivity for picking. When that
 * screen returns a path, the matching track becomes the app-wide music and RESULT_OK is set; the
 * activity finishes either way.
 */
package com.pelvetro.videocreator.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.data.MusicData;

import java.util.ArrayList;

/**
 * Reads the device's audio tracks and hands them to SearchAudioActivity; the track picked there
 * becomes the video's music, and RESULT_OK goes back to the editor.
 */
public class AddAudioActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to recognise the picker's reply.
     */
    private static final int PICK_AUDIO = 1;
    /**
     * Kept as a field so onActivityResult can look up the returned path in the same list that was
     * sent.
     */
    private ArrayList<MusicData> musicDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cur = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE},
                MediaStore.Audio.Media.MIME_TYPE + " like ?", new String[]{"audio/%"},
                MediaStore.Audio.Media.TITLE + " ASC");
        if (cur != null) {
            while (cur.moveToNext()) {
                MusicData musicData = new MusicData();
                // Column indexes 0 to 4 follow the projection's order: path, display name, artist,
                // duration, title.
                musicData.track_data = cur.getString(0);
                musicData.track_displayName = cur.getString(1);
                musicData.artist_name = cur.getString(2);
                musicData.track_duration = cur.getLong(3);
                musicData.track_Title = cur.getString(4);
                musicDatas.add(musicData);
            }
            cur.close();
        }
        // No layout is set; this screen only relays between its caller and the search screen.
        Intent intent = new Intent(this, SearchAudioActivity.class);
        intent.putExtra("mMusicDatas", musicDatas);
        startActivityForResult(intent, PICK_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_AUDIO && resultCode == RESULT_OK && data != null) {
            // The position indexes the searched list, so the track is found by its path.
            String path = data.getStringExtra("path");
            for (MusicData musicData : musicDatas) {
                if (musicData.track_data.equals(path)) {
                    MyApplication.getInstance().setMusicData(musicData);
                    setResult(RESULT_OK);
                }
            }
        }
        // Reached on every reply, so a cancel or an unmatched path leaves the default
        // RESULT_CANCELED for the caller.
        finish();
    }
}
