/*
 * Test helper that lays a view out as a size x size square, feeds it synthetic MotionEvents, and
 * renders it into a bitmap for pixel checks. Each send moves the event time forward by step, so
 * gesture timing is set by step alone. The constructor must lay the view out first, since render
 * sizes its bitmap from the view's width and height.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/** Test helper: sends touches (x, y per finger) to a view and renders it. */
public class Touch {
    private final View view;
    private long time;
    /**
     * Milliseconds added to the event time before each send. It is public so a test can shorten
     * it, for example to 50 for a double tap.
     */
    public long step = 1000;

    public Touch(View view, int size) {
        this.view = view;
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Dispatches the event; for ACTION_POINTER_DOWN/UP the last finger is the one acting. */
    public boolean send(int action, float... xy) {
        // xy holds x, y pairs, so n is the finger count; an odd trailing value is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            // Each pointer id equals the finger's index, so a finger keeps the same id across
            // events.
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // With n = 2, ACTION_POINTER_DOWN gets pointer index 1 in its index bits, which marks
            // the second finger as the one acting.
            action |= (n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        time += step;
        // Every event has down time 0 and only the event time grows; the pressure and size are 1
        // and the meta state is 0.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    public void tap(float x, float y) {
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_UP, x, y);
    }

    public Bitmap render() {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }
}
