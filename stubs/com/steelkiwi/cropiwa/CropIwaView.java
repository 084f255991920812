/* Stand-in for the CropIwa library's CropIwaView: shows an image under a crop frame and saves the framed region. */
package com.steelkiwi.cropiwa;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image is fitted into the view; the frame has the configured aspect ratio and can be moved
 * over it, and with dynamic crop on its corners can be dragged freely. crop() cuts the framed
 * region out of the full-size image on a worker thread.
 */
public class CropIwaView extends View {
    private static final String TAG = "CropIwaView";
    /** Largest side of the bitmap decoded for display; the crop itself reads the full image. */
    private static final int MAX_DISPLAY_SIDE = 2048;
    private static final int MOVE = 4;
    private static final int NONE = -1;

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    private final float dp = getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final OverlayConfig overlay = new OverlayConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Where the bitmap is drawn, in view pixels. */
    private final RectF imageRect = new RectF();
    /** The frame, as fractions (0..1) of the image's width and height. */
    private final RectF crop = new RectF(0, 0, 1, 1);
    private Uri imageUri;
    private Bitmap bitmap;
    private int imageWidth;
    private int imageHeight;
    /** NONE, MOVE or the dragged corner: 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    private int drag = NONE;
    private float lastX;
    private float lastY;
    private CropSaveCompleteListener saveListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context) {
        super(context);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image and resets the frame; a null or unreadable uri leaves the view empty. */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        bitmap = null;
        imageWidth = imageHeight = 0;
        ContentResolver resolver = getContext().getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DISPLAY_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap != null) {
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot load " + uri, e);
        }
        layoutImage();
        resetCrop();
        invalidate();
    }

    public OverlayConfig configureOverlay() {
        return overlay;
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        saveListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Writes the framed region of the full-size image to the config's uri, then calls the save
     * listener (or, on failure, the error listener) on the main thread.
     */
    public void crop(final CropIwaSaveConfig config) {
        final Uri source = imageUri;
        final RectF region = new RectF(crop);
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(() -> {
            try {
                Bitmap full;
                try (InputStream in = resolver.openInputStream(source)) {
                    full = BitmapFactory.decodeStream(in);
                }
                if (full == null) {
                    throw new IOException("Cannot decode " + source);
                }
                int left = Math.round(region.left * full.getWidth());
                int top = Math.round(region.top * full.getHeight());
                int width = Math.max(1, Math.min(full.getWidth(), Math.round(region.right * full.getWidth())) - left);
                int height = Math.max(1, Math.min(full.getHeight(), Math.round(region.bottom * full.getHeight())) - top);
                Bitmap cropped = Bitmap.createBitmap(full, left, top, width, height);
                try (OutputStream out = resolver.openOutputStream(config.getDstUri())) {
                    if (!cropped.compress(config.getCompressFormat(), config.getQuality(), out)) {
                        throw new IOException("Cannot write " + config.getDstUri());
                    }
                }
                mainHandler.post(() -> {
                    if (saveListener != null) {
                        saveListener.onCroppedRegionSaved(config.getDstUri());
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Crop failed", e);
                mainHandler.post(() -> {
                    if (errorListener != null) {
                        errorListener.onError(e);
                    }
                });
            }
        }).start();
    }

    /** Changes take effect on apply(), which also resets the frame. */
    public class OverlayConfig {
        private boolean dynamicCrop;
        private AspectRatio aspectRatio = AspectRatio.IMG_SRC;

        public OverlayConfig setDynamicCrop(boolean dynamicCrop) {
            this.dynamicCrop = dynamicCrop;
            return this;
        }

        public OverlayConfig setAspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public void apply() {
            resetCrop();
            invalidate();
        }
    }

    /** The largest frame of the configured ratio, centred on the image. */
    private void resetCrop() {
        if (imageWidth == 0) {
            return;
        }
        float imageRatio = (float) imageWidth / imageHeight;
        float ratio = overlay.aspectRatio.ratio(imageWidth, imageHeight);
        float w = ratio >= imageRatio ? 1 : ratio / imageRatio;
        float h = ratio >= imageRatio ? imageRatio / ratio : 1;
        crop.set((1 - w) / 2, (1 - h) / 2, (1 + w) / 2, (1 + h) / 2);
    }

    private void layoutImage() {
        float margin = 16 * dp;
        float availW = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
        float availH = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin;
        if (imageWidth == 0 || availW <= 0 || availH <= 0) {
            imageRect.setEmpty();
            return;
        }
        float scale = Math.min(availW / imageWidth, availH / imageHeight);
        float cx = getPaddingLeft() + margin + availW / 2;
        float cy = getPaddingTop() + margin + availH / 2;
        imageRect.set(cx - imageWidth * scale / 2, cy - imageHeight * scale / 2,
                cx + imageWidth * scale / 2, cy + imageHeight * scale / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private RectF frame() {
        return new RectF(imageRect.left + crop.left * imageRect.width(), imageRect.top + crop.top * imageRect.height(),
                imageRect.left + crop.right * imageRect.width(), imageRect.top + crop.bottom * imageRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        RectF f = frame();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, f.top, paint);
        canvas.drawRect(imageRect.left, f.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, imageRect.right, f.bottom, paint);
        paint.setColor(0xFFFFFFFF);
        if (overlay.dynamicCrop) {
            for (int corner = 0; corner < 4; corner++) {
                canvas.drawCircle(cornerX(f, corner), cornerY(f, corner), 6 * dp, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
        canvas.drawRect(f, paint);
    }

    private static float cornerX(RectF f, int corner) {
        return corner == 0 || corner == 3 ? f.left : f.right;
    }

    private static float cornerY(RectF f, int corner) {
        return corner < 2 ? f.top : f.bottom;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Touches move or resize only the frame; the image stays fitted and cannot be zoomed or
     * panned, unlike CropIwa, which scales and translates the image by gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        RectF f = frame();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag = NONE;
                float nearest = 24 * dp;
                for (int corner = 0; overlay.dynamicCrop && corner < 4; corner++) {
                    float d = (float) Math.hypot(x - cornerX(f, corner), y - cornerY(f, corner));
                    if (d <= nearest) {
                        nearest = d;
                        drag = corner;
                    }
                }
                if (drag == NONE && f.contains(x, y)) {
                    drag = MOVE;
                }
                if (drag == NONE) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float fx = (x - imageRect.left) / imageRect.width();
                float fy = (y - imageRect.top) / imageRect.height();
                if (drag == MOVE) {
                    float dx = clamp((x - lastX) / imageRect.width(), -crop.left, 1 - crop.right);
                    float dy = clamp((y - lastY) / imageRect.height(), -crop.top, 1 - crop.bottom);
                    crop.offset(dx, dy);
                } else if (drag != NONE) {
                    float minW = Math.min(1, 48 * dp / imageRect.width());
                    float minH = Math.min(1, 48 * dp / imageRect.height());
                    if (drag == 0 || drag == 3) {
                        crop.left = clamp(fx, 0, crop.right - minW);
                    } else {
                        crop.right = clamp(fx, crop.left + minW, 1);
                    }
                    if (drag < 2) {
                        crop.top = clamp(fy, 0, crop.bottom - minH);
                    } else {
                        crop.bottom = clamp(fy, crop.top + minH, 1);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
