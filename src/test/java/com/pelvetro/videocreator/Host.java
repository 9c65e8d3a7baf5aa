/*
 * Tests drive the app through these helpers instead of a device. waitFor alternates advancing the
 * main looper's clock with short real sleeps, so work posted to the main thread and work on
 * background threads both move on. runStartedServices plays the system's part for startService.
 * addPhoto and addTrack insert media store rows and read back the file path the store assigns.
 * addPhoto then writes a real JPEG at that path so the app can decode it.
 */
package com.pelvetro.videocreator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the phone does for the app under Robolectric: its media, its services, its clock. */
public final class Host {

    /**
     * Incremented for every service started here, so each start command gets a distinct id.
     */
    private static int startId = 0;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run, with time passing, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock time, independent of the looper's simulated clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the looper's clock 50 ms ahead and runs any tasks now due. The real
            // sleep gives worker threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Starts the services that the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        // The loop runs until the queue is empty, so services started by other services during
        // this loop are run too.
        while ((intent = shadowOf((android.app.Application) context()).getNextStartedService()) != null) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Each service is created and then given onStartCommand with flags 0.
            Robolectric.buildService(service, intent).create().startCommand(0, ++startId);
        }
    }

    /** A photo of one colour in Pictures/folder, in the media store and on disk; returns its path. */
    public static String addPhoto(String folder, String name, int color, long dateTaken) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The relative path places the photo in its own folder under Pictures.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + folder + "/");
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.SIZE, 1000);
        // Inserting only creates the row. The path is read back from the DATA column, and the file
        // is written there afterwards.
        String path = dataOf(context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        // A solid 160x120 image in the given colour, saved at JPEG quality 90.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The folder may not exist yet, and FileOutputStream fails without it.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    /** A song in the media store; returns its path. */
    public static String addTrack(String name, String artist, long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.TITLE, name);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        // Tracks get only a media store row, with no file written.
        return dataOf(context().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
    }

    private static String dataOf(Uri uri) {
        try (Cursor cursor = context().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Inserting gives exactly one row for this uri, so the first row holds the path.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
