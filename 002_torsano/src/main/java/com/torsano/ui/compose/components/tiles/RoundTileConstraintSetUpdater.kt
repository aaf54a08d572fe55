/*
 * Snapshots the layout's current constraints and routes the snapshot by state. While either state
 * holder is empty, both are set to the same snapshot, giving an identical start and end. Once both
 * hold a set, each new snapshot goes to the channel instead.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class RoundTileConstraintSetUpdater(
  private val scope: ConstraintLayoutScope,
  private val firstSetState: MutableState<RawConstraintSet?>,
  private val secondSetState: MutableState<RawConstraintSet?>,
  private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
  override fun invoke() {
    // This is the target version of the constraint set that we want
    // to animate to.
    val targetSet = RawConstraintSet(scope.containerObject.clone())
    if (firstSetState.value == null || secondSetState.value == null) {
      // Nothing to animate from yet: both states start at the target set.
      firstSetState.value = targetSet
      secondSetState.value = firstSetState.value
    } else {
      // trySend never suspends; if the channel cannot accept the set, it is dropped.
      channel.trySend(targetSet)
    }
  }
}
