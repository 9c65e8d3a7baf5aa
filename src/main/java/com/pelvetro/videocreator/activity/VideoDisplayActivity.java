/*
 * Plays one video whose file path and list position arrive as intent extras, with share and delete
 * actions and a banner ad. Delete confirms, removes the file, and returns the position with
 * RESULT_OK so the caller can update its list. Share exposes the file through FileProvider with a
 * read grant. An empty path means no video: playback is replaced by a toast, and share and delete
 * do nothing.
 */
package com.pelvetro.videocreator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.utils.MyAppAd;

import java.io.File;

public class VideoDisplayActivity extends AppCompatActivity {

    private VideoView videoView;
    private String videoPath = "";
    private String videoPosition = "";
    private static final String TAG = "VideoDisplayActivity";
    private ImageView imgBack, imgShare, imgDelete;
    private Context mContext;
    private Activity mActivity;
    private RelativeLayout relAdView, relVideo;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_display);
        init();
    }

    //------- Initialise all widgets
    private void init() {
        try {
            // Intent data is read first because clickListener starts playback from videoPath.
            getIntentData();
            mActivity = VideoDisplayActivity.this;
            mContext = VideoDisplayActivity.this;
            relAdView = findViewById(R.id.relAdView);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);   // Set toolbar
            relVideo = findViewById(R.id.relVideo);
            imgBack = findViewById(R.id.imgBack);
            imgShare = findViewById(R.id.imgShare);
            imgDelete = findViewById(R.id.imgDelete);
            videoView = findViewById(R.id.videoView);
            clickListener();
            // Runs after the views are found, since the ad is placed into relAdView.
            bannerAdStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bannerAdStarted(){
        new MyAppAd().showBannerAd(mContext, relAdView);
    }

    //------- Intent Data getter
    private void getIntentData() {
        // Each extra is kept only when present; otherwise the field stays "", which every other
        // method treats as no video.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("video_path") != null) {
                videoPath = intent.getStringExtra("video_path");
                Log.e(TAG, "getIntentData: " + videoPath);
            }
            if (intent.getStringExtra("video_position") != null) {
                videoPosition = intent.getStringExtra("video_position");
                Log.e(TAG, "getIntentData: " + videoPosition);
            }
        }
    }

    //------- Click Listener
    private void clickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!"".equals(videoPath)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                                .setTitle(R.string.app_name)
                                .setMessage("Are you sure ? \nYou want to delete this video!")
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        File delete = new File(videoPath);
                                        // The toast appears only when delete succeeds, but the
                                        // result is still set and the screen closes when it fails.
                                        // For example, a file that is already gone gives no toast
                                        // and still returns RESULT_OK with the position.
                                        if (delete.delete()) {
                                            Toast.makeText(mContext, "Video Deleted", Toast.LENGTH_LONG).show();
                                        }
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        // The position is returned as the same string that came
                                        // in, or "" if none was passed.
                                        intent.putExtra("video_position", videoPosition);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                })
                                .setNegativeButton("Cancel", null)
                                .create();
                        alertDialog.show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!"".equals(videoPath)) {
                        // The authority must match a provider declared for the app. A path outside
                        // its configured roots makes getUriForFile throw, which the catch below
                        // only prints.
                        final Uri uri = FileProvider.getUriForFile(mContext, "com.pelvetro.videocreator.provider", new File(videoPath));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Video");
                        share.putExtra(Intent.EXTRA_TITLE, "Videos");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        // Grants the receiving app read access to the content URI for this share.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(share, "Enjoy the Video"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Playback setup runs once, from init, after the listeners are attached.
        try {
            if (!"".equals(videoPath)) {
                videoView.setVideoURI(Uri.parse(videoPath));
                MediaController mediaController = new MediaController(this);
                // The controller is anchored to the video view, so its play, pause and seek
                // controls appear over it and drive that view.
                mediaController.setAnchorView(videoView);
                mediaController.setMediaPlayer(videoView);
                videoView.setMediaController(mediaController);
                videoView.start();
            } else {
                Toast.makeText(mContext, "Something went wrong, Please try agin later", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
