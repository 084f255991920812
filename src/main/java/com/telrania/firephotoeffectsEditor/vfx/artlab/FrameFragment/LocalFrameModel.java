/*
 * Holds a rectangle's left, top, width and height, set once in the constructor and read back
 * through getters; nothing here checks that the width and height are positive or fit the square.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment;

/**
 * The photo slot of a built-in frame on the 612-pixel reference square.
 */
public class LocalFrameModel {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public LocalFrameModel(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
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
