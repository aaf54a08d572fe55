/*
 * Setter function object that stores each Dp it receives in the held mutable state.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

class DpStateSetter(
  private val state: MutableState<Dp>,
) : (Dp) -> Unit {
  override fun invoke(value: Dp) {
    state.value = value
  }
}
