/*
 * Stickers are drawn after the layout's children, in list order, so later ones sit on top. A down
 * picks either a corner icon of the current sticker (ICON) or the topmost sticker under the finger
 * (DRAG), and a second finger turns DRAG into ZOOM. Each move rebuilds the matrix from the copy
 * saved at the start of the gesture, so rounding errors do not add up. Icon touches go to the
 * icon's event, which can call zoomAndRotateCurrentSticker against the centre saved here. The
 * listener, if set, hears of adds, deletes, flips, clicks, double taps, finished drags and
 * finished zooms.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds text stickers over the photo. A finger drags the sticker under it, two fingers zoom and
 * rotate it, and a tap without a drag is a click. The current sticker shows a frame and its corner
 * icons. A touch on no sticker is not taken, so the views below get it.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onStickerNotClicked();
    }

    /**
     * Gesture modes: mode is set on each down and goes back to NONE on every up and on the pointer
     * up that ends a zoom.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;

    /**
     * Drawn and hit-tested by list order: the last added sticker is drawn last and found first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 15 dp, used both as the drawn radius of an icon and as the distance within which a touch
     * hits it.
     */
    private final float iconRadius;
    /**
     * Largest distance in pixels between down and up for the touch to count as a click rather than
     * the end of a drag.
     */
    private final int touchSlop;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;
    /**
     * The sticker that gets the frame and icons; null after a down on empty space or after
     * removal.
     */
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;

    private int mode = NONE;
    /**
     * Copy of the sticker's matrix taken when a gesture starts; every move starts again from it.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * downX and downY are the first finger at down, midX and midY the pivot for scaling and
     * turning, and oldDistance and oldRotation the distance and angle in degrees at the start of
     * the gesture.
     */
    private float downX, downY, midX, midY, oldDistance, oldRotation;
    /**
     * Event time of the last single click, or -1 when there is none to pair with.
     */
    private long lastClickTime = -1;

    public StickerView(Context context) {
        super(context);
        iconRadius = 15 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        iconPaint.setColor(Color.DKGRAY);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** While locked no frame or icons are drawn and touches pass through. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Constrained stickers keep their centre on the view while dragged. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    /** Adds the sticker centred on the view (once the view has a size) and makes it current. */
    public void addSticker(Sticker sticker) {
        // A view with no size yet has nothing to centre on, so the add is posted to run again
        // later on the message queue.
        if (getWidth() == 0) {
            post(() -> addSticker(sticker));
            return;
        }
        // The translation replaces whatever the matrix held: on a 1080 x 1920 view, a 200 x 100
        // sticker lands with its top-left at 440, 910.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) onStickerOperationListener.onStickerAdded(sticker);
        invalidate();
    }

    public boolean removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        // Returns false when no sticker is current or the current one is no longer in the list.
        if (sticker == null || !stickers.remove(sticker)) return false;
        handlingSticker = null;
        if (onStickerOperationListener != null) onStickerOperationListener.onStickerDeleted(sticker);
        invalidate();
        return true;
    }

    /** 1 horizontal, 2 vertical, 3 both. */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) return;
        handlingSticker.flip(direction);
        if (onStickerOperationListener != null) onStickerOperationListener.onStickerFlipped(handlingSticker);
        invalidate();
    }

    /**
     * Scales and turns the current sticker about its centre, from where the touch went down to
     * where it is now (the zoom icon's moves).
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // With no saved distance (no icon down yet, or a down exactly on the centre) the ratio
        // can't be formed, so nothing changes.
        if (handlingSticker == null || oldDistance == 0) return;
        // Scale is the finger's current distance from the centre over its distance at down: 50 px
        // growing to 100 px doubles the sticker.
        float scale = (float) Math.hypot(event.getX() - midX, event.getY() - midY) / oldDistance;
        Matrix m = handlingSticker.getMatrix();
        m.set(downMatrix);
        m.postScale(scale, scale, midX, midY);
        // The turn is how far the centre-to-finger line has rotated since down, applied about the
        // same centre.
        m.postRotate(angle(midX, midY, event.getX(), event.getY()) - oldRotation, midX, midY);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // dispatchDraw runs after the children are drawn by super, so stickers always appear over
        // the children.
        for (Sticker sticker : stickers) sticker.draw(canvas);
        if (locked || handlingSticker == null) return;
        float[] p = handlingSticker.getMappedCorners();
        // left-top, right-top, right-bottom, left-bottom
        int[] order = {0, 1, 3, 2};
        // Four edges; (i + 1) % 4 wraps the last corner back to the first to close the outline.
        for (int i = 0; i < 4; i++) {
            int a = order[i], b = order[(i + 1) % 4];
            canvas.drawLine(p[a * 2], p[a * 2 + 1], p[b * 2], p[b * 2 + 1], framePaint);
        }
        for (BitmapStickerIcon icon : icons) {
            // Placed again on every draw because the sticker's matrix may have changed since the
            // last one.
            icon.place(handlingSticker);
            icon.draw(canvas, iconRadius, iconPaint);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) return null;
        for (BitmapStickerIcon icon : icons) {
            // Placed here too, so a hit test does not rely on a draw having happened since the
            // sticker last moved.
            icon.place(handlingSticker);
            if (icon.contains(x, y, iconRadius)) return icon;
        }
        return null;
    }

    /** The topmost sticker under the point. */
    private Sticker findSticker(float x, float y) {
        // Searching from the end makes the sticker drawn last, the one on top, win where stickers
        // overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the views below.
        if (locked) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Icons are tested before stickers, so a down on an icon that overlaps another
                // sticker still goes to the icon.
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = ICON;
                    // the zoom icon scales and turns about the sticker's centre
                    float[] c = handlingSticker.getMappedCenter();
                    // The saved matrix, centre, distance and angle are what
                    // zoomAndRotateCurrentSticker measures the later moves against.
                    downMatrix.set(handlingSticker.getMatrix());
                    midX = c[0];
                    midY = c[1];
                    oldDistance = (float) Math.hypot(x - midX, y - midY);
                    oldRotation = angle(midX, midY, x, y);
                    currentIcon.onActionDown(this, event);
                    return true;
                }
                // A down on empty space clears the current sticker, which hides its frame and
                // icons.
                handlingSticker = findSticker(x, y);
                invalidate();
                if (handlingSticker == null) {
                    mode = NONE;
                    if (onStickerOperationListener != null) onStickerOperationListener.onStickerNotClicked();
                    // Returning false on a down means the rest of this gesture is not sent to this
                    // view.
                    return false;
                }
                mode = DRAG;
                downMatrix.set(handlingSticker.getMatrix());
                if (onStickerOperationListener != null) onStickerOperationListener.onStickerTouchedDown(handlingSticker);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger during a drag starts a zoom; a third finger, or a finger
                // after an icon down, is ignored.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    downMatrix.set(handlingSticker.getMatrix());
                    // x and y are pointer 0. The midpoint of both fingers stays the pivot for the
                    // whole zoom: fingers at (100,200) and (300,400) pivot at (200,300).
                    midX = (x + event.getX(1)) / 2;
                    midY = (y + event.getY(1)) / 2;
                    oldDistance = (float) Math.hypot(event.getX(1) - x, event.getY(1) - y);
                    oldRotation = angle(x, y, event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && handlingSticker != null) {
                    Matrix m = handlingSticker.getMatrix();
                    m.set(downMatrix);
                    // Moves by the finger's total offset since down, applied to the saved matrix.
                    m.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        float[] c = handlingSticker.getMappedCenter();
                        // Pushes the centre back into the view: a centre at x = -40 on a 1080-wide
                        // view is moved 40 right, to x = 0.
                        m.postTranslate(Math.max(0, Math.min(getWidth(), c[0])) - c[0], Math.max(0, Math.min(getHeight(), c[1])) - c[1]);
                    }
                    invalidate();
                } else if (mode == ZOOM && handlingSticker != null && event.getPointerCount() >= 2) {
                    // Ratio of the current finger spread to the spread when the zoom began.
                    float scale = (float) Math.hypot(event.getX(1) - x, event.getY(1) - y) / oldDistance;
                    Matrix m = handlingSticker.getMatrix();
                    m.set(downMatrix);
                    m.postScale(scale, scale, midX, midY);
                    // Turns by the change in angle of the line from pointer 0 to pointer 1: from
                    // 0° to 30° turns the sticker 30° about the pivot.
                    m.postRotate(angle(x, y, event.getX(1), event.getY(1)) - oldRotation, midX, midY);
                    invalidate();
                } else if (mode == ICON) {
                    currentIcon.onActionMove(this, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the zoom; the finger left down moves nothing, because
                // mode becomes NONE, not DRAG.
                if (mode == ZOOM) {
                    mode = NONE;
                    if (onStickerOperationListener != null) onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    currentIcon.onActionUp(this, event);
                } else if (mode == DRAG && handlingSticker != null && onStickerOperationListener != null) {
                    // Only a DRAG reaches here, so an up after a zoom reports neither a click nor
                    // a finished drag; within touch slop it is a click, farther it is a finished
                    // drag.
                    if (Math.hypot(x - downX, y - downY) < touchSlop) {
                        onStickerOperationListener.onStickerClicked(handlingSticker);
                        long time = event.getEventTime();
                        // A click within the double-tap timeout of the last one is also reported
                        // as a double tap, after the click callback.
                        if (lastClickTime >= 0 && time - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                            onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                            // Storing -1 means a third quick tap starts a new pair instead of
                            // making a second double tap.
                            time = -1;
                        }
                        lastClickTime = time;
                    } else {
                        onStickerOperationListener.onStickerDragFinished(handlingSticker);
                    }
                }
                // Reset on every up so the next gesture starts from nothing.
                mode = NONE;
                currentIcon = null;
                break;
        }
        return true;
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        // Angle of the line from (x0,y0) to (x1,y1) in degrees, -180 to 180; y grows downwards, so
        // (0,0) to (0,10) gives 90 and positive angles turn clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
