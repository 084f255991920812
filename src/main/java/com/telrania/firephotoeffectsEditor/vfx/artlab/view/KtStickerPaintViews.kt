/*
 * Sticker painting surface. setBitmap loads an image and clears history, and onMeasure sizes the
 * view to the bitmap's aspect ratio. onDraw draws the bitmap and then every stroke through toView
 * inside one offscreen layer. Touches are mapped back through toBitmap, so stroke paths stay valid
 * at any view size. strokes and undone work as two stacks, and a new stroke empties undone.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows a sticker bitmap and paints finger strokes over its own pixels only (SRC_ATOP on a
 * layer holding the bitmap). Strokes are kept in bitmap coordinates for undo and redo.
 */
class KtStickerPaintViews @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * color is mutable so that single-colour mode can repaint strokes already drawn.
     */
    private class Stroke(val path: Path, var color: Int)

    private var bitmap: Bitmap? = null
    private val strokes = ArrayList<Stroke>()
    private val undone = ArrayList<Stroke>()
    /**
     * Before a colour is set, strokes use transparent paint, and SRC_ATOP then leaves the bitmap's
     * pixels unchanged.
     */
    private var brushColor = Color.TRANSPARENT
    private var multiColor = false
    private var brushVisible = true
    /**
     * A negative x means no touch yet, so onDraw skips the brush circle.
     */
    private var brushX = -1f
    private var brushY = -1f
    /**
     * The brush radius is 12 dp in view pixels.
     */
    private val brushRadius = 12 * resources.displayMetrics.density

    /** Bitmap to view, and back. */
    private val toView = Matrix()
    private val toBitmap = Matrix()

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    private val brushPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }

    /**
     * Old paths are in the old bitmap's coordinates, so both stacks are cleared. A layout pass is
     * requested because onMeasure depends on the bitmap's size.
     */
    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        strokes.clear()
        undone.clear()
        requestLayout()
        invalidate()
    }

    /** In single-colour mode every stroke takes the new colour. */
    fun setBrushColor(color: Int) {
        brushColor = color
        // In multi-colour mode, earlier strokes keep their colours and only new strokes take
        // brushColor.
        if (!multiColor) strokes.forEach { it.color = color }
        invalidate()
    }

    fun setMultiColorMode(multi: Boolean) {
        multiColor = multi
    }

    fun setBrushVisibility(visible: Boolean) {
        brushVisible = visible
        invalidate()
    }

    fun onUndoClick() {
        // Undo moves the newest stroke onto undone, and redo moves it back; an empty stack makes
        // either a no-op apart from the redraw.
        if (strokes.isNotEmpty()) undone.add(strokes.removeAt(strokes.size - 1))
        invalidate()
    }

    fun onRedoClick() {
        if (undone.isNotEmpty()) strokes.add(undone.removeAt(undone.size - 1))
        invalidate()
    }

    /** Keeps the bitmap's aspect ratio inside the space given. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val b = bitmap
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        // With no bitmap, or a zero size offered, the default View measuring applies.
        if (b == null || w == 0 || h == 0) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, a 1000 by 500 bitmap in a 600 by 600 space gives a scale of 0.6 and a
        // measured size of 600 by 300. maxOf keeps a tiny result from measuring to zero.
        val scale = minOf(w.toFloat() / b.width, h.toFloat() / b.height)
        setMeasuredDimension(maxOf(1, (b.width * scale).toInt()), maxOf(1, (b.height * scale).toInt()))
    }

    /**
     * Scales each axis to the view's actual size, which the layout may set to something other than
     * the measured size. It runs before every draw and touch, so toBitmap always matches what is
     * on screen.
     */
    private fun fit(b: Bitmap) {
        toView.setScale(width.toFloat() / b.width, height.toFloat() / b.height)
        toView.invert(toBitmap)
    }

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        fit(b)
        // The layer holds only the bitmap, so SRC_ATOP uses the bitmap's alpha rather than
        // whatever lies behind the view.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.concat(toView)
        canvas.drawBitmap(b, 0f, 0f, bitmapPaint)
        // The width is in bitmap units, so after scaling it shows as the brush diameter. A 24 px
        // brush on a 1000-wide bitmap shown 500 px wide gives 48 units.
        strokePaint.strokeWidth = brushRadius * 2 * b.width / width
        for (s in strokes) {
            strokePaint.color = s.color
            canvas.drawPath(s.path, strokePaint)
        }
        canvas.restoreToCount(layer)
        // The brush circle is drawn after the layer and without the matrix, in view coordinates,
        // so it is not clipped to the bitmap.
        if (brushVisible && brushX >= 0) canvas.drawCircle(brushX, brushY, brushRadius, brushPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a bitmap, touches are not consumed.
        fit(bitmap ?: return false)
        val p = floatArrayOf(event.x, event.y)
        toBitmap.mapPoints(p)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Each press starts a new stroke in the current colour, and redo history is
                // dropped.
                strokes.add(Stroke(Path().apply { moveTo(p[0], p[1]) }, brushColor))
                undone.clear()
            }
            // Moves and the final up extend the newest stroke with a line to the finger's mapped
            // position.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.lastOrNull()?.path?.lineTo(p[0], p[1])
        }
        // The brush position is stored in view coordinates, the same ones onDraw uses for the
        // circle.
        brushX = event.x
        brushY = event.y
        invalidate()
        return true
    }
}
