package com.telrania.firephotoeffectsEditor.vfx.artlab.view;

/**
 * BGActivity's current sticker, which it only takes out of edit; nothing creates one.
 */
public class StickerView {

    public void setInEdit(boolean inEdit) {
    }
}
