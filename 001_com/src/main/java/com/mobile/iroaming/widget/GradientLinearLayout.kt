/*
 * A LinearLayout that paints a rounded-rectangle background with a left-to-right gradient fill and
 * a gradient outline. Colors, stroke width and corner radius are read once from styled attributes
 * in init, and afterwards only the four colors can change, through setColors. On each onDraw one
 * shared Paint is set up for the fill and then for the stroke, so the outline lands over the fill
 * and children are drawn over both.
 */
package com.mobile.iroaming.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import com.torviria.core.utils.b_2
import app.base2.StyleableAttrs

class GradientLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * drawFill and drawStroke share this Paint. Each sets its own shader and style before drawing,
     * but the stroke width stays on the Paint between draws.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var fillStartColor = 0
    private var fillEndColor = 0
    private var strokeStartColor = 0
    private var strokeEndColor = 0

    private var strokeWidth = 0F
    private var cornerRadius = 0F

    init {
        val ta = context.theme.obtainStyledAttributes(
            attrs, StyleableAttrs.GradientLinearLayout, 0, 0
        )
        try {
            // An attribute that is left unset falls back to 0, which gives a transparent color, no
            // outline width and square corners.
            fillStartColor = ta.getColor(
                1, 0
            )
            fillEndColor = ta.getColor(
                0, 0
            )
            strokeStartColor = ta.getColor(
                3, 0
            )
            strokeEndColor = ta.getColor(
                2, 0
            )
            strokeWidth = ta.getDimension(
                4, 0F
            )
            cornerRadius = ta.getDimension(
                5, 0F
            )
        } finally {
            ta.recycle()
        }
        // A LinearLayout without a background skips onDraw; the gradient is drawn there.
        setWillNotDraw(false)
    }

    private fun drawFill(canvas: Canvas, width: Float, height: Float) {
        val gradient = LinearGradient(
            0f, 0f, width, 0f,
            fillStartColor, fillEndColor, Shader.TileMode.CLAMP
        )
        paint.setShader(gradient)
        paint.setStyle(Paint.Style.FILL)

        // 条件满足时由工具类绘制圆角矩形，否则直接绘制
        if (b_2.m(
                width.toInt(), height.toInt(), cornerRadius
            )
        ) {
            b_2.b(
                canvas, 0f, 0f, width, height, cornerRadius,
                cornerRadius, paint
            )
        } else {
            canvas.drawRoundRect(0f, 0f, width, height, cornerRadius, cornerRadius, paint)
        }
    }

    /**
     * The rectangle is inset by half the stroke width because a stroke is centred on its path.
     * With strokeWidth 4 and width 100 it spans x 2 to 98, so the outer edge meets the view's edge
     * instead of being clipped.
     */
    private fun drawStroke(canvas: Canvas, width: Float, height: Float) {
        val gradient = LinearGradient(
            0f, 0f, width, 0f,
            strokeStartColor, strokeEndColor, Shader.TileMode.CLAMP
        )
        paint.setShader(gradient)
        paint.setStyle(Paint.Style.STROKE)
        paint.setStrokeWidth(strokeWidth)

        // 条件满足时由工具类绘制圆角矩形，否则直接绘制
        if (b_2.m(
                width.toInt(), height.toInt(), cornerRadius
            )
        ) {
            b_2.b(
                canvas, strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f,
                height - strokeWidth / 2f, cornerRadius, cornerRadius, paint
            )
        } else {
            canvas.drawRoundRect(
                strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f,
                height - strokeWidth / 2f, cornerRadius, cornerRadius, paint
            )
        }
    }

    /**
     * Only the colors change here. invalidate schedules a redraw, and onDraw builds fresh
     * gradients from the new colors.
     */
    fun setColors(fStart: Int, fEnd: Int, sStart: Int, sEnd: Int) {
        fillStartColor = fStart
        fillEndColor = fEnd
        strokeStartColor = sStart
        strokeEndColor = sEnd
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = getWidth().toFloat()
        val height = getHeight().toFloat()
        drawFill(canvas, width, height)
        drawStroke(canvas, width, height)
    }
}
