/*
 * An icon tied to one corner of a sticker. StickerView calls place before every draw and every hit
 * test, which copies that corner's point out of the sticker's mapped corner array; draw and
 * contains then work on a circle of the given radius round that point. Touch callbacks are passed
 * on to the set event and do nothing while none is set.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * An icon drawn on one corner of the current sticker (0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom). Its touches go to its event.
 */
public class BitmapStickerIcon implements StickerIconEvent {
    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;
    /**
     * Centre from the last place call, in view pixels; it stays at 0,0 until place first runs.
     */
    private float x, y;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Centres the icon on its corner of the sticker. */
    void place(Sticker sticker) {
        float[] p = sticker.getMappedCorners();
        // The corner array holds x,y pairs, so position 3 reads p[6] and p[7], the right-bottom
        // corner.
        x = p[position * 2];
        y = p[position * 2 + 1];
    }

    boolean contains(float px, float py, float radius) {
        return Math.hypot(px - x, py - y) <= radius;
    }

    void draw(Canvas canvas, float radius, Paint backPaint) {
        canvas.drawCircle(x, y, radius, backPaint);
        if (drawable != null) {
            // The drawable gets a square of 70% of the radius on each side of the centre: at
            // radius 15 px, r is 10 and the icon spans 20 px inside a 30 px circle.
            int r = (int) (radius * 0.7f);
            drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            drawable.draw(canvas);
        }
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionDown(stickerView, event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionMove(stickerView, event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionUp(stickerView, event);
    }
}
