/*
 * Anchors a title to the parent bottom and stretches its width across the reference's start and
 * end.
 */
package com.torsano.ui.compose.components.tiles

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class RoundTileTitleConstraints(
  private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    val parent = scope.parent
    // Clearing first drops earlier constraints on this scope, so only the links below apply.
    scope.clearConstraints()
    scope.bottom.linkTo(parent.bottom)
    scope.start.linkTo(reference.start)
    scope.end.linkTo(reference.end)
    scope.width = Dimension.fillToConstraints
    // A weight of 1 gives the title a share of leftover space when it sits in a vertical chain.
    scope.verticalChainWeight = 1f
  }
}
