package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

/**
 * Touch listener for the back spiral layer: one finger drags it, two fingers scale it and, when
 * rotate is true, turn it. Each change is applied to the front layer too, so the two layers move
 * as one. Every touch first calls back, so the screen can leave sticker editing.
 */
class FaruckSpiralMtl(
    private val rotate: Boolean,
    private val frontView: ImageView?,
    private val onClickSpiral: OnClickSpiral
) : View.OnTouchListener {

    interface OnClickSpiral {
        fun onClickSpiral(value: Boolean)
    }

    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f
    private var lastAngle = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // In the parent's coordinates, which stay put while the layer under the fingers moves.
        val e = MotionEvent.obtain(event)
        e.transform(view.matrix)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                onClickSpiral.onClickSpiral(true)
                lastX = e.x
                lastY = e.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                lastSpan = span(e)
                lastAngle = angle(e)
            }
            // The finger left on the layer drags on from where it is.
            MotionEvent.ACTION_POINTER_UP -> {
                val i = if (e.actionIndex == 0) 1 else 0
                lastX = e.getX(i)
                lastY = e.getY(i)
            }
            MotionEvent.ACTION_MOVE -> if (e.pointerCount == 1) {
                val dx = e.x - lastX
                val dy = e.y - lastY
                both(view) { it.translationX += dx; it.translationY += dy }
                lastX = e.x
                lastY = e.y
            } else {
                val span = span(e)
                val angle = angle(e)
                if (lastSpan > 0f) both(view) { it.scaleX *= span / lastSpan; it.scaleY *= span / lastSpan }
                if (rotate) both(view) { it.rotation += angle - lastAngle }
                lastSpan = span
                lastAngle = angle
            }
        }
        e.recycle()
        return true
    }

    private fun both(view: View, change: (View) -> Unit) {
        change(view)
        frontView?.let(change)
    }

    private fun span(e: MotionEvent) = Math.hypot((e.getX(1) - e.getX(0)).toDouble(), (e.getY(1) - e.getY(0)).toDouble()).toFloat()

    private fun angle(e: MotionEvent) =
        Math.toDegrees(Math.atan2((e.getY(1) - e.getY(0)).toDouble(), (e.getX(1) - e.getX(0)).toDouble())).toFloat()
}
