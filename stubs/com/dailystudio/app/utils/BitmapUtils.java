/* Stand-in for dailystudio devbricks' BitmapUtils: clips and scales bitmaps. */
package com.dailystudio.app.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** The w x h region of bitmap whose top left corner is (x, y); null for a null bitmap. */
    public static Bitmap createClippedBitmap(Bitmap bitmap, int x, int y, int w, int h) {
        return bitmap == null ? null : Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    /** bitmap scaled (filtered) to w x h; null for a null bitmap. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
