/*
 * Renders story tiles in a grid, either as a lazy scrolling grid inside a pull-to-refresh box or
 * as a fixed layout that composes every tile at once and measures them with a custom grid measure
 * policy. StorytellerGrid trims the tile list and picks the branch. Both branches handle each tile
 * the same way: a remembered scale Animatable, and a LaunchedEffect keyed on selectedId that plays
 * a scale animation on the selected tile and then calls onClearSelection so the caller can reset
 * the selection. A per-grid tileAnimationUnderway flag stops a second animation from starting and
 * blocks clicks until the current one ends. One imageErrorCache map is shared by all tiles of a
 * grid.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.torsano.data.platform.LoggingService
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.components.lists.animation.rememberLazyGridStateScrollAnimation
import com.torsano.ui.compose.components.lists.grid.noscroll.NonScrollableGridCells
import com.torsano.ui.compose.components.lists.grid.noscroll.rememberColumnCellWidthConstraints
import com.torsano.ui.compose.components.lists.grid.noscroll.rememberVerticalGridMeasurePolicy
import com.torsano.ui.compose.components.lists.grid.ptr.PullToRefreshBox
import com.torsano.ui.compose.components.lists.onTileVisibilityChanged
import com.torsano.ui.compose.components.tiles.StorytellerSquareTile
import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.util.animateTo
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Trims the tiles and routes them to one of two grids. Only the scrollable branch uses state,
 * isRefreshing, onTriggerPtr and userScrollEnabled. Only the fixed branch uses itemHeightPx and
 * onTileVisibilityChanged.
 */
@Composable
internal fun StorytellerGrid(
    state: StorytellerGridState,
    isRefreshing: Boolean,
    isCompact: Boolean,
    theme: UiTheme.Theme,
    selectedId: String?,
    shouldAnimate: () -> Boolean,
    showPinned: Boolean,
    showLive: Boolean,
    onClearSelection: () -> Unit,
    tiles: ImmutableList<TileModel>,
    onTileClicked: (id: String) -> Unit,
    modifier: Modifier = Modifier,
    isScrollable: Boolean = false,
    gridKey: Any? = null,
    userScrollEnabled: Boolean,
    itemHeightPx: (Dp) -> Unit,
    maxTiles: Int,
    onTriggerPtr: () -> Unit,
    settings: SettingsTheme?,
    onTileVisibilityChanged: (Int, Boolean) -> Unit,
) {
    // Keyed on gridKey alone, so a new theme with a different column count takes effect only after
    // gridKey changes. With the default null key, it keeps the first value it read for as long as
    // this call stays composed.
    val gridColumns = remember(gridKey) {
        theme.lists.grid.columns
    }
    // A maxTiles below 1 means no limit. For example, 10 tiles with maxTiles = 4 gives the first
    // 4, while maxTiles = 0 keeps all 10.
    val truncatedTiles = (
        if (maxTiles < 1) {
            tiles
        } else {
            tiles.take(maxTiles).toImmutableList()
        }
    ).let {
        // The cap applies only to a fixed grid with no limit set. For example, 50 tiles with
        // maxTiles = 0 gives 30 when isScrollable is false but stays at 50 when it is true.
        if (!isScrollable && maxTiles < 1) {
            // hard safety to only show the first 30 tiles on max
            it.take(30).toImmutableList()
        } else {
            it
        }
    }
    // isScrollable defaults to false, so callers get the fixed layout unless they ask for
    // scrolling.
    if (isScrollable) {
        ScrollableVerticalGrid(
            modifier = modifier,
            state = state,
            columns = gridColumns,
            theme = theme,
            isCompact = isCompact,
            tiles = truncatedTiles,
            selectedId = selectedId,
            shouldAnimate = shouldAnimate,
            onClearSelection = onClearSelection,
            showPinned = showPinned,
            showLive = showLive,
            userScrollEnabled = userScrollEnabled,
            onTileClicked = onTileClicked,
            isRefreshing = isRefreshing,
            onPtrTriggered = onTriggerPtr,
            settings = settings,
        )
    } else {
        NonScrollableVerticalGrid(
            modifier = modifier,
            columns = gridColumns,
            theme = theme,
            tiles = truncatedTiles,
            isCompact = isCompact,
            onClick = onTileClicked,
            selectedId = selectedId,
            shouldAnimate = shouldAnimate,
            onClearSelection = onClearSelection,
            showPinned = showPinned,
            showLive = showLive,
            itemHeightPx = itemHeightPx,
            settings = settings,
            onTileVisibilityChanged = onTileVisibilityChanged,
        )
    }
}

