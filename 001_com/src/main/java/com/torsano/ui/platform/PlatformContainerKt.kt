/*
 * Wraps composable content in a top-start aligned box whose decoration depends on whether the
 * device is a television. On TV, the box wraps its content size and is clipped to the given shape.
 * It also has focusable and a 2 dp white border, applied through alphaIf steps that take
 * clipEnabled and applyAlpha as their flags. Elsewhere, only the caller's modifier is used.
 */
package com.torsano.ui.platform

import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.torsano.ui.common.alphaIf
import com.torsano.ui.util.isTelevision

@Composable
internal fun PlatformAwareContainer(
    modifier: Modifier,
    applyAlpha: Boolean,
    shape: RoundedCornerShape,
    clipEnabled: Boolean,
    content: @Composable BoxScope.() -> Unit
) {
    val context = LocalContext.current
    // remember without keys runs the check on first composition only, so the result stays fixed
    // while this call stays in the composition.
    val isTelevision = remember { context.isTelevision() }
    if (isTelevision) {
        val borderColor = Color.White
        // The TV layout builds its own modifier chain instead of using [modifier]
        Box(
            modifier = Modifier
                .wrapContentSize()
                .alphaIf(clipEnabled) { focusable() }
                .clip(shape)
                .alphaIf(applyAlpha) { border(2.dp, borderColor, shape) },
            contentAlignment = Alignment.TopStart,
            content = content
        )
    } else {
        // Non-TV: plain box with the given modifier
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
            content = content
        )
    }
}
