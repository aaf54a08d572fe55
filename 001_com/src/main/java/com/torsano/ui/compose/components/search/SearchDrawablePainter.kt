/*
 * Turns a layered drawable resource into a square bitmap, tints its background and icon layers,
 * and shows that bitmap as a Compose painter. DrawableImage builds one from the current context
 * and puts it in an Image. All rendering happens once, in the constructor. If the resource is not
 * a LayerDrawable, no bitmap is made, the intrinsic size stays unspecified and nothing is drawn.
 */
package com.torsano.ui.compose.components.search

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.LayerDrawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat

class SearchDrawablePainter(
    context: Context,
    @DrawableRes
    drawableId: Int,
    backgroundColor: Int,
    iconColor: Int,
    size: Dp
) : Painter() {
    private var bitmap: ImageBitmap? = null

    init {
        // mutate() gives this drawable its own state, so the tints set below do not change other
        // copies of the same resource.
        val drawable = ResourcesCompat.getDrawable(
            /* res = */ context.resources,
            /* id = */ drawableId,
            /* theme = */ context.theme,
        )?.mutate()

        if (drawable is LayerDrawable) {
            val rect = drawable.findDrawableByLayerId(android.R.id.background)?.mutate()
            val icon = drawable.findDrawableByLayerId(android.R.id.icon)?.mutate()

            rect?.setTint(backgroundColor)
            icon?.setTint(iconColor)

            // Converts dp to pixels, dropping any fraction: 24.dp at density 2.75 gives 66 px.
            val pixelSize = (size.value * context.resources.displayMetrics.density).toInt()

            // The bounds must be set before drawing, or the drawable paints into an empty area.
            drawable.setBounds(0, 0, pixelSize, pixelSize)

            val bitmap = Bitmap.createBitmap(
                /* width = */ pixelSize,
                /* height = */ pixelSize,
                /* config = */ Bitmap.Config.ARGB_8888
            )

            drawable.draw(Canvas(bitmap))
            this.bitmap = bitmap.asImageBitmap()
        }
    }

    /**
     * Reports the bitmap's size in pixels.
     */
    override val intrinsicSize: Size
        get() = this.bitmap?.let { bitmap ->
            return@let Size(
                width = bitmap.width.toFloat(),
                height = bitmap.height.toFloat()
            )
        } ?: Size.Unspecified

    override fun DrawScope.onDraw() {
        // Stretches the cached bitmap to fill the draw area, which is cut to whole pixels.
        bitmap?.let {
            drawImage(
                image = it,
                dstSize = IntSize(
                    width = this.size.width.toInt(),
                    height = this.size.height.toInt()
                ),
                alpha = 1f
            )
        }
    }
}

@Composable
fun DrawableImage(
    modifier: Modifier = Modifier,
    @DrawableRes
    drawableId: Int,
    backgroundColor: Int,
    iconColor: Int,
    size: Dp = 24.dp
) {
    val context = LocalContext.current
    val painter = SearchDrawablePainter(context, drawableId, backgroundColor, iconColor, size)

    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
    )
}
