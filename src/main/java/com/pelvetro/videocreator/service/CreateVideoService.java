/*
 * Runs each encode on a worker thread. The worker waits for ImageCreatorService to report the
 * frames done, shows a progress notification, and builds an FFmpeg argument list with the frame
 * PNG and the GIF layered in through a filter graph when they are picked. On success the new
 * file's path goes to the application's OnProgressReceiver on the main thread. The service stops
 * its start id whether or not encoding succeeded.
 */
package com.pelvetro.videocreator.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.pelvetro.videocreator.MyApplication;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.activity.CreateVideoActivity;
import com.pelvetro.videocreator.interfaces.OnProgressReceiver;
import com.pelvetro.videocreator.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Saves the video: once the frames are rendered, encodes them at 30 frames per photo's seconds,
 * with the music cut to the video's length and the picked frame and GIF over them, scaled to the
 * resolution's height ("480p", "720p", "1080p"), into a new MP4 in FileUtils.APP_DIRECTORY.
 */
public class CreateVideoService extends Service {

    public static final int NOTIFICATION_ID = 1001;
    /**
     * Video length in seconds, set by createVideo before encoding and passed to FFmpeg as -t.
     */
    public static float totalSecond = 0f;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String resolution = intent == null ? "480p" : intent.getStringExtra("resolution");
        new Thread() {
            @Override
            public void run() {
                try {
                    createVideo(resolution);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success or after a caught exception, and stops only this start
                // request, so a newer one keeps the service alive.
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void createVideo(String resolution) throws Exception {
        MyApplication application = MyApplication.getInstance();
        // Polls every 100 ms; all the frames must exist before FFmpeg reads the numbered sequence.
        while (!ImageCreatorService.isImageComplete) {
            Thread.sleep(100);
        }
        float seconds = application.getSecond();
        // The first photo's slot is not counted: with 3 seconds per photo and 5 photos, the video
        // lasts 3 × 4 = 12 seconds.
        totalSecond = seconds * (application.getSelectedImages().size() - 1);
        CreateVideoActivity.showProgressDialog();

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        // From Android 8 a notification must name a channel, so one is created and the builder is
        // rebuilt with its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("video", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "video");
        }
        manager.notify(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_play)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Creating video...")
                .setProgress(0, 0, true)
                .build());

        FileUtils.APP_DIRECTORY.mkdirs();
        File video = new File(FileUtils.APP_DIRECTORY, "Video_" + System.currentTimeMillis() + ".mp4");
        String frames = new File(FileUtils.getImageDirectory(application.getCurrentTheme()), "img%05d.jpg").getAbsolutePath();
        // Input 0 is the frames at FRAMES_PER_PHOTO / seconds frames a second, so each photo's
        // frames span its seconds; input 1 is the music, looped without end by -stream_loop -1 and
        // cut later by -t.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("-y",
                "-framerate", String.valueOf(ImageCreatorService.FRAMES_PER_PHOTO / seconds), "-i", frames,
                "-stream_loop", "-1", "-i", application.getMusicData().track_data));
        // Each overlay takes the video stream labelled so far and labels its result.
        String filter = "";
        String stream = "0:v";
        if (application.getFrame() != -1) {
            command.addAll(Arrays.asList("-i", frameFile(application.getFrame()).getAbsolutePath()));
            filter += "[" + stream + "][2:v]overlay=0:0[framed];";
            stream = "framed";
        }
        if (application.getMyGif() != -1 && FileUtils.gifFile.exists()) {
            // The GIF's input index is the count of -i flags so far: 2 with no frame, or 3 when
            // the frame PNG took index 2.
            int input = Collections.frequency(command, "-i");
            command.addAll(Arrays.asList("-ignore_loop", "0", "-i", FileUtils.gifFile.getAbsolutePath()));
            // The GIF is scaled to a third of the preview width, keeping its aspect ratio, and
            // centred.
            filter += "[" + input + ":v]scale=" + MyApplication.VIDEO_WIDTH / 3 + ":-1[g];[" + stream + "][g]overlay=(W-w)/2:(H-h)/2[sticker];";
            stream = "sticker";
        }
        // Example: "720p" gives scale=-2:720, a height of 720 pixels with the width kept in
        // proportion and even; yuv420p keeps the output playable by common players.
        filter += "[" + stream + "]scale=-2:" + resolution.replace("p", "") + ",format=yuv420p[v]";
        command.addAll(Arrays.asList("-filter_complex", filter, "-map", "[v]", "-map", "1:a",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-t", String.valueOf(totalSecond),
                video.getAbsolutePath()));
        int result = FFmpeg.execute(command.toArray(new String[0]));
        manager.cancel(NOTIFICATION_ID);
        if (result == 0) {
            final String path = video.getAbsolutePath();
            // The receiver is read on the main thread at delivery time, so whichever screen
            // registered last gets the path, and none is called if it is null.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    OnProgressReceiver receiver = MyApplication.getInstance().getOnProgressReceiver();
                    if (receiver != null) {
                        receiver.onProgressFinish(path);
                    }
                }
            });
        }
    }

    /** The picked frame drawn at the video's size into a PNG file, for the overlay. */
    private File frameFile(int frame) throws Exception {
        // The drawable is stretched over the full preview size, the size the frames are rendered
        // at, so overlay=0:0 covers the whole picture.
        Bitmap bitmap = Bitmap.createBitmap(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        Drawable drawable = getResources().getDrawable(frame);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        File file = new File(FileUtils.TEMP_DIRECTORY, "frame.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
