/*
 * Function object that writes each Dp it receives into the held mutable state.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

class DpStateUpdater(
  private val state: MutableState<Dp>,
) : (Dp) -> Unit {
  override fun invoke(value: Dp) {
    state.value = value
  }
}
