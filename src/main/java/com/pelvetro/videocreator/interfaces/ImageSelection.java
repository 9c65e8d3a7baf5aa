/*
 * Serializable callback for selecting or removing an image by list position.
 */
package com.pelvetro.videocreator.interfaces;

import java.io.Serializable;

public interface ImageSelection extends Serializable {
    void onSelectImage(int position);

    void onRemoveImage(int position);
}
