package com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that draws nothing once its bitmap has been recycled, instead of failing.
 */
public class NoRecycleImageView extends AppCompatImageView {

    public NoRecycleImageView(Context context) {
        this(context, null);
    }

    public NoRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                && ((BitmapDrawable) d).getBitmap().isRecycled()) {
            return;
        }
        super.onDraw(canvas);
    }
}
