/*
 * Renders a horizontal row of story tiles with Compose and sizes it from the theme, the font scale
 * and the height type. It also handles touch and TV key input. StorytellerRow derives a
 * visible-tile count and an optional fixed height, records the row's measured size, and passes
 * everything to storytellerRowItems inside a LazyRow. resolveAutomaticRoundRowHeight picks the
 * height that round tiles use, and calculateAutomaticRoundTileWidth turns that height into a tile
 * width. On a television, tvRowNavigation tracks focus and keys, and
 * AnimateTvNewSelectedItemEffect scrolls whenever that focus or the selected TV index changes.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.DynamicHeightType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.components.lists.animation.rememberLazyListStateScrollAnimation
import com.torsano.ui.util.isTelevision
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlin.math.max
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

@Composable
internal fun StorytellerRow(
    modifier: Modifier = Modifier,
    state: StorytellerRowState,
    tiles: ImmutableList<TileModel>,
    isDarkTheme: Boolean,
    isRound: Boolean,
    maxItems: Int = Int.MAX_VALUE,
    theme: UiTheme.Theme,
    selectedId: String?,
    shouldAnimate: () -> Boolean,
    isStory: Boolean,
    isCompact: Boolean,
    onClearSelection: (id: String) -> Unit,
    onUpdateInteraction: (Boolean) -> Unit,
    userScrollEnabled: Boolean,
    visibleTiles: VisibleTiles,
    onTileFocus: ((id: String) -> Unit) = {},
    settings: SettingsTheme?,
    heightType: DynamicHeightType = DynamicHeightType.AUTOMATIC,
) {
    // With reorder animation on, a state wrapped by rememberLazyListStateScrollAnimation is used;
    // otherwise the row's own state is used. Either way, the same value drives both the LazyRow
    // and the TV scroll effect.
    val lazyListState =
        if (theme.lists.animateTilesOnReorder) {
            rememberLazyListStateScrollAnimation(state.lazyListState)
        } else {
            state.lazyListState
        }

    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Survives recomposition and is shared by every item through storytellerRowItems.
    val itemCache: MutableMap<String, Float> = remember { mutableMapOf() }
    val hasFocus = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    val density = LocalDensity.current
    val fontScale = density.fontScale
    val titleLineHeight =
        with(density) { theme.tiles.title.lineHeight.sp.toDp() }
    // Larger fonts show fewer tiles, because the count is divided by fontScale and never drops
    // below 1. For example, 4 tiles at fontScale 1.3 gives about 3.08, while 4 at fontScale 5
    // gives 0.8, which is raised to 1. A null count keeps the original model.
    val visibleTilesModel =
        remember(visibleTiles, fontScale) {
            visibleTiles.visibleTiles?.let { count ->
                VisibleTiles(visibleTiles = max(1f, count.toFloat() / fontScale))
            } ?: visibleTiles
        }
    // DYNAMIC leaves the height unset so the content decides it. AUTOMATIC scales 150dp by the
    // font scale clamped to 0.5..2.5, so fontScale 1.2 gives 180dp and fontScale 3.0 gives 375dp.
    val maxRowHeight =
        remember(heightType, visibleTilesModel, fontScale, screenWidth) {
            when (heightType) {
                DynamicHeightType.DYNAMIC -> {
                    null
                }
                DynamicHeightType.AUTOMATIC -> {
                    150.dp * fontScale.coerceIn(0.5f, 2.5f)
                }
            }
        }
    // True only when the first tile is a placeholder; an empty list gives false. The state is
    // recreated whenever tiles changes.
    val isPlaceholder =
        remember(tiles) {
            mutableStateOf(tiles.isNotEmpty() && tiles.first().placeholder)
        }
    // Stays null until the first layout pass reports a size.
    val measuredRowHeight = remember { mutableStateOf<Dp?>(null) }
    val isTvRowFocused = remember { mutableStateOf(false) }
    // A maxItems below 1 means no limit. Otherwise at most maxItems tiles are taken from the start
    // of the list.
    val displayedTiles: ImmutableList<TileModel> =
        if (maxItems < 1) {
            tiles
        } else {
            tiles
                .take(maxItems)
                .toImmutableList()
        }
    AnimateTvNewSelectedItemEffect(
        isSelected = isTvRowFocused.value,
        state = state,
        lazyListState = lazyListState,
    )

    // Keying on height type and visible count discards and rebuilds this subtree when either
    // changes, so modifiers and measurement start over.
    key(heightType, visibleTilesModel.visibleTiles) {
        val rowColModifier =
            modifier
                .conditional(maxRowHeight != null) {
                    // The non-null assertion holds because the conditional only applies this block
                    // when maxRowHeight is not null.
                    height(maxRowHeight!!)
                }.onSizeChanged { size ->
                    // Remember the measured height as a fallback for round tiles
                    measuredRowHeight.value = with(density) { size.height.toDp() }
                }
        BoxWithConstraints(
            modifier =
                rowColModifier
                    .pointerInput(Unit) {
                        // Reports true on press and false once the pointer is released or the
                        // gesture is cancelled, so callers know while a finger is down on the row.
                        detectTapGestures(
                            onPress = {
                                onUpdateInteraction(true)
                                tryAwaitRelease()
                                onUpdateInteraction(false)
                            },
                        )
                    }.conditional(context.isTelevision()) {
                        // Applied only on a television. The focus callback sets isTvRowFocused,
                        // which restarts AnimateTvNewSelectedItemEffect and is also passed to the
                        // items.
                        tvRowNavigation(
                            isPlaceholder.value,
                            tiles,
                            state,
                            maxItems,
                            focusManager,
                            onTileFocus,
                        ) { isTvRowFocused.value = it }
                    },
        ) {
            // Uses the BoxWithConstraints maxHeight. The result is null for rows that are not
            // round or that use a visible-tiles count.
            val rowHeight =
                resolveAutomaticRoundRowHeight(
                    rowMaxHeight = maxHeight,
                    measuredRowHeight = measuredRowHeight.value,
                    isRound = isRound,
                    isVisibleTilesEnabled = visibleTilesModel.isEnabled,
                )
            LazyRow(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                state = lazyListState,
                contentPadding =
                    PaddingValues(
                        start = theme.lists.row.startInset.dp,
                        end = theme.lists.row.endInset.dp,
                    ),
                reverseLayout = false,
                horizontalArrangement = Arrangement.spacedBy(theme.lists.row.tileSpacing.dp),
                userScrollEnabled = userScrollEnabled,
            ) {
                storytellerRowItems(
                    displayedTiles,
                    theme,
                    selectedId,
                    rowHeight,
                    visibleTilesModel,
                    screenWidth,
                    onClearSelection,
                    hasFocus,
                    titleLineHeight,
                    isRound,
                    state,
                    isDarkTheme,
                    isStory,
                    isCompact,
                    itemCache,
                    settings,
                    isTvRowFocused,
                    onTileFocus,
                )
            }
        }
    }
}

/**
 * One item per tile, keyed by tile id, each drawn by [StorytellerRowItemContent]. The tile whose id
 * is [selectedId] bounces and then clears the selection; a tap opens the tile through [onTileFocus],
 * so nothing more is launched after the bounce.
 */
