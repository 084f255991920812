/* Stand-in for rtugeek's ColorSeekBar: a bar of seed colours (and an optional alpha bar) with draggable thumbs. */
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
 * nearest seeds; with the alpha bar shown, its position sets the alpha (0 transparent, max opaque).
 * Dragging a thumb reports (colorBarPosition, alphaBarPosition, color).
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
    private boolean showAlphaBar;
    private float barHeight = 2 * dp;
    private float thumbHeight = 20 * dp;
    private float barMargin = 5 * dp;
    private boolean draggingAlpha;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(1, maxPosition);
        colorBarPosition = Math.min(colorBarPosition, this.maxPosition);
        alphaBarPosition = Math.min(alphaBarPosition, this.maxPosition);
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
        alphaBarPosition = Math.max(0, Math.min(maxPosition, position));
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        requestLayout();
        invalidate();
    }

    /** In dp, as are the thumb height and bar margin. */
    public void setBarHeight(float height) {
        barHeight = height * dp;
        invalidate();
    }

    public void setThumbHeight(float height) {
        thumbHeight = height * dp;
        requestLayout();
        invalidate();
    }

    public void setBarMargin(float margin) {
        barMargin = margin * dp;
        requestLayout();
        invalidate();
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

    private int color() {
        int color = colorAt(colorBarPosition);
        if (!showAlphaBar) {
            return color;
        }
        return (color & 0x00FFFFFF) | (Math.round(255f * alphaBarPosition / maxPosition) << 24);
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

    private float alphaBarY() {
        return colorBarY() + thumbHeight + barMargin;
    }

    private float xOf(int position) {
        return barLeft() + (barRight() - barLeft()) * position / maxPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(getPaddingTop() + getPaddingBottom() + thumbHeight
                + (showAlphaBar ? barMargin + thumbHeight : 0));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = colorAt(colorBarPosition);
        drawBar(canvas, colorBarY(), colorSeeds);
        drawThumb(canvas, xOf(colorBarPosition), colorBarY(), color);
        if (showAlphaBar) {
            drawBar(canvas, alphaBarY(), new int[]{color & 0x00FFFFFF, color | 0xFF000000});
            drawThumb(canvas, xOf(alphaBarPosition), alphaBarY(), color());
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
                draggingAlpha = showAlphaBar && event.getY() > (colorBarY() + alphaBarY()) / 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touch point itself picks a position
            case MotionEvent.ACTION_MOVE:
                float width = Math.max(1, barRight() - barLeft());
                float f = Math.max(0, Math.min(1, (event.getX() - barLeft()) / width));
                int position = Math.round(f * maxPosition);
                if (draggingAlpha) {
                    alphaBarPosition = position;
                } else {
                    colorBarPosition = position;
                }
                invalidate();
                if (listener != null) {
                    listener.onColorChangeListener(colorBarPosition, alphaBarPosition, color());
                }
                break;
        }
        return true;
    }
}
