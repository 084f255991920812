/*
 * Flip event that passes direction value 3 to StickerView on release.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        return 3;
    }
}
