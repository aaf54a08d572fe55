/*
 * Base drawable for debug text overlays that lays out lines of bold text from its own bounds. Each
 * bounds change derives the line height and left origin from the bounds' size. drawLine writes one
 * line at cursorY over a translucent black strip. Subclasses supply draw and tune the ratios, and
 * setAlpha and setColorFilter reach only the text paints.
 */
package com.torsano.ui.debugtools

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable

abstract class TextOverlayDrawable : Drawable() {
    protected open val textSizeRatio: Float = .15f
    protected open val horizontalMarginRatio: Float = 0.00f
    private val horizontalPaddingRatio: Float = 0.018f
    private val verticalPaddingRatio: Float = .90f
    protected var textSize: Float = 200f
    protected var originX: Float = 0f

    public var textColor: Int = Color.parseColor("#00FF41")

    private val boldTypeface: Typeface = Typeface.create(
        Typeface.DEFAULT,
        Typeface.BOLD
    )

    /**
     * textColor is read once here, so setting textColor later does not recolor this paint.
     */
    protected val textPaint: Paint = Paint().apply {
        color = textColor
        typeface = boldTypeface
    }

    private val backgroundPaint: Paint = Paint().apply {
        color = Color.BLACK
        alpha = 100
    }

    protected val highlightPaint: Paint = Paint().apply {
        color = Color.MAGENTA
        typeface = boldTypeface
    }


    /**
     * The background paint is left out, so it keeps its fixed alpha of 100 whatever setAlpha
     * receives.
     */
    private val paints: Set<Paint> = setOf(textPaint, highlightPaint)

    protected var lineHeight: Float = 0f
    /**
     * Baseline for the next drawLine call; drawLine only ever adds lineHeight to it.
     */
    protected var cursorY: Float = 0f

    /**
     * Final so subclasses can change layout only through the open ratios.
     */
    final override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val h = bounds.height()
        val w = bounds.width()

        textSize = h * textSizeRatio
        originX = w * horizontalMarginRatio
        // Paint text size equals lineHeight, 1.8% of the bounds height, so a 1920-pixel-tall view
        // gets lines about 34.6 pixels tall.
        lineHeight = h * horizontalPaddingRatio

        for (p in paints) {
            p.textSize = lineHeight
        }
    }

    // Draws one line of text on a translucent background and moves the cursor down one line.
    protected fun Canvas.drawLine(text: String) {
        // The strip spans from one line height above the baseline down to it, and is exactly as
        // wide as the measured text.
        drawRect(
            originX,
            (cursorY - lineHeight),
            (originX + textPaint.measureText(text)),
            (cursorY),
            backgroundPaint
        )

        drawText(
            text,
            originX,
            cursorY,
            textPaint
        )

        cursorY += lineHeight
    }

    final override fun setAlpha(alpha: Int) {
        for (p in paints) {
            p.alpha = alpha
        }
    }

    final override fun setColorFilter(colorFilter: ColorFilter?) {
        for (p in paints) {
            p.colorFilter = colorFilter
        }
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
