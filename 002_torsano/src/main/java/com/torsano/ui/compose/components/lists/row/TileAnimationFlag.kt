/*
 * Read and write the per-tile "animating" flag shared by the selection animation and the
 * settled-click checks.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.runtime.MutableState

internal fun isTileAnimating(state: MutableState<Boolean>): Boolean = state.value

internal fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
