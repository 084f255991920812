package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.app.Activity;

/**
 * Shown before the sticker or overlay panel opens; its "Continue" button dismisses it.
 */
public class AddialogSticker extends NativeAdDialog {
    public AddialogSticker(Activity activity) {
        super(activity, "Pick a sticker or an overlay for your photo.", false);
    }
}
