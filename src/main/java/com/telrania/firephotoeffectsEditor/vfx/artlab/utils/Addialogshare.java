package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.app.Activity;

/**
 * Shown before the final screen; its "Continue" button dismisses it.
 */
public class Addialogshare extends NativeAdDialog {
    public Addialogshare(Activity activity) {
        super(activity, "Your photo is ready to save and share.", false);
    }
}
