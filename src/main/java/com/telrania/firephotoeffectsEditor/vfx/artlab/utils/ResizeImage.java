package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a picked photo at the width it is shown at.
 */
public class ResizeImage {

    public ResizeImage(Context context) {
    }

    /**
     * Decodes the file scaled to the given width, keeping its aspect ratio. Large files are
     * sampled down by powers of two while decoding, never below that width. Null when the file
     * can't be decoded.
     */
    public Bitmap getBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        int height = Math.max(1, Math.round((float) decoded.getHeight() * width / decoded.getWidth()));
        return Bitmap.createScaledBitmap(decoded, width, height, true);
    }
}