private fun LazyListScope.storytellerRowItems(
    tiles: ImmutableList<TileModel>,
    theme: UiTheme.Theme,
    selectedId: String?,
    rowHeight: Dp?,
    visibleTiles: VisibleTiles,
    screenWidth: Dp,
    onClearSelection: (id: String) -> Unit,
    hasFocus: MutableState<Boolean>,
    titleLineHeight: Dp,
    isRound: Boolean,
    state: StorytellerRowState,
    isDarkTheme: Boolean,
    isStory: Boolean,
    isCompact: Boolean,
    itemCache: MutableMap<String, Float>,
    settings: SettingsTheme?,
    isTvRowFocused: MutableState<Boolean>,
    onTileFocus: (id: String) -> Unit,
) {
    val content = StorytellerRowItemContent(
        models = tiles,
        rowKey = selectedId,
        onKeyChange = { selectedId?.let(onClearSelection) },
        onTileLaunch = {},
        theme = theme,
        rowHeight = rowHeight,
        visibleTiles = visibleTiles,
        screenWidth = screenWidth,
        focusedState = hasFocus,
        titleSize = titleLineHeight,
        useRoundTiles = isRound,
        rowState = state,
        isDarkTheme = isDarkTheme,
        isCompact = isCompact,
        onTileActivated = onTileFocus,
        isStory = isStory,
        gradientHeights = itemCache,
        settingsTheme = settings,
        isFocusedState = isTvRowFocused,
    )
    itemsIndexed(tiles, key = { _, tile -> tile.id }) { index, _ ->
        content(this, index)
    }
}

