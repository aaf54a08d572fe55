/*
 * Emits one lazy-list item per tile, drawing each as a round or square tile from the same model.
 * The class is itself a function on LazyListScope, so it can be passed wherever a lazy list's
 * content lambda is expected. Each item owns a scale Animatable that is shared by
 * storytellerRowTileEffect, launched per row key and tile id, and by the tile's click action, with
 * reorderState passed to both. The theme's animateTilesOnReorder flag switches three things
 * together: the item keys, the placement animation and the z-ordering of unread tiles. The
 * visible-tile count and round-tile sizing decide each tile's width.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.components.tiles.StorytellerRoundTile
import com.torsano.ui.compose.components.tiles.StorytellerSquareTile

import kotlinx.collections.immutable.ImmutableList

internal class StorytellerRowContent(
    private val tiles: ImmutableList<TileModel>,
    private val theme: UiTheme.Theme,
    private val rowKey: String,
    private val dp: androidx.compose.ui.unit.Dp?,
    private val visibleTiles: VisibleTiles,
    private val tileSize: Dp,
    private val onTileSelected: () -> Unit,
    private val onSelectedIndex: (Int) -> Unit,
    private val reorderState: androidx.compose.runtime.MutableState<Boolean>,
    private val roundTileBaseWidth: Float,
    private val useRoundTiles: Boolean,
    private val rowState: StorytellerRowState,
    private val enableUnreadIndicator: Boolean,
    private val enableLiveIndicator: Boolean,
    private val enableEyebrowUnreadIndicator: Boolean,
    private val tileExtras: Map<String, Any>,
    private val settingsTheme: SettingsTheme,
    private val tvSelectionState: androidx.compose.runtime.MutableState<Boolean>,
    private val onTileClick: (Any?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope): Unit =
        with(lazyListScope) {
            // Tiles are keyed by id only when reorder animation is on, because animateItem needs
            // stable keys to follow a tile as it moves; with a null key, items are tracked by
            // position. Lazy lists reject duplicate keys, so ids must be unique within tiles while
            // the flag is set.
            itemsIndexed(
                items = tiles,
                key =
                    if (theme.lists.animateTilesOnReorder) {
                        { _: Int, tile: TileModel -> tile.id }
                    } else {
                        null
                    },
            ) { index, model ->
                val scaleAnimation = remember(model.id) { androidx.compose.animation.core.Animatable(1f) }
                // Restarts when the row key or tile id changes, cancelling the running effect; the
                // index passed in is the value at launch time.
                androidx.compose.runtime.LaunchedEffect(rowKey, model.id) {
                    storytellerRowTileEffect(
                        rowKey = rowKey,
                        model = model,
                        onTileSelected = onTileSelected,
                        index = index,
                        scaleAnimation = scaleAnimation,
                        onSelectedIndex = onSelectedIndex,
                        reorderState = reorderState,
                    )
                }

                // Row insets and spacing come from the theme as plain numbers and are read as dp.
                val rowSpecs = theme.lists.row
                val startInset = rowSpecs.startInset.dp
                val tileSpacing = rowSpecs.tileSpacing.dp
                // Null whenever dp is null because of the safe call, so a non-null result also
                // means dp is set.
                val fixedRoundWidth = dp?.calculateAutomaticRoundTileWidth(model.showTitle, roundTileBaseWidth)
                // Reading scaleAnimation.value here makes each animation frame recompose the item.
                // The condition for the fixed round size is true only when dp is non-null as well,
                // which the non-null assertions in TileSizeModifier need.
                val tileModifier =
                    Modifier
                        .scale(scaleAnimation.value)
                        .conditional(visibleTiles.isEnabled) {
                            // Spread the visible tiles over the available width
                            val tileWidth =
                                (tileSize - startInset - tileSpacing * (visibleTiles.floatValue - 1)) / visibleTiles.floatValue
                            // With tileSize 360.dp, startInset 16, tileSpacing 8 and 3 visible
                            // tiles, the width is (360 − 16 − 8 × 2) / 3 ≈ 109.3.dp for each tile.
                            width(tileWidth)
                        }
                        .conditional(
                            fixedRoundWidth != null && fixedRoundWidth > 0.dp,
                            remember(dp, fixedRoundWidth) { TileSizeModifier(dp, fixedRoundWidth) },
                        )
                // The Box carries list-level placement and z-order, while the tile modifier sizes
                // and scales the tile itself.
                Box(
                    modifier =
                        Modifier
                            .then(
                                if (theme.lists.animateTilesOnReorder) {
                                    // Only placement is overridden, to a 200 ms linear tween;
                                    // fade-in and fade-out keep animateItem's defaults.
                                    Modifier.animateItem(
                                        placementSpec = tween(durationMillis = 200, easing = LinearEasing),
                                    )
                                } else {
                                    // A plain Modifier adds nothing to the chain, so tiles jump to
                                    // their new positions without animation.
                                    Modifier
                                },
                            )
                            .then(
                                // Unread tiles slide underneath the others while the row reorders
                                if (model.unread && theme.lists.animateTilesOnReorder) {
                                    Modifier.zIndex(-1f)
                                } else {
                                    // Every tile gets an explicit z-index, so with the flag off,
                                    // unread and read tiles sit on the same level.
                                    Modifier.zIndex(1f)
                                },
                            ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The TV highlight applies only while selection mode is on and the row's
                    // selected index matches this item's current position.
                    val withinTvSelectionMode = tvSelectionState.value && rowState.tvSelectedIndex == index
                    // Round tiles show profileImage and shortTitle; square tiles show url, title
                    // and eyebrow text, and also take tileExtras and the settings theme.
                    if (useRoundTiles) {
                        StorytellerRoundTile(
                            modifier = tileModifier,
                            imageUrl = model.profileImage,
                            name = model.shortTitle,
                            unread = model.unread,
                            live = model.live,
                            pinned = model.pinned,
                            alwaysLiveUnread = model.alwaysLiveUnread,
                            customLiveChipText = model.customLiveChipText,
                            placeholder = model.placeholder,
                            enableUnreadIndicator = enableUnreadIndicator,
                            colors = theme,
                            enableLiveIndicator = enableLiveIndicator,
                            visibleTiles = visibleTiles,
                            showTileTitles = model.showTitle,
                            withinTvSelectionMode = withinTvSelectionMode,
                            onTileClick =
                                TileClickAction(
                                    scaleAnimation = scaleAnimation,
                                    onTileClick = onTileClick,
                                    model = model,
                                    reorderState = reorderState,
                                ),
                        )
                    } else {
                        // Only square tiles also receive the tile id and showUnreadIndicator from
                        // the model.
                        StorytellerSquareTile(
                            modifier = tileModifier,
                            id = model.id,
                            imageUrl = model.url,
                            title = model.title,
                            eyebrowText = model.eyebrowText,
                            unread = model.unread,
                            pinned = model.pinned,
                            live = model.live,
                            alwaysLiveUnread = model.alwaysLiveUnread,
                            customLiveChipText = model.customLiveChipText,
                            colors = theme,
                            enableUnreadIndicator = enableUnreadIndicator,
                            placeholder = model.placeholder,
                            enableLiveIndicator = enableLiveIndicator,
                            enableEyebrowUnreadIndicator = enableEyebrowUnreadIndicator,
                            tileExtras = tileExtras,
                            showUnreadIndicator = model.showUnreadIndicator,
                            theme = settingsTheme,
                            showTileTitles = model.showTitle,
                            withinTvSelectionMode = withinTvSelectionMode,
                            onTileClick =
                                SquareTileClick(
                                    scaleAnimation = scaleAnimation,
                                    onTileClick = onTileClick,
                                    selectedTile = model,
                                    reorderState = reorderState,
                                ),
                        )
                    }
                }
            }
        }
}
