/*
 * Supplies the image error slot: whatever the error state, it draws a round placeholder tile with
 * the given size and brush.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal class RoundTileErrorPlaceholder(
  private val size: Dp,
  private val brush: Brush,
) {
  @Composable
  operator fun invoke(scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Error) {
    RoundPlaceholderTile(size, brush)
  }
}
