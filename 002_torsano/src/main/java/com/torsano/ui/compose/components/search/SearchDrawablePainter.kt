/*
 * Tints a layered drawable resource in two colours, draws it once at construction into a square
 * bitmap, and paints that bitmap. The init block loads the drawable, tints its background and icon
 * layers, converts the dp size to pixels and draws into a new bitmap; intrinsicSize and onDraw
 * only read the stored result. If the resource is missing or is not a LayerDrawable, bitmap stays
 * null, so the size is Unspecified and nothing is drawn.
 */
package com.torsano.ui.compose.components.search

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.core.content.res.ResourcesCompat

class SearchDrawablePainter(
    context: Context,
    @DrawableRes drawableId: Int,
    @ColorInt backgroundColor: Int,
    @ColorInt iconColor: Int,
    targetSizeDp: Dp,
) : Painter() {
    private var bitmap: ImageBitmap? = null

    init {
        // mutate() gives this instance its own state, so the tints do not change other drawables
        // loaded from the same resource.
        val drawable = ResourcesCompat.getDrawable(context.resources, drawableId, context.theme)
        (drawable?.mutate() as? LayerDrawable)?.let { layerDrawable ->
            val backgroundLayer = layerDrawable.findDrawableByLayerId(android.R.id.background)?.mutate()
            val foregroundLayer = layerDrawable.findDrawableByLayerId(android.R.id.icon)?.mutate()

            backgroundLayer?.setTint(backgroundColor)
            foregroundLayer?.setTint(iconColor)

            // Converts dp to pixels and drops the fraction: 25dp at density 1.5 gives 37.5, so the
            // bitmap is 37 by 37.
            val targetSize = (targetSizeDp.value * context.resources.displayMetrics.density).toInt()
            layerDrawable.setBounds(0, 0, targetSize, targetSize)

            val bmp = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            layerDrawable.draw(canvas)

            bitmap = bmp.asImageBitmap()
        }
    }

    override val intrinsicSize: Size
        get() =
            bitmap?.let {
                Size(it.width.toFloat(), it.height.toFloat())
            } ?: Size.Unspecified

    /**
     * Scales the bitmap to the current draw size, rounded down to whole pixels.
     */
    override fun DrawScope.onDraw() {
        bitmap?.let {
            drawImage(
                image = it,
                dstSize = IntSize(size.width.toInt(), size.height.toInt()),
            )
        }
    }
}
