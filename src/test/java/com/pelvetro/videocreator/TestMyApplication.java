package com.pelvetro.videocreator;

import android.graphics.Bitmap;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.ByteBuffer;

/**
 * Robolectric's application in every test and in the start, set up as the phone would be: it knows
 * the length of any media file (8 s), and Retrofit, which tells the phone from a plain JVM by the
 * VM's name, calls back on the main thread as it does there. Robolectric's native graphics are
 * loaded here, on the main thread, and their cached NIO and FileDescriptor classes looked up (the
 * buffer copy): that lookup runs once, keeps the caller's JNIEnv in a global, and two threads
 * doing it first at once (Glide's decoders) let one look up on the other's and abort the JVM.
 */
public class TestMyApplication extends MyApplication {

    public static final int MEDIA_DURATION = 8000;

    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        super.onCreate();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0));
    }
}
