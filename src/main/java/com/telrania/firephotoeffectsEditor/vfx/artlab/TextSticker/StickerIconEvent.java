/*
 * Callbacks for a touch on a sticker icon, one per phase: press, drag and release.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
