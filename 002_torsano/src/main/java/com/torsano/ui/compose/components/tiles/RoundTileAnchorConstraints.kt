/*
 * Constrains an element to span the parent horizontally, from the parent top down to either the
 * reference's top or the parent bottom, with the offset as bottom margin.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.torsano.ui.compose.components.lists.row.VisibleTiles

internal class RoundTileAnchorConstraints(
  private val isTopLinked: Boolean,
  private val reference: ConstrainedLayoutReference,
  private val offset: Dp,
  private val tiles: VisibleTiles,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    val parent = scope.parent
    scope.top.linkTo(parent.top)
    scope.bottom.linkTo(
      anchor = if (isTopLinked) reference.top else parent.bottom,
      margin = offset,
    )
    scope.start.linkTo(parent.start)
    scope.end.linkTo(parent.end)
    // Height is stretched between the top and bottom anchors only when tiles are not enabled.
    if (!tiles.isEnabled) {
      scope.height = Dimension.fillToConstraints
    }
  }
}
