package com.pelvetro.videocreator.interfaces;

/**
 * Separate progress callbacks for the image and video stages, plus a final string on completion.
 */
public interface OnProgressReceiver {


    void onImageProgressFrameUpdate(float f);

    void onVideoProgressFrameUpdate(float f);

    void onProgressFinish(String str);
}
