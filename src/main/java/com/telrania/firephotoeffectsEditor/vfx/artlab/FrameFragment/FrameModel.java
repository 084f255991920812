package com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment;

/**
 * A frame from the server: its image URL and its photo slot on the 612-pixel reference square.
 */
public class FrameModel {
    private final String imageUrl;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public FrameModel(String imageUrl, int x, int y, int width, int height) {
        this.imageUrl = imageUrl;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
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