@Composable
internal fun ScrollableVerticalGrid(
    modifier: Modifier = Modifier,
    state: StorytellerGridState,
    columns: Int,
    theme: UiTheme.Theme,
    isCompact: Boolean,
    onTileClicked: (String) -> Unit,
    tiles: ImmutableList<TileModel>,
    selectedId: String?,
    shouldAnimate: () -> Boolean,
    onClearSelection: () -> Unit,
    showPinned: Boolean,
    showLive: Boolean,
    userScrollEnabled: Boolean,
    isRefreshing: Boolean,
    onPtrTriggered: () -> Unit,
    settings: SettingsTheme?,
) {
    // With reorder animation on, the caller's LazyGridState is wrapped by the scroll-animation
    // helper. Otherwise it is used directly.
    val gridState =
        if (theme.lists.animateTilesOnReorder) {
            rememberLazyGridStateScrollAnimation(state.lazyGridState)
        } else {
            state.lazyGridState
        }
    // A single flag for the whole grid, so at most one tile animates at a time, and every tile's
    // click is ignored while it is true.
    val tileAnimationUnderway = remember { mutableStateOf(false) }
    // A plain map rather than state, so writes to it by tiles never trigger recomposition. It
    // lives as long as this grid stays composed.
    val imageErrorCache = remember { mutableMapOf<String, Any>() }
    // The scope is tied to this composable, so a reloadData still running is cancelled when the
    // grid leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val gridItemSpacing = theme.lists.grid.tileSpacing.dp
    // stable keys are only needed when tiles animate on reorder
    val gridKeyProvider: ((Int) -> Any)? =
        if (theme.lists.animateTilesOnReorder) {
            { index ->
                tiles[index].id
            }
        } else {
            // Without keys, items are identified by position. With keys, tile ids must be unique,
            // since the lazy grid rejects duplicate keys.
            null
        }
    // onPtrTriggered runs at once and reloadData runs in a coroutine afterwards. The spinner
    // follows only the isRefreshing passed in by the caller, not the reload itself.
    PullToRefreshBox(
        config = state.enablePullToRefresh,
        isRefreshing = isRefreshing,
        onRefresh = {
            onPtrTriggered()
            coroutineScope.launch {
                state.reloadData()
            }
        },
    ) {
        // The insets go in contentPadding, so the grid scrolls beneath them. The fixed grid
        // applies the same insets as outer padding instead.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = modifier,
            state = gridState,
            contentPadding =
                PaddingValues(
                    top = theme.lists.grid.topInset.dp,
                    bottom = theme.lists.grid.bottomInset.dp,
                ),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(gridItemSpacing),
            horizontalArrangement = Arrangement.spacedBy(gridItemSpacing),
            userScrollEnabled = userScrollEnabled,
        ) {
            items(
                count = tiles.size,
                key = gridKeyProvider,
            ) { index ->
                val tile = tiles[index]
                // Each tile starts at scale 1. The value is reset only when a different tile id
                // takes this slot.
                val tileScale = remember(tile.id) { androidx.compose.animation.core.Animatable(1f) }
                // Every item runs this effect, but only the one whose id equals selectedId
                // animates. onClearSelection changes selectedId, which cancels this effect while
                // it is still running. NonCancellable is what lets the delay and the flag reset
                // after it still finish.
                LaunchedEffect(selectedId, tile.id) {
                    // the animation runs to its end even if the effect is cancelled
                    withContext(NonCancellable) {
                        // A null selection does nothing, so clearing the selection never starts an
                        // animation.
                        if (selectedId != null) {
                            if (
                                selectedId == tile.id &&
                                shouldAnimate() &&
                                !tileAnimationUnderway.value
                            ) {
                                // The flag is set before the suspend call and cleared only after
                                // it returns, including its 200 ms delay. Clicks therefore stay
                                // blocked for a short time after the selection is cleared.
                                tileAnimationUnderway.value = true
                                tileScaleAnimationImpl(index, tile.id, tileScale, onClearSelection)
                                tileAnimationUnderway.value = false
                            }
                        }
                    }
                }
                val itemModifier =
                    Modifier
                        .then(
                            if (theme.lists.animateTilesOnReorder) {
                                // Items slide to their new positions over 200 ms, linearly and
                                // with no start delay. Only placement is given a spec here.
                                Modifier.animateItem(
                                    placementSpec = tween(200, 0, LinearEasing),
                                )
                            } else {
                                Modifier
                            },
                        ).then(
                            if (tile.unread && theme.lists.animateTilesOnReorder) {
                                // During reorder animation, unread tiles are drawn beneath the
                                // others (zIndex -1 against 1), so tiles moving past them show on
                                // top.
                                Modifier.zIndex(-1f)
                            } else {
                                Modifier.zIndex(1f)
                            },
                        )
                Box(
                    modifier = itemModifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The scale is applied to the tile rather than the Box, so it changes only how
                    // the tile is drawn. The grid slot keeps its measured size.
                    StorytellerSquareTile(
                        modifier = Modifier.scale(tileScale.value),
                        id = tile.id,
                        source = tile.url,
                        title = tile.title,
                        ago = tile.eyebrowText,
                        unread = tile.unread,
                        pinned = tile.pinned,
                        live = tile.live,
                        alwaysLiveUnread = tile.alwaysLiveUnread,
                        customLiveChipText = tile.customLiveChipText,
                        theme = theme,
                        isCompact = isCompact,
                        placeholder = tile.placeholder,
                        showPinned = showPinned,
                        showLive = showLive,
                        imageErrorCache = imageErrorCache,
                        updatedTimestamp = tile.showUnreadIndicator,
                        settings = settings,
                        showTitle = tile.showTitle,
                        onClick = {
                            if (!tileScale.isRunning && !tileAnimationUnderway.value) {
                                // A click passes through only when this tile is not scaling and no
                                // tile in the grid is animating.
                                onTileClicked(tile.id)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Lays out every tile in one pass with no laziness and no scrolling of its own. This is why
 * StorytellerGrid caps an unlimited list at 30 tiles. Selection animation and click gating work as
 * in the scrollable grid.
 */
@Composable
internal fun NonScrollableVerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int,
    theme: UiTheme.Theme,
    tiles: ImmutableList<TileModel>,
    isCompact: Boolean,
    onClick: (String) -> Unit,
    selectedId: String?,
    shouldAnimate: () -> Boolean,
    onClearSelection: () -> Unit,
    showPinned: Boolean,
    showLive: Boolean,
    itemHeightPx: (heightPx: Dp) -> Unit,
    settings: SettingsTheme?,
    onTileVisibilityChanged: (Int, Boolean) -> Unit,
) {
    val gridItemSpacing = theme.lists.grid.tileSpacing.dp
    val imageErrorCache = remember { mutableMapOf<String, Any>() }
    val tileAnimationUnderway = remember { mutableStateOf(false) }

    // Gives a fixed column count, which is turned into per-column width constraints together with
    // the horizontal spacing.
    val nonScrollableGridCells = NonScrollableGridCells.Fixed(columns)

    // A plain Layout has no content padding, so the top and bottom insets are applied as padding
    // on the caller's modifier.
    val columnModifier =
        modifier
            .padding(
                top = theme.lists.grid.topInset.dp,
                bottom = theme.lists.grid.bottomInset.dp,
            )

    val verticalArrangement = Arrangement.spacedBy(gridItemSpacing)
    val horizontalArrangement = Arrangement.spacedBy(gridItemSpacing)

    Layout(
        content = {
            for (tile in tiles) {
                // The index is used only for logging and for the visibility callback. It is the
                // position of the first element in the list equal to this tile.
                val index = tiles.indexOf(tile)
                val tileScale = remember(tile.id) { androidx.compose.animation.core.Animatable(1f) }
                LaunchedEffect(selectedId, tile.id) {
                    // the animation runs to its end even if the effect is cancelled
                    withContext(NonCancellable) {
                        if (selectedId != null) {
                            // The same rule as the scrollable grid: only the selected tile
                            // animates, only when shouldAnimate() returns true, and only if no
                            // other animation is running.
                            if (selectedId == tile.id && shouldAnimate() && !tileAnimationUnderway.value) {
                                tileAnimationUnderway.value = true
                                tileScaleAnimationImpl(
                                    index,
                                    tile.id,
                                    tileScale,
                                    onClearSelection,
                                )
                                tileAnimationUnderway.value = false
                            }
                        }
                    }
                }
                // The visibility modifier reports this tile's index to onTileVisibilityChanged.
                // itemHeightPx is passed on so the tile can report its height to the caller.
                StorytellerSquareTile(
                    modifier = Modifier.scale(tileScale.value).onTileVisibilityChanged(index, onTileVisibilityChanged),
                    id = tile.id,
                    source = tile.url,
                    title = tile.title,
                    ago = tile.eyebrowText,
                    unread = tile.unread,
                    pinned = tile.pinned,
                    live = tile.live,
                    alwaysLiveUnread = tile.alwaysLiveUnread,
                    customLiveChipText = tile.customLiveChipText,
                    theme = theme,
                    isCompact = isCompact,
                    placeholder = tile.placeholder,
                    showPinned = showPinned,
                    showLive = showLive,
                    imageErrorCache = imageErrorCache,
                    updatedTimestamp = tile.showUnreadIndicator,
                    settings = settings,
                    showTitle = tile.showTitle,
                    itemHeightPx = itemHeightPx,
                    onClick = {
                        if (!tileScale.isRunning && !tileAnimationUnderway.value) {
                            // Blocked under the same two conditions as in the scrollable grid.
                            onClick(tile.id)
                        }
                    },
                )
            }
        },
        modifier = columnModifier,
        measurePolicy =
            rememberVerticalGridMeasurePolicy(
                rememberColumnCellWidthConstraints(
                    nonScrollableGridCells,
                    horizontalArrangement,
                ),
                verticalArrangement,
                horizontalArrangement,
            ),
    )
}

/**
 * Logs the start, suspends until the scale animation ends, calls onComplete, waits 200 ms and logs
 * the end. Callers run it under NonCancellable, because onComplete can cancel the calling effect.
 */
private suspend fun tileScaleAnimationImpl(
    index: Int,
    id: String,
    tileScale: Animatable<Float, AnimationVector1D>,
    onComplete: () -> Unit,
) {
    (ComponentLocator.appComponent().platformProvider.get() as LoggingService)
        .log("animating tile [index=$index] $id", "TileAnimation")
    tileScale.animateTo(100)
    // onComplete runs before the delay, so the selection is already cleared during the final 200
    // ms while the caller's flag is still set.
    onComplete()
    delay(200)
    (ComponentLocator.appComponent().platformProvider.get() as LoggingService)
        .log("animating tile [index=$index] $id, done", "TileAnimation")
}
