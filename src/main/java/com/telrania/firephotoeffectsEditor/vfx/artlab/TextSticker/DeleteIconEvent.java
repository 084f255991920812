/*
 * Icon handler that deletes the StickerView's current sticker once the touch is released, and
 * ignores press and move events.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
