/*
 * Renders a list of tile models as a fixed-column grid, either as a scrolling lazy grid with
 * optional pull-to-refresh or as an eagerly laid-out, non-scrolling grid. StorytellerGrid applies
 * the tile limit and picks one of the two layouts, and both layouts share the same per-tile logic.
 * When a tile's id matches groupKey, a one-off scale animation runs; it sets a shared click guard,
 * and clickTileWhenSettled drops taps while the guard is set or the scale is still moving.
 * Pull-to-refresh calls the caller's refresh callback and then scrolls the grid state to the top.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.components.lists.onTileVisibilityChanged
import com.torsano.ui.compose.components.lists.animation.rememberLazyGridStateScrollAnimation
import com.torsano.ui.compose.components.lists.grid.noscroll.NonScrollableGridCells
import com.torsano.ui.compose.components.lists.grid.noscroll.rememberColumnCellWidthConstraints
import com.torsano.ui.compose.components.lists.grid.noscroll.rememberVerticalGridMeasurePolicy
import com.torsano.ui.compose.components.lists.grid.ptr.PullToRefreshBox
import com.torsano.ui.compose.components.tiles.StorytellerSquareTile
import com.torsano.ui.di.UiComponent
import com.torsano.ui.di.uiComponent
import com.torsano.ui.util.animateScale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A grid of [TileModel]s.
 *
 * Can be scrollable or non-scrollable, _see params_.
 *
 * @param tiles The tiles to be displayed.
 * @param onTileClicked Callback invoked when a tile is clicked.
 * @param onClearSelection Callback invoked when the selection is cleared, see [StorytellerGridState].
 * @param state The state of the grid.
 * @param shouldAnimate Decides whether a tile should animate.
 * @param groupKey Needed by the animation system, should be the unique identifier for the group of StoryTiles e.g. `StoryGroup#id`.
 * @param theme The theme be applied to the tiles.
 * @param modifier The [Modifier] to be applied to the grid.
 * @param tileLimit The maximum amount of tiles to be displayed. If it is less than 1 and the grid is not scrollable, at most 30 tiles are displayed.
 * @param scrollable Key indicating the scrollability of the grid. [StorytellerGridState.lazyGridState] will only be used if this is true.
 * @param key Key that, when it changes, makes the grid read the column count from [theme] again.
 * @param isDarkTheme Whether the dark theme is in use; the square tiles take it for their placeholder gradient.
 * @param userScrollEnabled Whether the user can scroll the grid, passed directly into [LazyVerticalGrid].
 * If you want to disable scrolling for the grid, prefer this over [scrollable].
 * @param isRefreshing Whether a refresh is running; pull-to-refresh shows its indicator while it is true.
 * @param onTriggerPtr Callback invoked when pull-to-refresh is triggered. You should perform the refresh operation; the grid scrolls to the top by itself.
 */
@Composable
internal fun StorytellerGrid(
    state: StorytellerGridState,
    isRefreshing: Boolean,
    isDarkTheme: Boolean,
    theme: UiTheme.Theme,
    groupKey: String?,
    shouldAnimate: () -> Boolean,
    isStory: Boolean,
    compact: Boolean,
    onClearSelection: () -> Unit,
    tiles: ImmutableList<TileModel>,
    onTileClicked: (id: String) -> Unit,
    modifier: Modifier = Modifier,
    scrollable: Boolean = false,
    key: Any? = null,
    userScrollEnabled: Boolean,
    itemHeightPx: (height: Dp) -> Unit,
    tileLimit: Int,
    onTriggerPtr: () -> Unit,
    settingsTheme: SettingsTheme?,
    onTileVisibilityChanged: (index: Int, visible: Boolean) -> Unit
) {
    // The column count is read from the theme only on first composition and again whenever key
    // changes, so a theme with a new column count but the same key keeps the old number.
    val columns = remember(key) {
        theme.lists.grid.columns
    }

    // A tileLimit below 1 means no cap here; otherwise the list is cut to the first tileLimit
    // tiles, e.g. tileLimit 10 on 25 tiles gives 10.
    val tileSublist: List<TileModel> = when {
        tileLimit < 1 -> tiles

        else -> tiles.take(tileLimit).toImmutableList()
    }

    // The 30 cap applies only when no positive limit was given and the grid is not scrollable,
    // e.g. 50 tiles with tileLimit 0 give 30 when not scrollable but all 50 when scrollable. A
    // positive tileLimit always wins, even above 30.
    val limitedTiles =
        when {
            !scrollable && tileLimit < 1 -> tileSublist.take(30)
            else -> tileSublist
        }.toImmutableList()

    // Only the scrollable branch uses state, userScrollEnabled and pull-to-refresh, and only the
    // non-scrollable branch reports item heights and tile visibility.
    if (scrollable) {
        ScrollableVerticalGrid(
            modifier = modifier,
            state = state,
            columns = columns,
            theme = theme,
            isDarkTheme = isDarkTheme,
            onTileClicked = onTileClicked,
            tiles = limitedTiles,
            groupKey = groupKey,
            shouldAnimate = shouldAnimate,
            onClearSelection = onClearSelection,
            isStory = isStory,
            compact = compact,
            userScrollEnabled = userScrollEnabled,
            isRefreshing = isRefreshing,
            onPtrTriggered = onTriggerPtr,
            settingsTheme = settingsTheme,
        )
    } else {
        NonScrollableVerticalGrid(
            modifier = modifier,
            tiles = limitedTiles,
            theme = theme,
            isDarkTheme = isDarkTheme,
            onClick = onTileClicked,
            columns = columns,
            groupKey = groupKey,
            shouldAnimate = shouldAnimate,
            onClearSelection = onClearSelection,
            isStory = isStory,
            compact = compact,
            itemHeightPx = itemHeightPx,
            settingsTheme = settingsTheme,
            onTileVisibilityChanged = onTileVisibilityChanged,
        )
    }
}

