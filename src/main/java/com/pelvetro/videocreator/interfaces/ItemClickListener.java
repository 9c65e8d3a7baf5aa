/*
 * Receives a tapped video's file path and its row position as text.
 */
package com.pelvetro.videocreator.interfaces;

public interface ItemClickListener {
    void onClicked(String videoPath,String position);
}
