/* Stand-in for the BoxedVerticalSeekBar library's BoxedVertical: a vertical box filled from the bottom to its value. */
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Points run from 0 (empty box) to 100 (full box), the range TextDialogView reads (radius
 * points / 8, alpha points * 0.1 below 100). A touch sets the points at the finger's height.
 */
public class BoxedVertical extends View {
    private static final int MIN = 0;
    private static final int MAX = 100;

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedPoints, int points);

        void onStartTrackingTouch(BoxedVertical boxedPoints);

        void onStopTrackingTouch(BoxedVertical boxedPoints);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int points = MIN;
    private OnValuesChangeListener listener;

    /**
     * The attrs go only to View here. The library's own XML attributes, such as its min, max and
     * starting points, are not read, so the box always starts at 0 within a fixed 0 to 100 range.
     */
    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        box.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = Math.min(box.width(), box.height()) / 4;
        paint.setColor(0xFF616161);
        canvas.drawRoundRect(box, radius, radius, paint);
        canvas.save();
        canvas.clipRect(box.left, box.bottom - box.height() * (points - MIN) / (MAX - MIN), box.right, box.bottom);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(box, radius, radius, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (listener != null) {
                listener.onStartTrackingTouch(this);
            }
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float height = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
            float f = Math.max(0, Math.min(1, (getHeight() - getPaddingBottom() - event.getY()) / height));
            int value = MIN + Math.round(f * (MAX - MIN));
            if (value != points) {
                points = value;
                invalidate();
                if (listener != null) {
                    listener.onPointsChanged(this, points);
                }
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }
}
