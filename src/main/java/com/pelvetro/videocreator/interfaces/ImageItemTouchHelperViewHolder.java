/*
 * Implemented by holders to react when a drag or swipe starts and ends.
 */
package com.pelvetro.videocreator.interfaces;

public interface ImageItemTouchHelperViewHolder {
    void onImageItemSelected();

    void onImageItemClear();
}
