package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; scales and rotates it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /** The finger that moves the view, and where it touches in the view's own coordinates. */
    private int movingPointerId = -1;
    private float touchX;
    private float touchY;
    /** Distance and angle of two fingers, and the view's scale and rotation, when the second came down. */
    private float startSpan;
    private float startAngle;
    private float startScale;
    private float startRotation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hold(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    float[] p = fingers(view, event);
                    startSpan = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
                    startAngle = angle(p);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] p = fingers(view, event);
                    if (startSpan > 0) {
                        float scale = startScale * (float) Math.hypot(p[2] - p[0], p[3] - p[1]) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + angle(p) - startAngle);
                } else {
                    int index = event.findPointerIndex(movingPointerId);
                    if (index >= 0) {
                        // The finger's shift in view coordinates, turned and scaled as the view is.
                        float[] d = {event.getX(index) - touchX, event.getY(index) - touchY};
                        view.getMatrix().mapVectors(d);
                        view.setTranslationX(view.getTranslationX() + d[0]);
                        view.setTranslationY(view.getTranslationY() + d[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    hold(event, event.getActionIndex() == 0 ? 1 : 0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void hold(MotionEvent event, int index) {
        movingPointerId = event.getPointerId(index);
        touchX = event.getX(index);
        touchY = event.getY(index);
    }

    /** The first two fingers in the parent's coordinates: x0, y0, x1, y1. */
    private static float[] fingers(View view, MotionEvent event) {
        float[] p = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
