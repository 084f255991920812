/*
 * A single image sticker whose screen placement lives entirely in mMatrix. place centres it once
 * both a size and a bitmap exist, and gestures then edit the matrix. onDraw draws the bitmap
 * through the matrix, adding a border and a close mark at the mapped top-left corner. onTouchEvent
 * runs a small mode machine (NONE, DRAG, ZOOM, CLOSE) that starts on ACTION_DOWN. Replacing the
 * bitmap adjusts the matrix to keep placement, and mPlaced stops later size changes from resetting
 * it. The listener hears about touches, double taps and close taps.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One image sticker over the photo. The view fills its parent; the bitmap is placed on it by a
 * matrix, moved with one finger and scaled and rotated with two. Touches outside the bitmap (and
 * its close button) are not taken, so the views below get them.
 */
public class NewStickerView extends View {

    /**
     * Each callback receives the sticker itself, so one listener can serve many stickers.
     */
    public interface StickerActionListener {
        void onDoubleTap(NewStickerView stickerView);

        void onTouch(NewStickerView stickerView);

        void onCloseButtonClick(NewStickerView stickerView);

        void onFlipButtonClick(NewStickerView stickerView);

        void onPaintButtonClick(NewStickerView stickerView);

        void onEraseButtonClick(NewStickerView stickerView);
    }

    /**
     * Gesture modes: no gesture, one-finger move, two-finger scale and rotate, and a press that
     * began on the close mark.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, CLOSE = 3;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    /**
     * The matrix at the moment the second finger came down. Every zoom move rebuilds from it, so
     * scale and rotation don't compound from one move to the next.
     */
    private final Matrix mDownMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the drawn close mark; it is also the hit radius isOnCloseButton uses.
     */
    private final float mCloseRadius;
    /**
     * Set once by place. After that, size changes and new bitmaps keep the current matrix.
     */
    private boolean mPlaced;
    private boolean mBorderVisible = true;
    private String mKeyValue;
    private StickerActionListener mListener;

    private int mMode = NONE;
    private float mLastX, mLastY, mStartDistance, mStartAngle, mMidX, mMidY;
    /**
     * A negative value means there is no earlier drag release to pair with a double tap.
     */
    private long mLastUpTime = -1;

    public NewStickerView(Context context) {
        super(context);
        mCloseRadius = 12 * getResources().getDisplayMetrics().density;
        // The border line is 1.5 dp wide in pixels.
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
    }

    public void setListener(StickerActionListener listener) {
        mListener = listener;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * A replacing bitmap takes the old one's place: same centre and turn, scaled to fit the old one's
     * size on screen (a painted sticker comes back at the paint screen's size).
     */
    public void setBitmap(Bitmap bitmap) {
        // For example, an old 200 by 100 bitmap and a new 400 by 400 one give scale = min(0.5,
        // 0.25) = 0.25. The new bitmap then fits the old box as 100 by 100 old units. c maps the
        // old centre (100, 50) and the new scaled centre (50, 50) through the old matrix, and the
        // translation moves the second point onto the first. The old rotation carries over inside
        // the matrix.
        if (mBitmap != null && bitmap != null && mPlaced) {
            float scale = Math.min((float) mBitmap.getWidth() / bitmap.getWidth(), (float) mBitmap.getHeight() / bitmap.getHeight());
            float[] c = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f, bitmap.getWidth() * scale / 2, bitmap.getHeight() * scale / 2};
            mMatrix.mapPoints(c);
            mMatrix.preScale(scale, scale);
            mMatrix.postTranslate(c[0] - c[2], c[1] - c[3]);
        }
        // For a first bitmap, or before any placement, the place call below sets the position
        // instead.
        mBitmap = bitmap;
        place();
        invalidate();
    }

    /** Replaces the bitmap by its mirror image. */
    public void flipBitmap() {
        if (mBitmap == null) return;
        Matrix m = new Matrix();
        // The mirror image keeps the bitmap's size, so the current matrix still places it
        // correctly.
        m.preScale(-1, 1);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
    }

    public void setBorderVisibility(boolean visible) {
        mBorderVisible = visible;
        invalidate();
    }

    /**
     * alpha ranges from 0 to 255 and applies only to the bitmap, because the border is drawn with
     * mBorderPaint.
     */
    public void setBitmapAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidate();
    }

    public int getBitmapAlpha() {
        return mPaint.getAlpha();
    }

    public String getKeyValue() {
        return mKeyValue;
    }

