package com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment;

import android.graphics.Bitmap;

/**
 * The picked frame image and its photo slot (left, top, width, height) on the 612-pixel reference
 * square.
 */
public class FrameData {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Bitmap image;

    public FrameData(int x, int y, int width, int height, Bitmap image) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
