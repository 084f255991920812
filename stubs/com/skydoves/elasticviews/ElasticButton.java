/* Stand-in for skydoves ElasticViews' ElasticButton: a button that shrinks while pressed. */
package com.skydoves.elasticviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class ElasticButton extends AppCompatButton {
    private final Elastic elastic = new Elastic(this);

    public ElasticButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        elastic.onTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        long wait = elastic.springLeft();
        if (wait == 0) {
            return super.performClick();
        }
        // While the spring runs this returns true even with no click listener set, unlike
        // View.performClick.
        postDelayed(super::performClick, wait);
        return true;
    }
}
