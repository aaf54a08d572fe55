/*
 * Places an element over the reference, centred between its start and end and held near its bottom
 * edge.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class RoundTileOverlayConstraints(
  private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    // The negative margin lets the overlay's bottom extend 2.5 dp below the reference's bottom.
    scope.bottom.linkTo(reference.bottom, (-2.5).dp)
    scope.start.linkTo(reference.start)
    scope.end.linkTo(reference.end)
  }
}
