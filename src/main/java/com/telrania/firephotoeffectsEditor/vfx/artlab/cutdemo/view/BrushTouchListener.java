package com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Paints finger strokes into a mutable bitmap shown by an ImageView. Touch points are mapped
 * from the view into bitmap pixels through the inverse of the view's image matrix; the paint
 * (its Xfermode and colour) decides what a stroke does.
 */
public class BrushTouchListener implements View.OnTouchListener {
    private final Bitmap mTarget;
    private final Paint mPaint;
    private final float mBrushPx;
    private float mLastX, mLastY;

    /** brushPx is the stroke width on screen. */
    public BrushTouchListener(Bitmap target, Paint paint, float brushPx) {
        mTarget = target;
        mPaint = paint;
        mBrushPx = brushPx;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        Matrix inverse = new Matrix();
        view.getImageMatrix().invert(inverse);
        float[] p = {event.getX() - view.getPaddingLeft(), event.getY() - view.getPaddingTop()};
        inverse.mapPoints(p);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastX = p[0];
            mLastY = p[1];
        } else if (action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // A down draws a dot (a zero-length line with a round cap); a move joins to the last point.
        mPaint.setStrokeWidth(inverse.mapRadius(mBrushPx));
        new Canvas(mTarget).drawLine(mLastX, mLastY, p[0], p[1], mPaint);
        mLastX = p[0];
        mLastY = p[1];
        view.invalidate();
        return true;
    }
}
