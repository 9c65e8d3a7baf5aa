/*
 * Receives image and video progress updates, then the finished video's file path.
 */
package com.pelvetro.videocreator.interfaces;

public interface OnProgressReceiver {


    void onImageProgressFrameUpdate(float progress);

    void onVideoProgressFrameUpdate(float progress);

    void onProgressFinish(String videoFilePath);
}