    public void setKeyValue(String keyValue) {
        mKeyValue = keyValue;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is the first moment a size is known; once mPlaced is set, place does nothing.
        place();
    }

    /** First placement: centred, at most half the view's smaller side. */
    private void place() {
        if (mPlaced || mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // For example, in a 1080 by 1920 view an 800 by 400 bitmap gets 540 / 800 = 0.675 and
        // shows as 540 by 270, centred. min(1f, …) keeps small bitmaps from being enlarged.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(mBitmap.getWidth(), mBitmap.getHeight()));
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        mPlaced = true;
    }

    /** Corners of the bitmap on the view: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // The corners go around the outline in order, so each pair of neighbours is an edge.
        float[] p = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        if (!mBorderVisible) return;
        float[] p = corners();
        mBorderPaint.setColor(Color.WHITE);
        // (i + 2) % 8 wraps the last corner back to the first, which closes the outline.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], mBorderPaint);
        }
        mBorderPaint.setColor(Color.RED);
        // The close mark sits on the mapped left-top corner, so it follows every move, scale and
        // turn.
        canvas.drawCircle(p[0], p[1], mCloseRadius, mBorderPaint);
        mBorderPaint.setColor(Color.WHITE);
        float d = mCloseRadius / 2;
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, mBorderPaint);
        canvas.drawLine(p[0] + d, p[1] - d, p[0] - d, p[1] + d, mBorderPaint);
    }

    private boolean isOnCloseButton(float x, float y) {
        float[] p = corners();
        // While the border is hidden, the close mark is neither drawn nor hit.
        return mBorderVisible && Math.hypot(x - p[0], y - p[1]) <= mCloseRadius;
    }

    /**
     * The touch is mapped back into bitmap coordinates, so a turned or scaled sticker is
     * hit-tested against its plain bitmap rectangle.
     */
    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The close mark is checked first because it straddles the corner, and part of it
                // lies outside the bitmap.
                if (isOnCloseButton(x, y)) {
                    mMode = CLOSE;
                    return true;
                }
                // Returning false on a down means this view gets no more events from the gesture,
                // so views below can take it.
                if (!isOnBitmap(x, y)) return false;
                mMode = DRAG;
                mLastX = x;
                mLastY = y;
                if (mListener != null) {
                    mListener.onTouch(this);
                    // A down counts as a double tap when it comes within the platform timeout of
                    // the last drag release. Clearing mLastUpTime keeps a third tap from counting
                    // again.
                    if (mLastUpTime >= 0 && event.getEventTime() - mLastUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        mLastUpTime = -1;
                        mListener.onDoubleTap(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger joining a drag starts a zoom; further fingers change
                // nothing.
                if (mMode == DRAG && event.getPointerCount() == 2) {
                    mMode = ZOOM;
                    mDownMatrix.set(mMatrix);
                    mStartDistance = distance(event);
                    mStartAngle = angle(event);
                    mMidX = (event.getX(0) + event.getX(1)) / 2;
                    mMidY = (event.getY(0) + event.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    // getX reads pointer index 0, the finger whose position mLastX tracks.
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                } else if (mMode == ZOOM && event.getPointerCount() >= 2 && mStartDistance > 0) {
                    float scale = distance(event) / mStartDistance;
                    mMatrix.set(mDownMatrix);
                    mMatrix.postScale(scale, scale, mMidX, mMidY);
                    mMatrix.postRotate(angle(event) - mStartAngle, mMidX, mMidY);
                    mMatrix.postTranslate((event.getX(0) + event.getX(1)) / 2 - mMidX, (event.getY(0) + event.getY(1)) / 2 - mMidY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mMode == ZOOM) {
                    // The finger left down drags on.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    mMode = DRAG;
                    mLastX = event.getX(keep);
                    mLastY = event.getY(keep);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The close callback fires only if the finger is also lifted on the mark; sliding
                // off it cancels the close.
                if (mMode == CLOSE && isOnCloseButton(x, y) && mListener != null) {
                    mListener.onCloseButtonClick(this);
                } else if (mMode == DRAG) {
                    // Only a release that ends a drag is timed for a double tap.
                    mLastUpTime = event.getEventTime();
                }
                mMode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                break;
        }
        return true;
    }

    /**
     * Only the first two pointers count, for both distance and angle.
     */
    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /**
     * The angle is in degrees, which is what Matrix.postRotate takes.
     */
    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
