/*
 * Draws a ring whose arc fills clockwise from the top as progress goes from 0 to 100. setProgress
 * either jumps straight to the value or animates from the current value over 800 ms, redrawing on
 * each frame.
 */
package com.rs.weather.box.ui.cooling

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度：灰色底环上画出 progress/100 的弧
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * The stroke is 12dp converted to pixels; both paints share it, and it is also used to inset
     * the ring.
     */
    private val strokeWidth = 12 * resources.displayMetrics.density
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressView.strokeWidth
        color = Color.parseColor("#E8EEF7")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#136FFF")
    }
    private val rect = RectF()
    private var animator: ValueAnimator? = null

    var progress = 0f
        private set

    fun setProgress(value: Float, animate: Boolean) {
        // Any running animation is cancelled first, so a new value starts from wherever the last
        // one stopped and only one animator drives the ring.
        animator?.cancel()
        if (animate) {
            animator = ValueAnimator.ofFloat(progress, value).apply {
                duration = 800
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            progress = value
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        // The rect is inset by half the stroke so the thick line stays inside the view bounds.
        rect.set(half, half, width - half, height - half)
        canvas.drawArc(rect, 0f, 360f, false, bgPaint)
        // Progress is clamped only when drawing: 25 gives a 90° sweep starting at -90°, the top,
        // and 150 draws a full ring.
        canvas.drawArc(rect, -90f, 360f * progress.coerceIn(0f, 100f) / 100f, false, progressPaint)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
