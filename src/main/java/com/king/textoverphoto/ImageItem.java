package com.king.textoverphoto;

/**
 * One saved creation in the folder grid: its title and file path.
 */
public class ImageItem {

    private String title;
    private String imagePath;

    public ImageItem(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}
