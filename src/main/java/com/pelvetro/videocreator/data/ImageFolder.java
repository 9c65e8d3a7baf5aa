package com.pelvetro.videocreator.data;

/**
 * One folder of pictures on the main menu: its path, its name, how many pictures it holds and one
 * of them as its cover.
 */
public class ImageFolder {
    private String path;
    private String folderName;
    private int numberOfPics;
    private String picture;

    public ImageFolder(String path, String folderName, String picture) {
        this.path = path;
        this.folderName = folderName;
        this.picture = picture;
    }

    public String getPath() {
        return path;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getNumberOfPics() {
        return numberOfPics;
    }

    public void addPic() {
        numberOfPics++;
    }

    public String getPicture() {
        return picture;
    }
}
