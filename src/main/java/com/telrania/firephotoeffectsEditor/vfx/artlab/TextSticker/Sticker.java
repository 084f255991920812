package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A sticker drawn by a StickerView: its own content of getWidth() x getHeight(), placed on the
 * view by a matrix that carries moves, zoom and rotation; flips mirror the content in place.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return matrix;
    }

    /** Mirrors the sticker's content about its centre: 1 horizontally, 2 vertically, 3 both. */
    public void flip(int direction) {
        if ((direction & 1) != 0) flippedHorizontally = !flippedHorizontally;
        if ((direction & 2) != 0) flippedVertically = !flippedVertically;
    }

    /** Puts the canvas into the sticker's own coordinates, flips included. */
    protected void transform(Canvas canvas) {
        canvas.concat(matrix);
        canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
    }

    /** Corners on the view: left-top, right-top, left-bottom, right-bottom (icon positions 0..3). */
    public float[] getMappedCorners() {
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    public float[] getMappedCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return p;
    }

    /** Hit test of a view point, rotated and flipped stickers included. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
