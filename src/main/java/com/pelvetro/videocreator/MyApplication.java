package com.pelvetro.videocreator;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.data.MusicData;
import com.pelvetro.videocreator.interfaces.OnProgressReceiver;
import com.pelvetro.videocreator.libffmpeg.FileUtils;
import com.pelvetro.videocreator.themes.THEMES;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's state shared by the editor's screens and services: the arranged pictures, the frames
 * rendered from them, the theme, music, frame and GIF picked for the video.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** Raised to stop the frame rendering that runs. */
    public static volatile boolean isBreak = false;
    /** Size of the preview, which the frames are rendered at. */
    public static int VIDEO_WIDTH = 720;
    public static int VIDEO_HEIGHT = 720;
    /** Click counters of the GIF/frame and theme lists, for their interstitial ads. */
    public static int frameCount = 0;
    public static int transitionCount = 0;

    /** Paths of the rendered frames, in order; the frame service appends to it while it runs. */
    public final List<String> videoImages = Collections.synchronizedList(new ArrayList<String>());
    public final ArrayList<ImageData> selectedImages = new ArrayList<>();
    public THEMES selectedTheme = THEMES.values()[0];
    public int min_pos = Integer.MAX_VALUE;
    public boolean isFromSdCardAudio = false;
    public boolean isEditModeEnable = false;

    private String currentTheme = selectedTheme.toString();
    private MusicData musicData;
    private float second = 3.0f;
    private int frame = -1;
    private int myGif = -1;
    private OnProgressReceiver onProgressReceiver;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FileUtils.init(this);
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
    }

    public String getCurrentTheme() {
        return currentTheme;
    }

    public void setCurrentTheme(String currentTheme) {
        this.currentTheme = currentTheme;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getMyGif() {
        return myGif;
    }

    public void setMyGif(int myGif) {
        this.myGif = myGif;
    }

    public OnProgressReceiver getOnProgressReceiver() {
        return onProgressReceiver;
    }

    public void setOnProgressReceiver(OnProgressReceiver onProgressReceiver) {
        this.onProgressReceiver = onProgressReceiver;
    }
}
