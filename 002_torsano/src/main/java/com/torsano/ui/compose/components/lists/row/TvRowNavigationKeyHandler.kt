/*
 * Turns D-pad and Enter key-down events into moves of rowState.tvSelectedIndex and tile activation
 * for a TV row. Right movement is capped by the smaller of the tile count and visibleCount. Left
 * from the first tile hands focus out of the row.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.torsano.ui.compose.TileModel
import kotlinx.collections.immutable.ImmutableList

/**
 * Key event handler that moves the TV selection within a StorytellerRow
 * and activates the selected tile.
 */

@OptIn(ExperimentalComposeUiApi::class)
internal class TvRowNavigationKeyHandler(
    private val ignoreInput: Boolean,
    private val rowState: StorytellerRowState,
    private val tiles: ImmutableList<TileModel>,
    private val visibleCount: Int,
    private val focusManager: FocusManager,
    private val onTileActivated: (String) -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types are ignored, so each press acts once.
        if (event.type != KeyEventType.KeyDown) return false

        when (event.key) {
            Key.DirectionRight -> {
                if (ignoreInput) return false
                // The limit is the smaller of the tile count and visibleCount. With 10 tiles and
                // visibleCount 4, index 3 cannot advance, since 3 + 1 >= 4.
                if (rowState.tvSelectedIndex + 1 >= tiles.size.coerceAtMost(visibleCount)) return false
                rowState.tvSelectedIndex += 1
            }

            Key.DirectionLeft -> {
                if (ignoreInput) return false
                if (rowState.tvSelectedIndex == 0) {
                    // At index 0 the selection stays put and focus leaves the row instead.
                    focusManager.moveFocus(FocusDirection.Exit)
                } else {
                    rowState.tvSelectedIndex -= 1
                }
            }

            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                if (ignoreInput) return false
                val model = tiles[rowState.tvSelectedIndex]
                // Placeholder tiles are never activated.
                if (model.placeholder.not()) {
                    onTileActivated(model.id)
                }
            }
        }
        // Every path returns false, so the handler never marks an event as consumed.
        return false
    }
}
