/*
 * Wraps an optional visible-tile count that counts as enabled only when positive.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.runtime.Stable

@Stable
data class VisibleTiles(
    val visibleTiles: Float? = null,
) {
    val isEnabled: Boolean
        get() = visibleTiles != null && visibleTiles > 0f
}
