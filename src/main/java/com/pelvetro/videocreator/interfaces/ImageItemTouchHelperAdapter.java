/*
 * Receives drag moves and swipe dismissals, by adapter position, from the touch callback.
 */
package com.pelvetro.videocreator.interfaces;

public interface ImageItemTouchHelperAdapter {
    boolean onImageItemMove(int fromPosition, int toPosition);
    void onImageItemDismiss(int position);
}
