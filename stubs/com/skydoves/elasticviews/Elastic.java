/* Stand-in for skydoves ElasticViews: the press animation shared by its views. */
package com.skydoves.elasticviews;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/** Shrinks the view while pressed and springs it back on release; the click waits for the spring. */
class Elastic {
    private static final float SCALE = 0.9f;
    private static final long DURATION = 200;
    private final View view;
    private long springEnd;

    Elastic(View view) {
        this.view = view;
    }

    void onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.animate().scaleX(SCALE).scaleY(SCALE).setDuration(DURATION).setInterpolator(null);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            springEnd = SystemClock.uptimeMillis() + DURATION;
            view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).setInterpolator(new OvershootInterpolator());
        }
    }

    /** Milliseconds left of the spring back; 0 when none runs (e.g. a click made in code). */
    long springLeft() {
        return Math.max(0, springEnd - SystemClock.uptimeMillis());
    }
}
