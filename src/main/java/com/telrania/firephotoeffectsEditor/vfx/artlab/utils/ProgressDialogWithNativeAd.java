package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.app.Activity;

/**
 * Shown while a sticker downloads; its owner dismisses it.
 */
public class ProgressDialogWithNativeAd extends NativeAdDialog {
    public ProgressDialogWithNativeAd(Activity activity) {
        super(activity, "Downloading…", true);
    }
}
