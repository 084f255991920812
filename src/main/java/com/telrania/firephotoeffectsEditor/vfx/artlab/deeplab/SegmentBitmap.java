package com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab;

import android.graphics.Bitmap;

/** One result of segmenting a photo, named by a string resource: the original, the mask or the cut-out. */
public class SegmentBitmap {

    private final int mLabelRes;
    private final Bitmap mBitmap;

    /** The bitmap is null when the model gave no mask. */
    public SegmentBitmap(int labelRes, Bitmap bitmap) {
        mLabelRes = labelRes;
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
