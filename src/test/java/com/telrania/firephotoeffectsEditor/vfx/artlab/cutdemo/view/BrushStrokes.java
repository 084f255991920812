package com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

/** Finger strokes in bitmap pixels, sent through the view the way a user's finger arrives. */
public final class BrushStrokes {
    private BrushStrokes() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches down at the first bitmap point, moves through the rest and lifts. */
    public static void stroke(ImageView view, float... bitmapXy) {
        float[] p = bitmapXy.clone();
        view.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < p.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    p[i] + view.getPaddingLeft(), p[i + 1] + view.getPaddingTop(), 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1], 0));
    }
}
