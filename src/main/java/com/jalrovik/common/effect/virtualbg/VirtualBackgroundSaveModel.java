package com.jalrovik.common.effect.virtualbg;

/**
 * The virtual background as it is handed to the engine: the mode (none, blur or image), the image
 * file and its decoded size (0 when there is no image).
 */
public class VirtualBackgroundSaveModel {
    public int mode;
    public String imgPath;
    public int imgWidth;
    public int imgHeight;

    public VirtualBackgroundSaveModel(int mode, String imgPath, int imgWidth, int imgHeight) {
        this.mode = mode;
        this.imgPath = imgPath;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
    }
}
