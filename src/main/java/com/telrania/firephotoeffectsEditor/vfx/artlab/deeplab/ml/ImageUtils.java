package com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.ml;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Bilinear resize the way TensorFlow's ResizeBilinear does it without aligned corners: output
     * pixel (x, y) samples the input at (x * inWidth / width, y * inHeight / height), each channel
     * mixed from the four pixels around that point.
     */
    public static Bitmap tfResizeBilinear(Bitmap bitmap, int width, int height) {
        int inW = bitmap.getWidth();
        int inH = bitmap.getHeight();
        int[] in = new int[inW * inH];
        bitmap.getPixels(in, 0, inW, 0, 0, inW, inH);
        int[] out = new int[width * height];
        float scaleX = (float) inW / width;
        float scaleY = (float) inH / height;
        for (int y = 0; y < height; y++) {
            float fy = y * scaleY;
            int y0 = (int) fy;
            int y1 = Math.min(y0 + 1, inH - 1);
            float dy = fy - y0;
            for (int x = 0; x < width; x++) {
                float fx = x * scaleX;
                int x0 = (int) fx;
                int x1 = Math.min(x0 + 1, inW - 1);
                float dx = fx - x0;
                int color = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    float top = lerp(in[y0 * inW + x0] >>> shift & 0xff, in[y0 * inW + x1] >>> shift & 0xff, dx);
                    float bottom = lerp(in[y1 * inW + x0] >>> shift & 0xff, in[y1 * inW + x1] >>> shift & 0xff, dx);
                    color |= Math.round(lerp(top, bottom, dy)) << shift;
                }
                out[y * width + x] = color;
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
