package com.pelvetro.videocreator.data;

import java.io.Serializable;

/**
 * One picture of the device: its path, the display name read into folderName and its size in
 * bytes in imageCount. Travels between screens in the "selectedList" extra.
 */
public class ImageData implements Serializable {
    public int id;
    public String folderName;
    public String imageAlbum;
    public int imageCount;
    public String picturePath;
    public boolean isSupported;
    private boolean selected;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getImageAlbum() {
        return imageAlbum;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