/**
 * "scrollable" layout for [StorytellerGrid].
 *
 * @param onPtrTriggered Callback that is invoked when pull-to-refresh is triggered.
 */
@Composable
internal fun ScrollableVerticalGrid(
    modifier: Modifier = Modifier,
    state: StorytellerGridState,
    columns: Int,
    theme: UiTheme.Theme,
    isDarkTheme: Boolean,
    onTileClicked: (String) -> Unit,
    tiles: ImmutableList<TileModel>,
    groupKey: String?,
    shouldAnimate: () -> Boolean,
    onClearSelection: () -> Unit,
    isStory: Boolean,
    compact: Boolean,
    userScrollEnabled: Boolean,
    isRefreshing: Boolean,
    onPtrTriggered: () -> Unit,
    settingsTheme: SettingsTheme?
) {
    // With reorder animation on, the grid state is wrapped by the scroll-animation helper before
    // it reaches LazyVerticalGrid; otherwise the raw lazy state is used.
    val animatedGridState = if (theme.lists.animateTilesOnReorder) {
        rememberLazyGridStateScrollAnimation(state.lazyGridState)
    } else {
        state.lazyGridState
    }

    // blocks tile clicks while a tile scale animation is running
    val perTileClickGuard = remember { mutableStateOf(false) }
    // One map is remembered for the whole grid and handed to every tile as its gradientHeights, so
    // all tiles read and write the same map across recompositions.
    val gradientHeights = remember { mutableMapOf<String, Float>() }
    // This scope outlives a single refresh callback, and it runs the scroll-to-top started from
    // refreshGridAndScrollToTop.
    val coroutineScope = rememberCoroutineScope()

    // Whether the gesture is active comes from the grid state's enablePullToRefresh member, while
    // the isRefreshing parameter drives the indicator.
    PullToRefreshBox(
        enablePullToRefresh = state.enablePullToRefresh,
        isRefreshing = isRefreshing,
        refresh = {
            refreshGridAndScrollToTop(
                onRefresh = onPtrTriggered,
                coroutineScope = coroutineScope,
                gridState = state,
            )
        },
    ) {
        // Top and bottom insets become content padding, so they scroll with the items, and one
        // tileSpacing value sets both the row and column gaps.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            state = animatedGridState,
            modifier = modifier,
            contentPadding = PaddingValues(
                top = theme.lists.grid.topInset.dp,
                bottom = theme.lists.grid.bottomInset.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(theme.lists.grid.tileSpacing.dp),
            horizontalArrangement = Arrangement.spacedBy(theme.lists.grid.tileSpacing.dp),
            userScrollEnabled = userScrollEnabled,
        ) {
            // Items are keyed by tile id only when reorder animation is on, since the animation
            // tracks items by id; with null keys, items are keyed by position.
            itemsIndexed(
                tiles,
                key = if (theme.lists.animateTilesOnReorder) {
                    { _, tile -> tile.id /* unique ID is needed for animation */ }
                } else {
                    null
                },
            ) { index, tileItem ->
                val tileScale = remember(tileItem.id) { Animatable(1F) }

                // The effect restarts when groupKey or the tile's id changes, so setting groupKey
                // to a tile's id is what starts that tile's animation.
                LaunchedEffect(groupKey, tileItem.id) {
                    // NonCancellable lets the animation, onClearSelection and the guard reset
                    // finish even if the tile leaves composition mid-run; without it, a cancelled
                    // effect could leave perTileClickGuard stuck at true and block every click.
                    withContext(NonCancellable) {
                        // shouldAnimate is evaluated once, when the effect starts, and only the
                        // tile whose id equals groupKey animates.
                        if (tileItem.id == groupKey && shouldAnimate()) {
                            // The guard is shared by all tiles in this grid, so while one tile
                            // animates, taps on every tile are ignored.
                            perTileClickGuard.value = true
                            tileScaleAnimationImpl(
                                index = index,
                                tileId = tileItem.id,
                                tileScale = tileScale,
                                onAnimationEnd = onClearSelection,
                            )
                            // Reached only after tileScaleAnimationImpl returns, including its
                            // trailing delay, so clicks stay blocked for that delay as well.
                            perTileClickGuard.value = false
                        }
                    }
                }

                // The tile is drawn scaled by the live Animatable value, so each animation frame
                // recomposes it at the new size.
                StorytellerSquareTile(
                    modifier = Modifier.scale(tileScale.value),
                    id = tileItem.id,
                    url = tileItem.url,
                    title = tileItem.title,
                    subtitle = tileItem.eyebrowText,
                    unread = tileItem.unread,
                    live = tileItem.live,
                    isPinned = tileItem.pinned,
                    alwaysLiveUnread = tileItem.alwaysLiveUnread,
                    liveText = tileItem.customLiveChipText,
                    theme = theme,
                    isDarkTheme = isDarkTheme,
                    isPlaceholder = tileItem.placeholder,
                    isStory = isStory,
                    isCompact = compact,
                    gradientHeights = gradientHeights,
                    showUnreadIndicator = tileItem.showUnreadIndicator,
                    settingsTheme = settingsTheme,
                    showTitle = tileItem.showTitle,
                ) {
                    // Taps go through the settle check rather than straight to onTileClicked.
                    clickTileWhenSettled(
                        tileScale,
                        onTileClicked,
                        tileItem,
                        perTileClickGuard,
                    )
                }
            }
        }
    }
}

