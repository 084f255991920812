/*
 * Flip event that passes direction value 1 to StickerView on release.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        return 1;
    }
}
