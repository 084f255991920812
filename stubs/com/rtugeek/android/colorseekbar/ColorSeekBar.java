/* Stand-in for rtugeek's ColorSeekBar: a bar of seed colours with a draggable thumb. */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Positions run from 0 to the max position. The colour at a position is blended between the two
 * nearest seeds. The first draw reports (colorBarPosition, alphaBarPosition, color) for the starting
 * position, and so does each drag. The alpha bar is never shown: of its setters, only the position
 * is kept, for the report.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final float dp = getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.WHITE};
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition;
    private float barHeight = 2 * dp;
    private float thumbHeight = 20 * dp;
    private boolean firstDraw = true;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(1, maxPosition);
        colorBarPosition = Math.min(colorBarPosition, this.maxPosition);
        invalidate();
    }

    /** Seeds from an array resource of colours. */
    public void setColorSeeds(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        int[] seeds = new int[Math.max(2, array.length())];
        for (int i = 0; i < seeds.length; i++) {
            seeds[i] = array.getColor(Math.min(i, array.length() - 1), Color.BLACK);
        }
        array.recycle();
        colorSeeds = seeds;
        invalidate();
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(maxPosition, position));
        invalidate();
    }

    public void setAlphaBarPosition(int position) {
        alphaBarPosition = position;
    }

    public void setShowAlphaBar(boolean show) {
    }

    /** In dp, as is the thumb height. */
    public void setBarHeight(float height) {
        barHeight = height * dp;
        invalidate();
    }

    public void setThumbHeight(float height) {
        thumbHeight = height * dp;
        requestLayout();
        invalidate();
    }

    /**
     * Empty here: in the library this margin is the gap between the colour bar and the alpha bar,
     * and this view draws no alpha bar.
     */
    public void setBarMargin(float margin) {
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    private int colorAt(int position) {
        float t = (float) position / maxPosition * (colorSeeds.length - 1);
        int i = Math.min((int) t, colorSeeds.length - 2);
        float f = t - i;
        int a = colorSeeds[i];
        int b = colorSeeds[i + 1];
        return Color.argb(mix(Color.alpha(a), Color.alpha(b), f), mix(Color.red(a), Color.red(b), f),
                mix(Color.green(a), Color.green(b), f), mix(Color.blue(a), Color.blue(b), f));
    }

    private static int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }

    private float barLeft() {
        return getPaddingLeft() + thumbHeight / 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbHeight / 2;
    }

    private float colorBarY() {
        return getPaddingTop() + thumbHeight / 2;
    }

    private float xOf(int position) {
        return barLeft() + (barRight() - barLeft()) * position / maxPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(getPaddingTop() + getPaddingBottom() + thumbHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = colorAt(colorBarPosition);
        drawBar(canvas, colorBarY(), colorSeeds);
        drawThumb(canvas, xOf(colorBarPosition), colorBarY(), color);
        if (firstDraw && listener != null) {
            firstDraw = false;
            listener.onColorChangeListener(colorBarPosition, alphaBarPosition, color);
        }
    }

    private void drawBar(Canvas canvas, float y, int[] colors) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(barLeft(), 0, barRight(), 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(barLeft(), y - barHeight / 2, barRight(), y + barHeight / 2, barHeight / 2, barHeight / 2, paint);
        paint.setShader(null);
    }

    private void drawThumb(Canvas canvas, float x, float y, int color) {
        float radius = thumbHeight / 2 - dp;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touch point itself picks a position
            case MotionEvent.ACTION_MOVE:
                float width = Math.max(1, barRight() - barLeft());
                float f = Math.max(0, Math.min(1, (event.getX() - barLeft()) / width));
                colorBarPosition = Math.round(f * maxPosition);
                invalidate();
                if (listener != null) {
                    listener.onColorChangeListener(colorBarPosition, alphaBarPosition, colorAt(colorBarPosition));
                }
                break;
        }
        return true;
    }
}