/**
 * Without a title the tile is square. With one, two title lines are subtracted, so a 150dp row
 * with a 20dp line height gives 110dp, and a 30dp row gives a negative value that is clamped to
 * 0dp.
 */
internal fun calculateAutomaticRoundTileWidth(
    rowHeight: Dp,
    showTitle: Boolean,
    titleLineHeight: Dp,
): Dp {
    if (!showTitle) {
        return rowHeight
    }
    val width = rowHeight - (titleLineHeight * 2)
    return if (width <= 0.dp) 0.dp else width
}

/**
 * Prefers the layout constraint. If that is infinite (as with unbounded height), NaN or not
 * positive, the last measured height is used with the same checks. The result is null when neither
 * value is usable.
 */
internal fun resolveAutomaticRoundRowHeight(
    rowMaxHeight: Dp,
    measuredRowHeight: Dp?,
    isRound: Boolean,
    isVisibleTilesEnabled: Boolean,
    ): Dp? {
    if (!isRound || isVisibleTilesEnabled) {
        return null
    }
    val primaryHeight = rowMaxHeight.takeIf {
        !it.value.isInfinite() && !it.value.isNaN() && it > 0.dp
    }
    return primaryHeight
        ?: measuredRowHeight?.takeIf { !it.value.isInfinite() && !it.value.isNaN() && it > 0.dp }
}

/**
 * Reacts to changes of the row's TV focus and of the selected index
 * */
@Composable
fun AnimateTvNewSelectedItemEffect(
    isSelected: Boolean,
    state: StorytellerRowState,
    lazyListState: LazyListState,
) {
    val coroutineScope = rememberCoroutineScope()

    // Restarts, cancelling the previous run, each time the focus flag or tvSelectedIndex changes.
    LaunchedEffect(isSelected, state.tvSelectedIndex) {
        AnimateTvNewSelectedItemEffectContent(isSelected, coroutineScope, lazyListState, state)()
    }
}

/**
 * Key navigation and focus tracking for a row shown on a TV
 * */
private fun Modifier.tvRowNavigation(
    isPlaceholder: Boolean,
    tiles: ImmutableList<TileModel>,
    state: StorytellerRowState,
    maxItems: Int,
    focusManager: FocusManager,
    onTileFocus: (id: String) -> Unit,
    onFocusChange: (Boolean) -> Unit,
): Modifier =
    onKeyEvent(
        TvRowNavigationKeyHandler(isPlaceholder, state, tiles, maxItems, focusManager, onTileFocus),
    ).onFocusChanged {
        // hasFocus is true when the row or any descendant holds focus, so the row counts as
        // focused while one of its tiles is focused. The trailing focusable makes the row itself a
        // focus target so that onKeyEvent receives keys.
        onFocusChange(it.hasFocus)
    }.focusable(enabled = true)
