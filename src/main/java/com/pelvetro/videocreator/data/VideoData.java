/*
 * Holds one saved video's full file path, readable through getVideoFullPath, and its name, which
 * is only ever set.
 */
package com.pelvetro.videocreator.data;

/**
 * One saved video of the app's folder.
 */
public class VideoData {
    private String videoFullPath;
    private String videoName;

    public String getVideoFullPath() {
        return videoFullPath;
    }

    public void setVideoFullPath(String videoFullPath) {
        this.videoFullPath = videoFullPath;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
