/*
 * Each start command takes the next run number and clears isImageComplete under the class lock,
 * then renders on a new thread so onStartCommand returns at once. createImages decodes each photo
 * once through fit, draws every transition frame into one reused bitmap and writes it as a JPEG.
 * It checks for cancellation after each write but before the path is published, then reports
 * progress. When the thread ends, it marks completion only if its run is still the newest, and
 * then stops the service for its own start id.
 */
package com.pelvetro.videocreator.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;

import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.data.ImageData;
import com.pelvetro.videocreator.interfaces.OnProgressReceiver;
import com.pelvetro.videocreator.libffmpeg.FileUtils;
import com.pelvetro.videocreator.themes.THEMES;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Renders the slideshow's frames: 30 for each gap between two selected photos, going from the
 * first to the second by the theme's transition, each photo fitted to VIDEO_WIDTH x VIDEO_HEIGHT.
 * The frames are written as JPEG files into the theme's folder and appended to
 * MyApplication.videoImages one by one. A newer start, another current theme or
 * MyApplication.isBreak ends a run.
 */
public class ImageCreatorService extends Service {

    public static final int FRAMES_PER_PHOTO = 30;
    /**
     * volatile, so a thread polling it sees the worker thread's write without taking the lock.
     */
    public static volatile boolean isImageComplete = false;
    /**
     * Only onStartCommand raises this, and the worker threads compare their run number with it at
     * every frame.
     */
    private static int lastRun = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing extra gives a null theme, so THEMES.valueOf throws
        // NullPointerException inside the thread and the run ends with no frames.
        final String theme = intent == null ? null : intent.getStringExtra("selected_theme");
        final int run;
        synchronized (ImageCreatorService.class) {
            // A run started earlier now holds a smaller number, so it stops at its next frame
            // check.
            run = ++lastRun;
            isImageComplete = false;
        }
        new Thread() {
            @Override
            public void run() {
                // Any failure (unknown theme, undecodable photo, I/O) is printed and swallowed, so
                // the completion step and stopSelf still run.
                try {
                    createImages(run, theme);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (ImageCreatorService.class) {
                    // This keeps an older run that ends late from marking a newer run's frames as
                    // complete.
                    if (run == lastRun) {
                        isImageComplete = true;
                    }
                }
                // stopSelf(startId) only stops the service when this is its latest start id, so a
                // newer run keeps it alive.
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void createImages(int run, String themeName) throws Exception {
        MyApplication application = MyApplication.getInstance();
        THEMES theme = THEMES.valueOf(themeName);
        // The run works from a copy, so later changes to the selection don't alter it. An empty
        // selection throws at images.get(0).
        ArrayList<ImageData> images = new ArrayList<>(application.getSelectedImages());
        File dir = FileUtils.getImageDirectory(themeName);
        dir.mkdirs();
        // Three photos give (3 - 1) * 30 = 60 frames. One photo gives 0, the loop never runs, and
        // nothing is divided by it.
        int total = (images.size() - 1) * FRAMES_PER_PHOTO;
        Bitmap from = fit(images.get(0).picturePath);
        Bitmap frame = Bitmap.createBitmap(from.getWidth(), from.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        int count = 0;
        for (int i = 1; i < images.size(); i++) {
            Bitmap to = fit(images.get(i).picturePath);
            for (int j = 0; j < FRAMES_PER_PHOTO; j++) {
                // Clearing to black keeps the previous frame from showing wherever a transition
                // leaves the canvas uncovered.
                canvas.drawColor(Color.BLACK);
                // Progress runs 0, 1/30 … 29/30 and never reaches 1. Frame 0 of each gap shows the
                // from photo alone.
                theme.drawTransition(canvas, from, to, (float) j / FRAMES_PER_PHOTO);
                // The index is zero-padded, so count 7 gives img00007.jpg and the names sort in
                // frame order. A new run rewrites the files from img00000.jpg.
                File file = new File(dir, String.format(Locale.US, "img%05d.jpg", count));
                FileOutputStream out = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // A cancelled run leaves its last file on disk but never lists it in videoImages.
                if (MyApplication.isBreak || run != lastRun || !themeName.equals(application.getCurrentTheme())) {
                    return;
                }
                application.videoImages.add(file.getAbsolutePath());
                count++;
                OnProgressReceiver receiver = application.getOnProgressReceiver();
                if (receiver != null) {
                    // For example, after frame 15 of 60 this reports 25.0.
                    receiver.onImageProgressFrameUpdate(100f * count / total);
                }
            }
            // The photo just reached becomes the next gap's start, so each photo is decoded once
            // per run.
            from = to;
        }
    }

    /** The photo scaled to fit inside the video's size, centred on black. */
    private static Bitmap fit(String path) {
        int width = MyApplication.VIDEO_WIDTH;
        int height = MyApplication.VIDEO_HEIGHT;
        // decodeFile returns null for a file it can't decode, which throws on the next getWidth
        // and ends the run.
        Bitmap photo = BitmapFactory.decodeFile(path);
        Bitmap fitted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fitted);
        canvas.drawColor(Color.BLACK);
        // The smaller ratio keeps the whole photo inside the frame. If the video were 720 by 720,
        // a 160x120 photo would scale by min(4.5, 6) = 4.5 to 720x540, at left 0 and top 90.
        float scale = Math.min((float) width / photo.getWidth(), (float) height / photo.getHeight());
        int w = Math.round(photo.getWidth() * scale);
        int h = Math.round(photo.getHeight() * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        // The null source rectangle means the whole photo is drawn, stretched into the centred
        // destination.
        canvas.drawBitmap(photo, null, new Rect(left, top, left + w, top + h), null);
        return fitted;
    }
}
