/*
 * Renders one tile of the scrollable vertical grid and runs its click-scale animation. The grid
 * calls invoke with the item scope and an index into items. The tile keeps a per-item scale
 * Animatable and wraps StorytellerSquareTile in a Box whose modifiers handle reorder animation and
 * drawing order. A tap sets the shared clickedState and forwards the model to onTileClick. Later,
 * when label equals this tile's id while that flag is still set, the effect runs the scale
 * animation, clears the flag and calls onRefresh.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.zIndex
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.components.tiles.StorytellerSquareTile

/**
 * Content of a single tile in the scrollable vertical grid.
 */
internal class ScrollableVerticalGridItem(
    private val items: List<TileModel>,
    private val label: String,
    private val callback: () -> Unit,
    private val onRefresh: () -> Unit,
    private val theme: UiTheme.Theme,
    private val clickedState: MutableState<Boolean>,
    private val isHighlighted: Boolean,
    private val isCompact: Boolean,
    private val isInteractive: Boolean,
    private val tileProperties: MutableMap<String, Float>,
    private val settings: SettingsTheme,
    private val onTileClick: (item: TileModel) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // index must fall within items, otherwise the list lookup throws.
        val item = items[index]
        // Keyed on the id, so when a different item lands at this index its scale restarts at 1.0
        // instead of carrying over the previous tile's value.
        val tileScale = remember(item.id) { Animatable(1.0f) }
        // The effect is relaunched, and any running one cancelled, whenever label or this tile's
        // id changes.
        LaunchedEffect(label, item.id) {
            // Scales the tile that was clicked once it is referenced by the label
            if (label == item.id && clickedState.value) {
                tileScaleAnimationImpl(index, item.id, tileScale, callback)
                // Clearing the flag after the animation keeps a later relaunch for the same label
                // from scaling the tile again.
                clickedState.value = false
                onRefresh()
            }
        }
        // When reorder animation is off, no placement animation is added, so tiles jump straight
        // to their new positions.
        val placementModifier = if (theme.lists.animateTilesOnReorder) {
            with(scope) {
                Modifier.animateItem(placementSpec = tween(durationMillis = 200, easing = LinearEasing))
            }
        } else {
            Modifier
        }
        // Unread tiles are drawn below the others while tiles animate on reorder
        val zIndexModifier = if (item.unread && theme.lists.animateTilesOnReorder) {
            Modifier.zIndex(-1.0f)
        } else {
            Modifier.zIndex(1.0f)
        }
        Box(
            modifier = Modifier
                .then(placementModifier)
                .then(zIndexModifier)
        ) {
            StorytellerSquareTile(
                Modifier.scale(tileScale.value),
                item.id,
                item.url,
                item.title,
                item.eyebrowText,
                item.unread,
                item.pinned,
                item.live,
                item.alwaysLiveUnread,
                item.customLiveChipText,
                theme,
                isHighlighted,
                item.placeholder,
                isCompact,
                isInteractive,
                tileProperties,
                item.showUnreadIndicator,
                settings,
                item.showTitle,
            ) {
                // Taps during the scale animation are ignored, so a tile cannot start a second
                // click while its first one is still animating.
                if (!tileScale.isRunning) {
                    clickedState.value = true
                    onTileClick(item)
                }
            }
        }
    }
}
