/*
 * Shows a drawable tinted in two colours as an Image, building a SearchDrawablePainter from the
 * current Context at the given size, which defaults to 24.dp.
 */
package com.torsano.ui.compose.components.search

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DrawableImage(
    modifier: Modifier = Modifier,
    @DrawableRes drawableId: Int,
    @ColorInt backgroundColor: Int,
    @ColorInt iconColor: Int,
    size: Dp = 24.dp,
) {
    val context = LocalContext.current
    // A null contentDescription marks the image as decorative, so accessibility services skip it.
    Image(
        painter =
            SearchDrawablePainter(
                context = context,
                drawableId = drawableId,
                backgroundColor = backgroundColor,
                iconColor = iconColor,
                targetSizeDp = size,
            ),
        contentDescription = null,
        modifier = modifier,
    )
}
