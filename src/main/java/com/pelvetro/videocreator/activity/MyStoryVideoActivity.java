/*
 * Lists every .mp4 file found by a recursive scan of FileUtils.APP_DIRECTORY in a grid and opens a
 * tapped one in VideoDisplayActivity. onCreate reads the optional "from" extra, then init builds
 * the grid around videoDataArrayList, the one list shared by the adapter, the background scan and
 * the result handler. getVideos fills that list off the main thread and then shows either the grid
 * or the empty-state text. A result carrying "video_position" removes that entry from the shared
 * list. Back navigation goes to MainMenuActivity only when "from" is "CreateVideoActivity".
 */
package com.pelvetro.videocreator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.adapter.MyStoryVideoAdapter;
import com.pelvetro.videocreator.data.VideoData;
import com.pelvetro.videocreator.interfaces.ItemClickListener;
import com.pelvetro.videocreator.libffmpeg.FileUtils;
import com.pelvetro.videocreator.utils.MyAppAd;
import com.pelvetro.videocreator.utils.MyGridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class MyStoryVideoActivity extends AppCompatActivity implements ItemClickListener {

    private static final String TAG = "MyStoryVideoActivity";
    private RecyclerView rvMyStoryVideo;
    private Context mContext;
    private Activity mActivity;
    private ImageView imgBack;
    private Toolbar toolbar;
    private TextView txtNoImg;
    private ProgressBar progressBar;
    private MyStoryVideoAdapter myStoryVideoAdapter;
    /**
     * The adapter is built over this same list object, so changing its contents and then calling
     * notifyDataSetChanged is how the grid changes.
     */
    private ArrayList<VideoData> videoDataArrayList = new ArrayList<>();
    /**
     * Stays "" unless the launching intent carries a non-null "from" string, so the equals call in
     * onBackPressed always has a non-null receiver.
     */
    private String from = "";
    private RelativeLayout relAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_list);
        getIntentData();
        init();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("from") != null) {
                from = bundle.getString("from");
            }
        }
    }

    private void init() {
        try {
            mActivity = this;
            mContext = this;
            relAdView = findViewById(R.id.relAdView);
            progressBar = findViewById(R.id.progressBar);
            imgBack = findViewById(R.id.imgBack);
            rvMyStoryVideo = findViewById(R.id.rvMyStoryVideo);
            txtNoImg = findViewById(R.id.txtNoDataFound);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Large and xlarge screens get 3 columns and all others get 2, and the spacing
            // decoration is given the same count so its gaps line up with the columns.
            if (isTablet(mContext)) {
                rvMyStoryVideo.setLayoutManager(new GridLayoutManager(mContext, 3));
                rvMyStoryVideo.addItemDecoration(new MyGridSpacingItemDecoration(3,
                        getResources().getDimensionPixelSize(R.dimen._10sdp), true, 0));
            } else {
                rvMyStoryVideo.setLayoutManager(new GridLayoutManager(mContext, 2));
                rvMyStoryVideo.addItemDecoration(new MyGridSpacingItemDecoration(2,
                        getResources().getDimensionPixelSize(R.dimen._10sdp), true, 0));
            }

            rvMyStoryVideo.setHasFixedSize(true);
            // The activity is passed as the ItemClickListener, so item taps arrive in onClicked.
            myStoryVideoAdapter = new MyStoryVideoAdapter(mContext, videoDataArrayList, this);
            rvMyStoryVideo.setAdapter(myStoryVideoAdapter);
            // The scan starts only after the adapter is attached, so onPostExecute has an adapter
            // to notify.
            getVideos();
            clickListener();

            // An exception at any earlier step skips every later step here and is only printed.
            bannerAdStarted();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bannerAdStarted() {
        new MyAppAd().showBannerAd(mContext, relAdView);
    }

    private void clickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (from.equals("CreateVideoActivity")) {
            Intent intent = new Intent(mActivity, MainMenuActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * onPreExecute hides the grid and shows the spinner. doInBackground appends the scan result to
     * the shared list, and onPostExecute chooses between the grid and the "no data" text by the
     * list size.
     */
    private void getVideos() {
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                rvMyStoryVideo.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    // addAll appends rather than replacing. If getfile throws, nothing is added,
                    // and the empty-state text is shown.
                    videoDataArrayList.addAll(getfile(FileUtils.APP_DIRECTORY, "video", MyStoryVideoActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return videoDataArrayList;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                progressBar.setVisibility(View.GONE);
                if (videoDataArrayList.size() > 0) {
                    txtNoImg.setVisibility(View.GONE);
                    rvMyStoryVideo.setVisibility(View.VISIBLE);
                    myStoryVideoAdapter.notifyDataSetChanged();
                } else {
                    rvMyStoryVideo.setVisibility(View.GONE);
                    txtNoImg.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK and accepts only the LARGE and XLARGE size
     * classes. A SMALL or NORMAL phone therefore returns false and gets the 2-column grid.
     */
    public boolean isTablet(Context context) {
        boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean isTabletSmall = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        return (isTablet || isTabletSmall);

    }

    /**
     * Walks dir depth first, merging each subdirectory's matches where that directory appears in
     * the listing. "music" keeps names ending in .mp3, "video" keeps names ending in .mp4, and any
     * other selectFile keeps nothing. The suffix test is case-sensitive, so "A.MP4" is skipped. A
     * null or empty listFiles result yields an empty list. Example: a.mp4, notes.txt and sub/b.mp4
     * give two entries, each holding its full path and bare file name.
     */
    public ArrayList<VideoData> getfile(File dir, String selectFile, Context context) {
        ArrayList<VideoData> videoDataList = new ArrayList<>();
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    videoDataList.addAll(getfile(listFile[i], selectFile, context));
                } else {
                    VideoData videoData = new VideoData();
                    if ("music".equals(selectFile)) {
                        if (listFile[i].getName().endsWith(".mp3")) {
                            videoData.setVideoFullPath(listFile[i].toString());
                            videoData.setVideoName(listFile[i].getName());
                            videoDataList.add(videoData);
                        }
                    } else if ("video".equals(selectFile)) {
                        if (listFile[i].getName().endsWith(".mp4")) {
                            videoData.setVideoFullPath(listFile[i].toString());
                            videoData.setVideoName(listFile[i].getName());
                            videoDataList.add(videoData);
                            Log.e(TAG, "getfile: " + listFile[i].toString());
                        }
                    }
                }
            }
        }
        return videoDataList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 9, the code used in onClicked, is acted on.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    if (data != null) {
                        try {
                            Log.e(TAG, "onActivityResult: Data");
                            if (data.getStringExtra("video_position") != null) {
                                String pos = data.getStringExtra("video_position");
                                Log.e(TAG, "onActivityResult: " + videoDataArrayList.size() + "--" + pos);
                                // pos is parsed as an index into the shared list, so "2" selects
                                // the third entry. A non-numeric or out-of-range value throws, is
                                // caught and printed, and the list stays unchanged.
                                videoDataArrayList.remove(videoDataArrayList.get(Integer.parseInt(pos)));
                                myStoryVideoAdapter.notifyDataSetChanged();
                                Log.e(TAG, "onActivityResult: " + videoDataArrayList.size() + "--" + pos);
                                // Reveals the empty-state text once the last entry is gone.
                                if (videoDataArrayList.size() <= 0) {
                                    txtNoImg.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The adapter's position string is passed through to VideoDisplayActivity under
     * "video_position", and onActivityResult reads the same key back to know which entry to
     * remove.
     */
    @Override
    public void onClicked(String videoPath, String position) {
        Intent videoDisplayActivity = new Intent(mActivity, VideoDisplayActivity.class);
        videoDisplayActivity.putExtra("video_path", videoPath);
        videoDisplayActivity.putExtra("video_position", position);
        startActivityForResult(videoDisplayActivity, 9);
    }
}
