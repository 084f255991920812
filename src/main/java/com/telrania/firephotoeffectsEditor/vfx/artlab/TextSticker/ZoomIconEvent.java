/*
 * Icon handler that zooms and rotates the current sticker on each move event and, on release,
 * tells the operation listener, if one is set, that zooming finished for that sticker.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
