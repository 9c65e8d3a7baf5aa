package com.pelvetro.videocreator;

import android.graphics.Bitmap;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's application in every test and in the start, set up as the phone would be: it knows
 * the length of any media file (8 s), and Retrofit, which tells the phone from a plain JVM by the
 * VM's name, calls back on the main thread as it does there. Robolectric's native graphics are
 * loaded here, on the main thread: loaded first on a worker (Glide's) they abort the JVM.
 */
public class TestMyApplication extends MyApplication {

    public static final int MEDIA_DURATION = 8000;

    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        super.onCreate();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0));
    }
}
