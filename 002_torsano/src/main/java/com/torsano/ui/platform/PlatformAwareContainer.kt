/*
 * Picks a box layout by device type. On a television the caller's modifier is ignored and a fixed
 * modifier chain is built: wrap-content, an optional aspect ratio, a clip to `shape` and an
 * optional border. On other devices the caller's modifier is used unchanged.
 */
package com.torsano.ui.platform

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.torsano.ui.common.conditional
import com.torsano.ui.util.isTelevision

/**
 * Provides a container that adapts to the platform type (phone vs. TV).
 *
 * - **Phone (default):** A plain box using the `modifier` you passed in.
 * - **Television:** A wrap-content box, optionally kept at a 2:3 aspect ratio, clipped
 *   to `shape`, with an optional 2.dp white border.
 */
@Composable
internal fun PlatformAwareContainer(
    modifier: Modifier = Modifier,
    showBorder: Boolean = false,
    shape: Shape,
    keepAspectRatio: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    val context = LocalContext.current
    // Without a key, the check runs once when this enters composition and is kept across
    // recompositions.
    val isTv = remember { context.isTelevision() }

    if (isTv) {
        // This color is used only for the optional border.
        val borderColor = Color.White

        // Order matters: sizing comes before the clip, and the border is drawn after the clip with
        // the same shape, so it follows the clipped outline.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .conditional(keepAspectRatio) {
                    // The ratio is width over height, so a 300 px height gives a 200 px width.
                    aspectRatio(
                        ratio = 2f/3f,
                    )
                }
                .clip(shape)
                .conditional(showBorder) {
                    // The 2.dp stroke is drawn inside the clipped bounds.
                    border(BorderStroke(2.dp, borderColor), shape)
                },
            content = content,
        )
    } else {
        // phone: just apply the caller's modifier
        Box(
            modifier = modifier,
            content = content,
        )
    }
}
