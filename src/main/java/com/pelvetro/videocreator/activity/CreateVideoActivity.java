/*
 * Drives the slideshow preview and save screen. Frames that ImageCreatorService writes into the
 * application's videoImages list are shown in turn by LockRunnable, which reposts itself on
 * myHandler every seconds*50 ms while a looping MediaPlayer plays the picked or theme track. The
 * seek bar's secondary progress tracks how many frames exist, so playback and dragging never run
 * ahead of generation. Results for request codes 101 to 103 rewind the preview and may restart
 * generation. Saving starts CreateVideoService; progress reaches the screen through the
 * OnProgressReceiver callbacks, and FFmpeg statistics pass through a static queue drained every
 * 250 ms on a static handler.
 */
package com.pelvetro.videocreator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.adapter.FrameAdapter;
import com.pelvetro.videocreator.adapter.GifAdapter;
import com.pelvetro.videocreator.adapter.MovieThemeAdapter;
import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.data.MusicData;
import com.pelvetro.videocreator.interfaces.OnProgressReceiver;
import com.pelvetro.videocreator.libffmpeg.FileUtils;
import com.pelvetro.videocreator.service.CreateVideoService;
import com.pelvetro.videocreator.service.ImageCreatorService;
import com.pelvetro.videocreator.themes.THEMES;
import com.pelvetro.videocreator.utils.EqualSpacingItemDecoration;
import com.pelvetro.videocreator.utils.MyAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CreateVideoActivity extends AppCompatActivity
  implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnProgressReceiver {

  private static final String TAG = "CreateVideoActivity";
  /**
   * Last FFmpeg statistics snapshot. Queued actions from the statistics callback write it and
   * updateProgress reads it; onDestroy and showProgressDialog clear it.
   */
  public static Statistics statistics;
  /**
   * Shared by all instances. Callbacks on FFmpeg's thread add work through addUIAction, and the
   * runnable below drains it on the handler's thread, so a concurrent queue is used.
   */
  protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
  protected static final Handler handler = new Handler();

  // Runs all queued UI actions, then checks the queue again after 250 ms.
  protected static final Runnable runnable = new Runnable() {
    // Polls until the queue is empty. An action that throws is logged and the loop moves on to the
    // next one, so one failing update never stalls the rest.
    public void run() {
      while (true) {
        Callable<Object> callable = CreateVideoActivity.actionQueue.poll();
        if (callable != null) {
          try {
            callable.call();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (callable == null) {
          CreateVideoActivity.handler.postDelayed(this, 250);
          return;
        }
      }
    }
  };
  private MyApplication application;
  private CardView cvframeview, cvgifview, cvthemview;
  private View flLoader;
  int frame;
  private FrameAdapter frameAdapter;
  private GifAdapter gifAdapter;
  private RequestManager glide;
  private ImageView ibAddGif, idanimation, idviewFrame, ibAddMusic, ivFrame, ivGif, imgBack;
  protected int id;
  LayoutInflater inflater;
  int myGif;
  private RelativeLayout relProgress, relAdView;
  private RelativeLayout relMain;
  private RelativeLayout relRecyclerView;
  private RecyclerView rvFrame, rvMyGif, rvThemes;
  private SeekBar seekBar;
  private MovieThemeAdapter themeAdapter;
  private Toolbar toolbar;
  private TextView tvEndTime;
  private TextView tvTime, txtProgress, txtSave;
  private MediaPlayer mPlayer;
  private Context mContext;
  private ImageView ivPreview;
  private View ivPlayPause;
  private LinearLayout linBottom, linVideoItem;
  private LockRunnable lockRunnable;
  /**
   * Seconds of preview per photo. The constructor sets it to 3, and init pushes it to the
   * application and reads it back. The elapsed-time, end-time, tick-delay and music-position
   * formulas all scale by it.
   */
  private float seconds;
  private Activity mActivity;
  private ProgressBar progressBar;
  private NativeAdLayout nativeAdLayout;

  private Float[] duration = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f};
  /**
   * Index of the next frame displayImage shows. The seek bar listener, seekMediaPlayer and stop
   * all read or overwrite it, so it also serves as the playback position.
   */
  int currentIndex = 0;
  private Handler myHandler = new Handler();
  /**
   * True while the user drags the seek bar. displayImage then leaves the bar's progress alone, and
   * onProgressChanged drives the frames instead.
   */
  boolean isFromTouch = false;
  private ArrayList<ImageData> lastData = new ArrayList<>();
  private ArrayList<ImageData> arrayList = new ArrayList<>();


  /**
   * Replaces mPlayer with a new looping player for the application's current music data. It does
   * not start playback; playMusic or displayImage do that later.
   */
  private void reinitMusic() {
    MusicData musicData = application.getMusicData();
    if (musicData != null) {
      Log.e(TAG, "reinitMusic: " + musicData.track_data);
      try {
        // The previous player is released. create() returns a prepared player or null. If it is
        // null, setLooping throws, the generic catch swallows it, and mPlayer stays null; every
        // caller null-checks it. When no music data is set, the previous player is kept.
        if (mPlayer != null) {
          mPlayer.release();
        }
        mPlayer = MediaPlayer.create(CreateVideoActivity.this, Uri.parse(musicData.track_data));
        mPlayer.setLooping(true);
        mPlayer.prepare();
      } catch (IllegalStateException e) {
        e.getMessage();
      } catch (IOException e) {
        e.getMessage();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Starts music only once the loader is hidden, so sound does not begin before the first frame is
   * shown. Otherwise displayImage starts it when it hides the loader.
   */
  private void playMusic() {
    if (flLoader.getVisibility() != View.VISIBLE) {
      if (mPlayer != null && !mPlayer.isPlaying()) {
        mPlayer.start();
      }
    }
  }

  private void pauseMusic() {
    if (mPlayer != null && mPlayer.isPlaying()) {
      mPlayer.pause();
    }
  }

  /**
   * Clears frames left from an earlier session and lowers isBreak before anything can start the
   * generator. The steps run in this order because init uses views that bindView looks up. Any
   * failure is logged, and the screen stays as far as it got.
   */
  protected void onCreate(Bundle savedInstanceState) {
    try {
      application = MyApplication.getInstance();
      application.videoImages.clear();
      MyApplication.isBreak = false;
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_create_video);
      getIntentData();
      bindView();
      init();
      addListener();
      // Starts the static queue runner that delivers FFmpeg statistics; onDestroy removes it.
      waitForUIAction();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void waitForUIAction() {
    handler.postDelayed(runnable, 250);
  }

  /**
   * Takes the image list passed by the caller, if there is one. init then replaces it with the
   * application's selected images.
   */
  private void getIntentData() {
    try {
      Intent intent = getIntent();
      if (intent.getSerializableExtra("selectedList") != null) {
        arrayList = (ArrayList<ImageData>) intent.getSerializableExtra("selectedList");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void bindView() {
    flLoader = findViewById(R.id.flLoader);
    ivPreview = findViewById(R.id.previewImageView1);
    seekBar = findViewById(R.id.sbPlayTime);
    tvEndTime = findViewById(R.id.tvEndTime);
    tvTime = findViewById(R.id.tvTime);
    relRecyclerView = findViewById(R.id.relRecyclerView);
    txtSave = findViewById(R.id.txtSave);

    linVideoItem = findViewById(R.id.linVideoItem);
    ivPlayPause = findViewById(R.id.ivPlayPause);

    toolbar = findViewById(R.id.toolbar);
    rvThemes = findViewById(R.id.rvThemes);
    rvFrame = findViewById(R.id.rvFrame);
    rvMyGif = findViewById(R.id.rvMyGif);

    setSupportActionBar(toolbar);

    ivFrame = findViewById(R.id.ivFrame);
    ivGif = findViewById(R.id.ivGif);

    imgBack = findViewById(R.id.imgBack);

    relProgress = findViewById(R.id.relProgress);
    relProgress.setVisibility(View.GONE);

    relMain = findViewById(R.id.relMain);
    relMain.setVisibility(View.VISIBLE);

    linBottom = findViewById(R.id.linBottom);
    linBottom.setVisibility(View.VISIBLE);

    txtProgress = findViewById(R.id.txtProgress);

    progressBar = findViewById(R.id.progressBar);

    // Frame generation needs the preview area's measured size, so ImageCreatorService starts only
    // after the first layout pass, when the width and height are known. The listener then removes
    // itself, so this happens once.
    final RelativeLayout relativeLayout = findViewById(R.id.relVideo);
    relativeLayout.getViewTreeObserver()
      .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
          MyApplication.VIDEO_WIDTH = relativeLayout.getWidth();
          MyApplication.VIDEO_HEIGHT = relativeLayout.getHeight();
          Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
          intent.putExtra("selected_theme", application.getCurrentTheme());
          startService(intent);
          relativeLayout.getViewTreeObserver()
            .removeGlobalOnLayoutListener(this);
        }
      });
  }

  private void init() {
    // Stores the default seconds per photo in the application and reads it back, so both hold the
    // same value from here on.
    application.setSecond(seconds);
    seconds = application.getSecond();

    inflater = LayoutInflater.from(this);
    glide = Glide.with(this);
    application = MyApplication.getInstance();
    arrayList = application.getSelectedImages();
    // A copy of the order the frames are made from, which isNeedRestart compares against.
    lastData.addAll(arrayList);

    // With n photos the timeline covers the n-1 transitions, each FRAMES_PER_PHOTO frames long.
    // For example, 5 photos at 3 seconds give an end time of 4*3 = 12 s, shown as 00:12.
    seekBar.setMax((arrayList.size() - 1) * ImageCreatorService.FRAMES_PER_PHOTO);
    int k = (int) (seconds * (arrayList.size() - 1));
    tvEndTime.setText(String.format("%02d:%02d", k / 60, k % 60));

    setUpThemeAdapter();

    // Shows the first photo right away while frames are still being made. An empty selection
    // throws here, and the catch in onCreate logs it.
    glide.load(application.getSelectedImages()
      .get(0).picturePath)
      .into(ivPreview);

    // Loads the music and starts playback; see setTheme.
    setTheme();

    txtSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showCustomDialog();
      }
    });

    imgBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    relAdView = findViewById(R.id.relAdView);
    nativeAdLayout = findViewById(R.id.native_ad_container);

    new MyAppAd().showInterstitialAd(this);
  }

  /**
   * Builds the three horizontal pickers for themes, frames and GIFs, and three buttons that choose
   * which picker appears in relRecyclerView. Each of those buttons shows its own card and hides
   * the other two.
   */
  private void setUpThemeAdapter() {
    themeAdapter = new MovieThemeAdapter(this);
    rvThemes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    rvThemes.addItemDecoration(new EqualSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen._8sdp)), 0);
    rvThemes.setAdapter(themeAdapter);

    frameAdapter = new FrameAdapter(this);
    rvFrame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    rvFrame.addItemDecoration(new EqualSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen._8sdp)), 0);
    rvFrame.setAdapter(frameAdapter);

    gifAdapter = new GifAdapter(this);
    rvMyGif.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    rvMyGif.addItemDecoration(new EqualSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen._8sdp)), 0);
    rvMyGif.setAdapter(gifAdapter);

    cvgifview = findViewById(R.id.cvgifview);
    cvframeview = findViewById(R.id.cvframeview);
    idanimation = findViewById(R.id.idanimation);
    cvthemview = findViewById(R.id.cvthemview);

    idanimation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        relRecyclerView.setVisibility(View.VISIBLE);
        cvthemview.setVisibility(View.VISIBLE);
        cvframeview.setVisibility(View.GONE);
        cvgifview.setVisibility(View.GONE);
      }
    });

    idviewFrame = findViewById(R.id.idviewFrame);
    idviewFrame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        relRecyclerView.setVisibility(View.VISIBLE);
        cvframeview.setVisibility(View.VISIBLE);
        cvthemview.setVisibility(View.GONE);
        cvgifview.setVisibility(View.GONE);
      }
    });

    ibAddMusic = findViewById(R.id.ibAddMusic);
    ibAddMusic.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Pauses preview and music before the audio picker opens. Its result comes back under
        // request code 101.
        onPause();
        Intent intent = new Intent(CreateVideoActivity.this, AddAudioActivity.class);
        startActivityForResult(intent, 101);

      }
    });

    ibAddGif = findViewById(R.id.ibAddGif);
    ibAddGif.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        relRecyclerView.setVisibility(View.VISIBLE);
        cvgifview.setVisibility(View.VISIBLE);
        cvframeview.setVisibility(View.GONE);
        cvthemview.setVisibility(View.GONE);


      }
    });

  }

  /**
   * Tapping the video area toggles play and pause through onClick; the seek bar reports drags to
   * this activity.
   */
  private void addListener() {
    findViewById(R.id.video_clicker).setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(this);
  }

  /**
   * One playback step. Past the last timeline frame it rewinds and stops. Otherwise it hides the
   * loader once playback has moved past frame 0, and it draws the frame at currentIndex only if
   * that frame has been generated. A tick that comes too early leaves the index unchanged, and the
   * next tick tries again.
   */
  private synchronized void displayImage() {
    try {
      if (currentIndex >= seekBar.getMax()) {
        currentIndex = 0;
        lockRunnable.stop();
      } else {

        if (currentIndex > 0) {
          if (flLoader.getVisibility() == View.VISIBLE) {
            flLoader.setVisibility(View.GONE);
            if (mPlayer != null && !mPlayer.isPlaying()) {
              mPlayer.start();
            }
          }
        }

        // Secondary progress shows how many frames ImageCreatorService has produced so far.
        seekBar.setSecondaryProgress(application.videoImages.size());

        // Progress is never negative, so this guard also keeps the modulo below from running when
        // no frames exist yet.
        if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
          currentIndex = currentIndex % application.videoImages.size();
          // A signature keyed on the current time gives each load a new cache key, so a frame file
          // rewritten at the same path is read again rather than served from the cache.
          glide.asBitmap()
            .load(application.videoImages.get(currentIndex))
            .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(new PreviewTarget());

          currentIndex++;
          if (!isFromTouch) {
            seekBar.setProgress(currentIndex);
          }
          // Elapsed time = frames shown / FRAMES_PER_PHOTO * seconds. For example, at 3 seconds
          // per photo, 2*FRAMES_PER_PHOTO frames show as 00:06.
          int k = (int) (((float) currentIndex / ImageCreatorService.FRAMES_PER_PHOTO) * seconds);
          tvTime.setText(String.format("%02d:%02d", k / 60, k % 60));

          k = (int) (seconds * (arrayList.size() - 1));
          tvEndTime.setText(String.format("%02d:%02d", k / 60, k % 60));

        }
      }
    } catch (Exception e) {
      // After any failure this frame is skipped, and a fresh Glide request manager is taken for
      // the next tick.
      glide = Glide.with(this);
    }
  }

  /**
   * Receives each decoded frame and shows it in the preview.
   */
  class PreviewTarget extends SimpleTarget<Bitmap> {

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
      ivPreview.setImageBitmap(resource);
    }
  }

  /**
   * A tap on the video area plays when paused and pauses when playing.
   */
  public void onClick(View view) {
    if (view.getId() == R.id.video_clicker) {
      try {
        if (lockRunnable.isPause()) {
          lockRunnable.play();
        } else {
          lockRunnable.pause();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Playback clock. Each run shows one frame and, unless isPause is set, posts itself again after
   * seconds*50 ms, which is 150 ms at 3 seconds per photo. play, pause and stop also drive the
   * music and the play/pause icon.
   */
  class LockRunnable implements Runnable {

    ArrayList<ImageData> appList = new ArrayList<>();
    boolean isPause = false;

    public void setAppList(ArrayList<ImageData> arrayList) {
      appList.clear();
      appList.addAll(arrayList);
    }

    @Override
    public void run() {
      try {
        displayImage();
        if (!isPause) {
          myHandler.postDelayed(lockRunnable, Math.round(seconds * 50.0f));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public boolean isPause() {
      return isPause;
    }

    public void play() {
      try {
        isPause = false;

        playMusic();

        // A tick still pending from before a pause is dropped, so only one chain runs until
        // isPause is set.
        myHandler.removeCallbacks(lockRunnable);
        myHandler.postDelayed(lockRunnable, Math.round(seconds * 50.0f));
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new PlayAnimationListener());
        ivPlayPause.startAnimation(fadeOut);

        // If the video controls were hidden, showing them leaves edit mode. If the last run had
        // finished, frame generation also restarts with the current theme.
        if (linVideoItem.getVisibility() != View.VISIBLE) {
          linVideoItem.setVisibility(View.VISIBLE);

          application.isEditModeEnable = false;

          if (ImageCreatorService.isImageComplete) {
            Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
            intent.putExtra("selected_theme", application.getCurrentTheme());
            startService(intent);
          }
        }
        // The GIF overlay shows during playback and hides on pause, except when getMyGif returns
        // 1.
        if (application.getMyGif() != 1) {
          ivGif.setVisibility(View.VISIBLE);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public void pause() {
      try {
        // Only this flag ends the chain. A tick that is already posted still runs once, shows a
        // frame and does not post again.
        isPause = true;
        pauseMusic();

        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        ivPlayPause.startAnimation(fadeIn);

        fadeIn.setAnimationListener(new PauseAnimationListener());

        if (application.getMyGif() != 1) {
          ivGif.setVisibility(View.GONE);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Pauses, rewinds to frame 0 and rebuilds the player, because a stopped MediaPlayer cannot
     * start again without being prepared. The seek bar is reset last, and that call also sets
     * currentIndex through onProgressChanged.
     */
    public void stop() {
      try {
        pause();
        currentIndex = 0;

        if (mPlayer != null) {
          mPlayer.stop();
        }
        reinitMusic();

        seekBar.setProgress(currentIndex);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    /**
     * Makes the play/pause icon visible as it fades in on pause.
     */
    class PauseAnimationListener implements Animation.AnimationListener {

      public void onAnimationEnd(Animation animation) {
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
        ivPlayPause.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Shows the icon while it fades out on play, then hides it when the fade ends.
     */
    class PlayAnimationListener implements Animation.AnimationListener {

      public void onAnimationEnd(Animation animation) {
        ivPlayPause.setVisibility(View.INVISIBLE);
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
        ivPlayPause.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Leaving the screen pauses preview and music.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (lockRunnable != null) {
      lockRunnable.pause();
    }
  }


  /**
   * Creates the playback clock and sets the defaults. seconds starts at 3, and isBack starts true
   * so back first asks for confirmation. DISPLAY_LENGTH is final, so it can be set only here.
   */
  public CreateVideoActivity() {
    this.lockRunnable = new LockRunnable();
    this.seconds = 3.0f;
    this.DISPLAY_LENGTH = 2000;
    this.selectedVideoResolution = "";
    this.isBack = true;
  }


  /**
   * Every result leaves edit mode, even a cancelled one. Code 101 switches to the picked track
   * from the start. Codes 102 and 103 refresh the photo list and timeline, restarting frame
   * generation when needed. Other codes and cancelled results change nothing else.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    try {
      application.isEditModeEnable = false;
      if (resultCode == RESULT_OK) {
        switch (requestCode) {
          case 101:

            // Marks that the user picked their own track, so setTheme plays it instead of copying
            // the theme music.
            application.isFromSdCardAudio = true;
            currentIndex = 0;
            reinitMusic();

            new MyAppAd().showInterstitialAd(this);

            break;
          case 102:
            // When earlier photos were removed or reordered, generation stops, and
            // RestartServiceRunnable starts it again one second later. The timeline is then
            // recalculated for the new photo count.
            if (isNeedRestart()) {
              stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
              lockRunnable.stop();

              seekBar.postDelayed(new RestartServiceRunnable(), 1000);

              arrayList = application.getSelectedImages();
              lastData = new ArrayList<>(arrayList);
              int k = (int) (seconds * (arrayList.size() - 1));
              seekBar.setMax((application.getSelectedImages()
                .size() - 1) * ImageCreatorService.FRAMES_PER_PHOTO);
              tvEndTime.setText(String.format("%02d:%02d", k / 60, k % 60));

              return;
            }
            // Otherwise frames are regenerated from an empty list only if the previous run had
            // finished. A run still in progress is left going.
            if (ImageCreatorService.isImageComplete) {
              MyApplication.isBreak = false;
              application.videoImages.clear();
              application.min_pos = Integer.MAX_VALUE;

              Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
              intent.putExtra("selected_theme", application.getCurrentTheme());
              startService(intent);

              currentIndex = 0;
              seekBar.setProgress(0);
            }
            arrayList = application.getSelectedImages();
            lastData = new ArrayList<>(arrayList);
            int k = (int) (seconds * (arrayList.size() - 1));
            seekBar.setMax((application.getSelectedImages()
              .size() - 1) * ImageCreatorService.FRAMES_PER_PHOTO);
            tvEndTime.setText(String.format("%02d:%02d", k / 60, k % 60));
            return;
          case 103:
            // Playback always rewinds here. Generation restarts when the last run has finished or
            // the service is not running at all.
            lockRunnable.stop();

            if (ImageCreatorService.isImageComplete || !MyApplication.isMyServiceRunning(application, ImageCreatorService.class)) {
              MyApplication.isBreak = false;
              application.videoImages.clear();
              application.min_pos = Integer.MAX_VALUE;

              Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
              intent.putExtra("selected_theme", application.getCurrentTheme());
              startService(intent);
            }

            currentIndex = 0;
            seekBar.setProgress(currentIndex);

            arrayList = application.getSelectedImages();
            lastData = new ArrayList<>(arrayList);
            k = (int) (seconds * (arrayList.size() - 1));

            seekBar.setMax((application.getSelectedImages()
              .size() - 1) * ImageCreatorService.FRAMES_PER_PHOTO);
            tvEndTime.setText(String.format("%02d:%02d", k / 60, k % 60));
            return;
          default:
            break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Compares the new selection with lastData, path by path. Removing a photo or changing any
   * earlier position returns true and raises isBreak; photos added only at the end keep the old
   * frames. For example, [a,b] to [a,b,c] gives false, and [a,b] to [b,a] gives true. Any
   * exception gives false.
   */
  private boolean isNeedRestart() {
    try {
      if (lastData.size() > application.getSelectedImages()
        .size()) {
        MyApplication.isBreak = true;
        return true;
      }
      for (int i = 0; i < lastData.size(); i++) {
        if (!lastData.get(i).picturePath.equals(application.getSelectedImages()
          .get(i).picturePath)) {
          MyApplication.isBreak = true;
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * Clears the frame list and resets min_pos, then starts ImageCreatorService with the current
   * theme, so the restart begins with no frames.
   */
  class RestartServiceRunnable implements Runnable {

    public void run() {
      try {
        MyApplication.isBreak = false;
        application.videoImages.clear();
        application.min_pos = Integer.MAX_VALUE;

        Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
        intent.putExtra("selected_theme", application.getCurrentTheme());
        startService(intent);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Every progress change moves currentIndex, including changes set in code. While dragging, the
   * thumb is held to the number of generated frames, and the frame and the music follow it. The
   * clamping setProgress call re-enters this method once when it changes the value.
   */
  public void onProgressChanged(SeekBar mSeekB, int progress, boolean fromUser) {
    try {
      currentIndex = progress;
      if (isFromTouch) {
        mSeekB.setProgress(Math.min(progress, mSeekB.getSecondaryProgress()));
        displayImage();
        seekMediaPlayer();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Music position in ms = currentIndex / FRAMES_PER_PHOTO * seconds * 1000, wrapped by the track
   * length so a short looping track lines up. For example, 12000 ms on a 10000 ms track seeks to
   * 2000. A zero duration throws, and the exception is logged.
   */
  private void seekMediaPlayer() {

    if (mPlayer != null) {
      try {

        int position = (int) (((float) currentIndex / ImageCreatorService.FRAMES_PER_PHOTO) * seconds * 1000f);
        position %= mPlayer.getDuration();
        mPlayer.seekTo(position);

      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * The start and end of a drag set and clear isFromTouch, which displayImage and
   * onProgressChanged read.
   */
  public void onStartTrackingTouch(SeekBar seekBar) {
    isFromTouch = true;
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
    isFromTouch = false;
  }


  /**
   * Throws away all generated frames, stops playback, and empties Glide's memory cache and the
   * temp files. It then shows the loader and reloads music through setTheme.
   */
  public void reset() {
    try {
      MyApplication.isBreak = false;
      application.videoImages.clear();
      myHandler.removeCallbacks(lockRunnable);
      lockRunnable.stop();
      Glide.get(this)
        .clearMemory();
      // Glide's disk cache must be cleared off the main thread, so a separate thread does it.
      new ClearDiskCacheThread().start();
      FileUtils.deleteTempDir();
      glide = Glide.with(this);
      flLoader.setVisibility(View.VISIBLE);
      setTheme();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  class ClearDiskCacheThread extends Thread {

    public void run() {
      Glide.get(CreateVideoActivity.this)
        .clearDiskCache();
    }
  }

  /**
   * While a video is being saved, isBack is false, so back is ignored.
   */
  public void onBackPressed() {
    if (isBack) {
      onBackDialog();
    }
  }

  private void onBackDialog() {
    try {
      new AlertDialog.Builder(this).setTitle(R.string.app_name)
        .setMessage("Are you sure ? \nYour video is not prepared yet!")
        .setPositiveButton("Go Back", new BackDialogListener())
        .setNegativeButton("Stay here", null)
        .create()
        .show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  class BackDialogListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
      try {
        application.videoImages.clear();
        // Stops frame generation and removes the save notification before leaving.
        MyApplication.isBreak = true;
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(CreateVideoService.NOTIFICATION_ID);
        finish();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * A track the user picked is already in the application's music data, so playback starts
   * directly. Otherwise the theme's track is first copied to a file on a background thread.
   */
  public void setTheme() {
    try {
      if (application.isFromSdCardAudio) {
        lockRunnable.play();
      } else {
        new ThemeMusicThread().start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies the selected theme's raw music resource to temp.mp3 in the audio temp folder, 1 KB at a
   * time, and records that file as the application's music data. Any failure is swallowed, and
   * playback still starts on the UI thread afterwards.
   */
  class ThemeMusicThread extends Thread {

    public void run() {
      try {
        THEMES selectedTheme = application.selectedTheme;

        FileUtils.TEMP_DIRECTORY_AUDIO.mkdirs();
        File file = new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp.mp3");
        if (file.exists()) {
          FileUtils.deleteFile(file);
        }

        InputStream inputStream = getResources().openRawResource(selectedTheme.getThemeMusic());
        FileOutputStream fileOutputStream = new FileOutputStream(file);

        byte[] buf = new byte[1024];
        while (true) {
          int readCnt = inputStream.read(buf);
          if (readCnt <= 0) {
            break;
          }
          fileOutputStream.write(buf, 0, readCnt);
        }
        fileOutputStream.close();
        inputStream.close();
        // A temporary player opens the copied file; track_duration is set only in its prepared
        // callback.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(file.getAbsolutePath());
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.prepare();

        MusicData musicData = new MusicData();
        musicData.track_data = file.getAbsolutePath();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
          @Override
          public void onPrepared(MediaPlayer mp) {
            musicData.track_duration = mp.getDuration();
            mp.stop();
            mp.release();
          }
        });
        musicData.track_Title = "temp";

        application.setMusicData(musicData);
      } catch (Exception e) {
      }
      runOnUiThread(new PlayMusicRunnable());
    }

    class PlayMusicRunnable implements Runnable {

      /**
       * Runs on the UI thread. It builds mPlayer from the new music data and starts the clock.
       */
      public void run() {
        try {
          reinitMusic();

          lockRunnable.play();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

  }

  /**
   * Restarts frame generation from an empty frame list and rewinds the seek bar, the index and the
   * music to the start.
   */
  private void startService() {
    MyApplication.isBreak = false;
    application.videoImages.clear();
    application.min_pos = Integer.MAX_VALUE;
    Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
    intent.putExtra("selected_theme", application.getCurrentTheme());

    startService(intent);

    seekBar.setProgress(0);
    currentIndex = 0;
    int k = (int) (seconds * (arrayList.size() - 1));
    arrayList = application.getSelectedImages();
    seekBar.setMax((application.getSelectedImages()
      .size() - 1) * ImageCreatorService.FRAMES_PER_PHOTO);
    tvEndTime.setText(String.format("%02d:%02d", k / 60, k % 60));

    if (mPlayer != null) {
      mPlayer.seekTo(0);
    }
  }

  class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

    public void onSlide(View bottomView, float slide) {
    }

    public void onStateChanged(View view, int newState) {
      try {
        // Playback pauses when the sheet opens fully.
        if (newState == BottomSheetBehavior.STATE_EXPANDED && !lockRunnable.isPause()) {
          lockRunnable.pause();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * -1 means no frame overlay; any other value is a drawable resource id. The choice is kept in
   * the application, and getFrame reads it from there rather than from this field.
   */
  public void setFrame(int frame) {
    try {

      this.frame = frame;

      if (frame == -1) {
        ivFrame.setImageDrawable(null);
      } else {
        ivFrame.setImageResource(frame);
      }
      application.setFrame(frame);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getFrame() {
    return application.getFrame();
  }


  public int getMyGif() {
    return application.getMyGif();
  }

  /**
   * -1 clears the GIF overlay. Any other value is loaded through Glide with a center crop and 12
   * px rounded corners, with the load bound to the application context rather than this activity.
   * The choice is also stored in the application, which getMyGif reads.
   */
  public void setMyGif(int myGif) {
    try {
      this.myGif = myGif;
      if (myGif == -1) {
        ivGif.setImageDrawable(null);
      } else {
        Glide.with(application)
          .load(myGif)
          .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
          .into(ivGif);
      }
      application.setMyGif(myGif);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True only for a non-empty path ending in lowercase .mp4. The check looks only at the name.
   */
  private boolean isVideoFile(String path) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    return path.endsWith(".mp4");
  }

  /**
   * Assigned only in the constructor.
   */
  private final int DISPLAY_LENGTH;
  /**
   * Resolution label passed to CreateVideoService. The dialog sets it to 480p, then replaces it
   * with the checked button's text.
   */
  String selectedVideoResolution;
  /**
   * False while a video is being saved, which blocks the back dialog.
   */
  private boolean isBack;

  /**
   * Shows the save dialog. Saving needs music data with a non-empty path and a positive duration;
   * otherwise a toast appears and the dialog stays open. On success, CreateVideoService starts
   * with the chosen resolution, back is disabled, and the editing views give way to the progress
   * overlay and a native ad.
   */
  private void showCustomDialog() {
    try {
      final ViewGroup parent = CreateVideoActivity.this.findViewById(android.R.id.content);
      View dialogView = LayoutInflater.from(CreateVideoActivity.this)
        .inflate(R.layout.dialog_save_video, parent, false);

      AlertDialog.Builder builder = new AlertDialog.Builder(CreateVideoActivity.this);
      builder.setView(dialogView);
      final AlertDialog alertDialog = builder.create();
      alertDialog.getWindow()
        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      alertDialog.show();

      RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);
      RadioButton rdbtnHigh = dialogView.findViewById(R.id.rdbtnHigh);
      RadioButton rdbtnMedium = dialogView.findViewById(R.id.rdbtnMedium);
      RadioButton rdbtnLaw = dialogView.findViewById(R.id.rdbtnLaw);
      Button btnSave = dialogView.findViewById(R.id.btnSave);
      Button btnCancel = dialogView.findViewById(R.id.btnCancel);
      selectedVideoResolution = "480p";
      radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
          RadioButton checkedRadioButton = group.findViewById(checkedId);


          // checkedId is -1 when the group is cleared, so the label is taken only from a real
          // button.
          if (checkedRadioButton != null && checkedId > -1) {

            selectedVideoResolution = checkedRadioButton.getText()
              .toString();
          }
        }
      });

      btnSave.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          lockRunnable.pause();

          MusicData musicData = application.getMusicData();
          Log.e(TAG, "onClick: " + musicData.track_duration + "--" + musicData.track_data);
          if (musicData.track_data == null || "".equals(musicData.track_data) || musicData.track_duration <= 0) {
            Toast.makeText(CreateVideoActivity.this, "Something went wrong", Toast.LENGTH_LONG)
              .show();
          } else {
            startService(
              new Intent(CreateVideoActivity.this, CreateVideoService.class).putExtra("resolution", selectedVideoResolution));
            isBack = false;
            relProgress.setVisibility(View.VISIBLE);
            new MyAppAd().showNativeAd(CreateVideoActivity.this, relAdView, nativeAdLayout);

            txtSave.setVisibility(View.INVISIBLE);
            imgBack.setVisibility(View.INVISIBLE);
            relMain.setVisibility(View.GONE);
            linBottom.setVisibility(View.GONE);

            alertDialog.dismiss();
          }
        }
      });

      // Cancel restores the editing views and back handling without starting any service.
      btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          relProgress.setVisibility(View.GONE);
          txtSave.setVisibility(View.VISIBLE);
          imgBack.setVisibility(View.VISIBLE);
          isBack = true;
          relMain.setVisibility(View.VISIBLE);
          linBottom.setVisibility(View.VISIBLE);
          alertDialog.dismiss();
        }
      });

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Frame generation fills the first quarter of the shown percentage, so progress 60 shows 15.
   * Values that would map above 100 are not shown.
   */
  @Override
  public void onImageProgressFrameUpdate(final float progress) {
    CreateVideoActivity.this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          int percent = (int) (progress * 25 / 100);
          if (percent <= 100) {
            txtProgress.setText("" + percent);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Restores the editing views, then opens MyStoryVideoActivity. The flags clear the current task,
   * so back from there does not return here.
   */
  @Override
  public void onProgressFinish(String videoFilePath) {
    relProgress.setVisibility(View.GONE);
    relMain.setVisibility(View.VISIBLE);
    linBottom.setVisibility(View.VISIBLE);

    txtSave.setVisibility(View.VISIBLE);
    imgBack.setVisibility(View.VISIBLE);
    isBack = true;
    Intent intent = new Intent(this, MyStoryVideoActivity.class);
    intent.putExtra("from", "CreateVideoActivity");
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
      Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  /**
   * Encoding fills the remaining 75 points after the 25 from frame generation. For example,
   * progress 50 shows 25 + 37.5, cut to 62.
   */
  @Override
  public void onVideoProgressFrameUpdate(final float progress) {
    CreateVideoActivity.this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {

          if (progress <= 100) {
            int percent = (int) (25 + (progress * 75 / 100));

            txtProgress.setText("" + percent);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Registers the FFmpeg log and statistics callbacks and makes this activity the progress
   * receiver while it is visible.
   */
  @Override
  protected void onResume() {
    super.onResume();

    setActive();
    application.setOnProgressReceiver(this);
  }

  /**
   * Clears the static state shared with CreateVideoService and the FFmpeg callbacks, stops the
   * static queue runner and releases the music player.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    statistics = null;
    CreateVideoService.totalSecond = 0f;
    handler.removeCallbacks(runnable);
    if (mPlayer != null) {
      mPlayer.release();
      mPlayer = null;
    }
  }

  /**
   * With the receiver unregistered, updateProgress does nothing while the screen is hidden.
   */
  protected void onStop() {
    super.onStop();
    application.setOnProgressReceiver(null);
    MyApplication.isMyServiceRunning(this, CreateVideoService.class);
  }

  public void setActive() {
    enableLogCallback();
    enableStatisticsCallback();
  }

  /**
   * Can be called from FFmpeg's callback thread. The action runs on the next drain of the queue,
   * up to 250 ms later.
   */
  public static void addUIAction(Callable<Object> runnable) {
    actionQueue.add(runnable);
  }


  /**
   * Copies each FFmpeg log message to Logcat at debug level.
   */
  public void enableLogCallback() {
    Config.enableLogCallback(new LogCallback() {
      public void apply(LogMessage message) {
        Log.d(TAG, message.getText());
      }
    });
  }

  /**
   * FFmpeg reports statistics on its own thread. Each snapshot is handed to the queue, so
   * updateProgress runs on the handler's thread instead.
   */
  public void enableStatisticsCallback() {
    Config.enableStatisticsCallback(new StatisticsCallback() {
      public void apply(final Statistics newStatistics) {
        CreateVideoActivity.addUIAction(new Callable<Object>() {
          public Object call() {
            CreateVideoActivity.statistics = newStatistics;
            updateProgress();

            return null;
          }
        });
      }
    });
  }

  /**
   * Forgets the last snapshot and FFmpeg's counters, so a new encoding's progress starts from
   * zero.
   */
  public static void showProgressDialog() {
    statistics = null;
    Config.resetStatistics();
  }

  /**
   * Turns the latest elapsed encoding time into a whole percentage of
   * CreateVideoService.totalSecond and passes it to onVideoProgressFrameUpdate. Nothing happens
   * without a receiver, without statistics, or when the time is not positive.
   */
  private void updateProgress() {
    OnProgressReceiver onProgressReceiver = application.getOnProgressReceiver();

    if (onProgressReceiver != null && statistics != null) {
      int timeInMilliseconds = statistics.getTime();
      if (timeInMilliseconds > 0) {
        double totalVideoDuration = CreateVideoService.totalSecond * 1000;
        Log.e(TAG, "updateProgress: " + CreateVideoService.totalSecond);
        // Percent = elapsed ms * 100 / (totalSecond * 1000), rounded half up to an integer. For
        // example, 6000 ms of a 12 s video gives 50. A totalSecond of 0 makes the division throw;
        // that is caught and logged by the queue runner.
        onProgressReceiver.onVideoProgressFrameUpdate(Float.parseFloat(new BigDecimal(timeInMilliseconds).multiply(new BigDecimal(100))
          .divide(new BigDecimal(totalVideoDuration), 0, BigDecimal.ROUND_HALF_UP)
          .toString()));
      }
    }
  }

}