/**
 * "non-scrollable" layout for [StorytellerGrid].
 */
@Composable
internal fun NonScrollableVerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int,
    theme: UiTheme.Theme,
    tiles: ImmutableList<TileModel>,
    isDarkTheme: Boolean,
    onClick: (String) -> Unit,
    groupKey: String?,
    shouldAnimate: () -> Boolean,
    onClearSelection: () -> Unit,
    isStory: Boolean,
    compact: Boolean,
    itemHeightPx: (height: Dp) -> Unit,
    settingsTheme: SettingsTheme?,
    onTileVisibilityChanged: (index: Int, visible: Boolean) -> Unit
) {
    // The same spacing is used for the column width constraints and for both the horizontal and
    // vertical gaps in the measure policy.
    val gaps = theme.lists.grid.tileSpacing.dp
    // Shared by all tiles in this grid and kept across recompositions, as in the scrollable
    // layout.
    val gradientHeights = remember { mutableMapOf<String, Float>() }
    // blocks tile clicks while a tile scale animation is running
    val perTileClickGuard = remember { mutableStateOf(false) }

    // Fixed cells with the theme's column count; the cell widths are derived from them in the
    // measure policy below, after spacing is subtracted.
    val columnWidths = NonScrollableGridCells.Fixed(columns)

    // Every tile is composed and measured at once, with no lazy loading, and the insets become
    // outer padding instead of content padding.
    Layout(
        modifier = modifier.padding(
            top = theme.lists.grid.topInset.dp,
            bottom = theme.lists.grid.bottomInset.dp,
        ),
        content = {
            tiles.forEach { tileItem ->
                val itemIndex = tiles.indexOf(tileItem)

                // Keyed by tile id, so a tile keeps its own Animatable across recompositions, and
                // a new id starts again at scale 1.
                val tileScale = remember(tileItem.id) { Animatable(1F) }

                // Same animation logic as in the scrollable layout, with the searched index used
                // only for logging.
                LaunchedEffect(groupKey, tileItem.id) {
                    withContext(NonCancellable) {
                        if (tileItem.id == groupKey && shouldAnimate()) {
                            perTileClickGuard.value = true
                            tileScaleAnimationImpl(
                                index = itemIndex,
                                tileId = tileItem.id,
                                tileScale = tileScale,
                                onAnimationEnd = onClearSelection,
                            )
                            perTileClickGuard.value = false
                        }
                    }
                }
                // The visibility modifier, built on the scale modifier, is what the tile receives.
                val concreteModifier = Modifier.scale(tileScale.value)
                    .onTileVisibilityChanged(itemIndex, onTileVisibilityChanged)

                // Unlike the scrollable layout, each tile here receives itemHeightPx to report its
                // height.
                StorytellerSquareTile(
                    modifier = concreteModifier,
                    id = tileItem.id,
                    url = tileItem.url,
                    title = tileItem.title,
                    subtitle = tileItem.eyebrowText,
                    unread = tileItem.unread,
                    live = tileItem.live,
                    isPinned = tileItem.pinned,
                    alwaysLiveUnread = tileItem.alwaysLiveUnread,
                    liveText = tileItem.customLiveChipText,
                    theme = theme,
                    isDarkTheme = isDarkTheme,
                    isPlaceholder = tileItem.placeholder,
                    isStory = isStory,
                    isCompact = compact,
                    gradientHeights = gradientHeights,
                    showUnreadIndicator = tileItem.showUnreadIndicator,
                    settingsTheme = settingsTheme,
                    showTitle = tileItem.showTitle,
                    onHeightChanged = itemHeightPx,
                ) {
                    // Taps go through the same guard and settle check as in the scrollable layout.
                    clickTileWhenSettled(
                        tileScale,
                        onClick,
                        tileItem,
                        perTileClickGuard,
                    )
                }
            }
        },
        measurePolicy =
        rememberVerticalGridMeasurePolicy(
            calculateColumnCellWidthConstraints =
            rememberColumnCellWidthConstraints(
                columnWidths,
                Arrangement.spacedBy(gaps),
            ),
            horizontalArrangement = Arrangement.spacedBy(gaps),
            verticalArrangement = Arrangement.spacedBy(gaps),
        ),
    )
}

