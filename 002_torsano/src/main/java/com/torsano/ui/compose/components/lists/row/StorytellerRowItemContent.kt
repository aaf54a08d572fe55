/*
 * Renders one tile of a horizontal story row for a given list index, choosing a round or square
 * tile and wrapping it in a Box whose item animation and z-order depend on the theme. When the row
 * key equals this tile's id, a LaunchedEffect plays a bounce on a per-item scale Animatable. If a
 * click has set the shared focused flag, it then launches the tile, clears the flag and calls
 * onKeyChange. Clicks report the tile through onTileActivated before setting that flag. TV
 * highlight comes from isFocusedState together with rowState.tvSelectedIndex.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.components.tiles.StorytellerRoundTile
import com.torsano.ui.compose.components.tiles.StorytellerSquareTile

/**
 * Instances are invoked as the item content lambda of a lazy row, so every composition reads its
 * index from the shared constructor state.
 */
internal class StorytellerRowItemContent(
    private val models: List<TileModel>,
    private val rowKey: String?,
    private val onKeyChange: () -> Unit,
    private val onTileLaunch: (String) -> Unit,
    private val theme: UiTheme.Theme,
    private val rowHeight: Dp?,
    private val visibleTiles: VisibleTiles,
    private val screenWidth: Dp,
    private val focusedState: MutableState<Boolean>,
    private val titleSize: Dp,
    private val useRoundTiles: Boolean,
    private val rowState: StorytellerRowState,
    private val isDarkTheme: Boolean,
    private val isCompact: Boolean,
    private val onTileActivated: (String) -> Unit,
    private val isStory: Boolean,
    private val gradientHeights: MutableMap<String, Float>,
    private val settingsTheme: SettingsTheme?,
    private val isFocusedState: MutableState<Boolean>,
) {
    /**
     * The item scope is taken as an explicit parameter so animateItem can be reached through
     * with(lazyItemScope).
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        val item = models[index]

        // Create a stable animatable for scale - this persists across composition
        // but resets when item.id changes (item changes)
        val scale = remember(item.id) { Animatable(1f) }

        // Handle rowKey changes by launching effect when either rowKey or item.id changes
        LaunchedEffect(rowKey, item.id) {
            // Reset scale before handling the new key
            if (scale.value != 1f) {
                // snapTo jumps without animation, so a pulse left unfinished by a previous key
                // never carries into the next one.
                scale.snapTo(1f)
            }

            // Only animate when the row key points at this tile
            if (rowKey == item.id) {
                // The tile starts 20% larger and springs back to 1f, giving a visible pop when
                // selected by key.
                scale.snapTo(1.2f)
                scale.animateTo(
                    1f,
                    spring(
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = Spring.StiffnessLow,
                    ),
                )
                // A launch happens only after the bounce finishes, and only if a click set the
                // flag first.
                if (focusedState.value) {
                    onTileLaunch(item.id)
                }
                // The flag is cleared whether or not a launch happened, so a later key change does
                // not launch without a new click.
                focusedState.value = false
                onKeyChange()
            }
        }

        val widthPercentage = theme.lists.row.startInset.dp
        val spaceBetweenItems = theme.lists.row.tileSpacing.dp

        val calculatedSize =
            rowHeight?.let {
                // There is no automatic width when rowHeight is null, and the width guard below
                // then skips the width modifier.
                calculateAutomaticRoundTileWidth(it, item.showTitle, titleSize)
            }

        val shouldAnimate = theme.lists.animateTilesOnReorder

        // Scale comes first so the whole padded and sized tile is scaled as one unit.
        val tileModifier =
            Modifier
                .scale(scale.value)
                .thenIf(visibleTiles.isEnabled) {
                    // Padding is applied only when visibleTiles is enabled, using the theme's
                    // start inset and tile spacing in dp.
                    TileWidthModifier(
                        tiles = visibleTiles,
                        theme = theme,
                        containerWidth = screenWidth.value,
                        offset = widthPercentage.value,
                        spacing = spaceBetweenItems.value,
                    )(Modifier)
                }.thenIf((calculatedSize?.value ?: 0f) > 0) {
                    // The guard above admits only a positive width, so a computed 0 dp or a null
                    // size leaves the tile at its natural width.
                    Modifier
                        .width(calculatedSize?.value?.dp ?: 0.dp)
                        .thenIf(rowHeight == null) {
                            Modifier.wrapContentWidth(align = Alignment.CenterHorizontally)
                        }
                }

        // With reorder animation on, unread tiles get zIndex -1 and every other tile gets 1. A
        // tile moving during a reorder then draws under or over its neighbours according to its
        // unread state.
        Box(
            modifier =
                Modifier
                    .then(
                        if (shouldAnimate) {
                            with(lazyItemScope) {
                                // Placement changes animate linearly over 200 ms.
                                Modifier.animateItem(placementSpec = tween(durationMillis = 200, easing = LinearEasing))
                            }
                        } else {
                            Modifier
                        },
                    ).then(if (item.unread && shouldAnimate) Modifier.zIndex(-1f) else Modifier.zIndex(1f)),
        ) {
            // The TV highlight applies only while the row holds focus and this index is the
            // selected one. For example, with tvSelectedIndex 2 only the tile at index 2 is drawn
            // as focused.
            when {
                useRoundTiles -> {
                    StorytellerRoundTile(
                        modifier = tileModifier,
                        profileImage = item.profileImage,
                        title = item.shortTitle,
                        isUnread = item.unread,
                        isLive = item.live,
                        isPinned = item.pinned,
                        alwaysLiveUnread = item.alwaysLiveUnread,
                        liveLabel = item.customLiveChipText,
                        isPlaceholder = item.placeholder,
                        isDarkTheme = isDarkTheme,
                        theme = theme,
                        isStory = isStory,
                        visibleTiles = visibleTiles,
                        showTitle = item.showTitle,
                        isFocused = isFocusedState.value && rowState.tvSelectedIndex == index,
                        onClick = {
                            onTileActivated(item.id)
                            focusedState.value = true
                        },
                    )
                }
                else -> {
                    // Unlike the round tile, the square tile also receives the id, eyebrow text,
                    // the thumbnail map, the unread-indicator flag and the settings theme.
                    StorytellerSquareTile(
                        modifier = tileModifier,
                        id = item.id,
                        url = item.url,
                        title = item.title,
                        subtitle = item.eyebrowText,
                        unread = item.unread,
                        isPinned = item.pinned,
                        live = item.live,
                        alwaysLiveUnread = item.alwaysLiveUnread,
                        liveText = item.customLiveChipText,
                        theme = theme,
                        isDarkTheme = isDarkTheme,
                        isPlaceholder = item.placeholder,
                        isCompact = isCompact,
                        isStory = isStory,
                        gradientHeights = gradientHeights,
                        showUnreadIndicator = item.showUnreadIndicator,
                        settingsTheme = settingsTheme,
                        showTitle = item.showTitle,
                        isBordered = isFocusedState.value && rowState.tvSelectedIndex == index,
                        onClick = {
                            onTileActivated(item.id)
                            focusedState.value = true
                        },
                    )
                }
            }
        }
    }
}
