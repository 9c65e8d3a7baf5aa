package com.pelvetro.videocreator.libffmpeg;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files: the saved videos in APP_DIRECTORY, the rendered frames in one
 * folder per theme under TEMP_DIRECTORY, the theme music's copy and the picked GIF. Set by init,
 * which MyApplication calls at start.
 */
public class FileUtils {

    public static File APP_DIRECTORY;
    public static File TEMP_DIRECTORY;
    public static File TEMP_DIRECTORY_AUDIO;
    public static File gifFile;

    public static void init(Context context) {
        APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "Video Creator");
        File cache = context.getExternalCacheDir();
        TEMP_DIRECTORY = new File(cache, "frames");
        TEMP_DIRECTORY_AUDIO = new File(cache, "audio");
        gifFile = new File(cache, "sticker.gif");
    }

    /** The folder of one theme's frames. */
    public static File getImageDirectory(String theme) {
        return new File(TEMP_DIRECTORY, theme);
    }

    /** Deletes the frames of every theme. */
    public static void deleteTempDir() {
        deleteFile(TEMP_DIRECTORY);
    }

    public static void deleteThemeDir(String theme) {
        deleteFile(getImageDirectory(theme));
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