/**
 * The cast is unchecked because the id is a String cast to T; both callers pass a (String) ->
 * Unit, so T is String in practice.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> clickTileWhenSettled(
    tileScale: Animatable<Float, AnimationVector1D>,
    onTileClicked: (T) -> Unit,
    tileItem: TileModel,
    perTileClickGuard: MutableState<Boolean>
) {
    // A tap is ignored while this tile's scale is moving or while any tile in the grid holds the
    // guard; it is dropped, not queued.
    if (!tileScale.isRunning && !perTileClickGuard.value) {
        onTileClicked(tileItem.id as T)
    }
}

/**
 * Runs the scale animation of a tile, then invokes [onAnimationEnd] and waits a short moment.
 */
internal suspend fun tileScaleAnimationImpl(
    index: Int,
    tileId: String,
    tileScale: Animatable<Float, AnimationVector1D>,
    onAnimationEnd: () -> Unit
) {
    (uiComponent() as UiComponent).loggerProvider.get()
        .debug("animating tile [index=$index] $tileId", "TileAnimation")
    // Suspends until the scale helper returns, so selection is cleared only after the tile's scale
    // animation.
    animateScale(tileScale, 100)
    // Here onClearSelection from StorytellerGrid runs, and it runs before the delay, so the
    // selection clears while clicks are still blocked.
    onAnimationEnd()
    // Holds the caller's click guard for another 200 ms, because the guard is reset only after
    // this function returns.
    delay(200L)
    (uiComponent() as UiComponent).loggerProvider.get()
        .debug("animating tile [index=$index] $tileId, done", "TileAnimation")
}

/**
 * Handles the state of the grid while we refresh.
 *
 * - scrolls to the top of the grid.
 *
 * @param onRefresh Callback invoked during the refresh state, _see [StorytellerGrid]_.
 * @param coroutineScope The [CoroutineScope] to launch the refresh operation.
 * @param gridState The current state of the grid.
 */
private fun refreshGridAndScrollToTop(
    onRefresh: () -> Unit,
    coroutineScope: CoroutineScope,
    gridState: StorytellerGridState
) {
    // The caller's refresh runs synchronously first; this function neither waits for it nor tracks
    // it.
    onRefresh()

    // The scroll is launched, not awaited, so it starts right after onRefresh returns, whether or
    // not the refresh has finished.
    coroutineScope.launch { gridState.scrollToItem(0, 0) }
}
