/*
 * Flip event that passes direction value 2 to StickerView on release.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

public class FlipVerticallyEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        return 2;
    }
}
