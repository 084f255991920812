package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.view.MotionEvent;

/**
 * Base icon event that flips the current sticker when the touch is released.
 */
public abstract class AbstractFlipEvent implements StickerIconEvent {
    /**
     * Direction code given to flipCurrentSticker. The subclasses return 1, 2 and 3.
     */
    protected abstract int getFlipDirection();

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    /**
     * Down and move do nothing, so one flip happens per touch, on release.
     */
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(getFlipDirection());
    }
}
