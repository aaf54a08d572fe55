/*
 * Wraps an optional tile count that counts as enabled only when it is positive.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.runtime.Stable

@Stable
data class VisibleTiles(
    val visibleTiles: Float? = null
) {

    val isEnabled get() = visibleTiles != null && visibleTiles > 0.0f
}
