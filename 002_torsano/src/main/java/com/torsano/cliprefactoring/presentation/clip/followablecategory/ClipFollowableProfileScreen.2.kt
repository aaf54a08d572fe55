package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGridForSearch
import com.torsano.ui.compose.components.lists.grid.rememberStorytellerGridState
import com.torsano.ui.compose.components.lists.row.rememberStorytellerRowState
import com.torsano.ui.search.SearchFilter
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.SortOrder

private val BaseHeaderHeight: Dp = 56.dp

/** Layout dimensions of the followable category profile lists. */
private object ProfileSpacing {
    val ContentPadding = 16.dp
    val ClipSpacing = 8.dp
    val CellWidth = 128.dp
    val CornerRadius = 8.dp
    /**
     * With ContentPadding 16dp and ClipSpacing 8dp this is (16 - 8) / 2 = 4dp, the same value
     * HeaderInset gets below.
     */
    val CellInset = (ContentPadding - ClipSpacing) / 2
    val HeaderInset = (ContentPadding - ClipSpacing) / 2
}

// ---- Private Composables ----

/** Dimmed, centered label inside a rounded grey box. */
@Composable
private fun ProfilePreviewPlaceholder(
    text: String,
    height: Dp,
    fontFamily: FontFamily?,
    color: Color,
) {
    // Padding is applied before background, so the translucent grey rounded box is inset 16dp from
    // each side rather than filling the full width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .padding(horizontal = ProfileSpacing.ContentPadding)
            .background(Color.Gray.copy(alpha = 0.2f), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // The label is drawn at half the alpha of the supplied color, so callers pass their normal
        // text color and get the dimmed look here.
        Text(
            text = text,
            color = color.copy(alpha = 0.5f),
            fontFamily = fontFamily,
        )
    }
}

/**
 * Builds a stories row fed by a search on the category's display title, using relevance order with
 * pagination. The stories list starts empty and the cell count comes from the screen width. Falls
 * back to an empty query when displayTitle is null.
 */
@Composable
private fun FollowableCategoryStoriesRow(
    modifier: Modifier = Modifier,
    uiState: FollowableCategoryUiState,
    metricRenderContext: Map<String, Any?>,
    isDarkTheme: Boolean,
    onItemsLoaded: () -> Unit,
    onStoryClick: (index: Int, Story) -> Unit,
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val widthDp = configuration.screenWidthDp.dp
    val fs = density.fontScale
    val spacing = ProfileSpacing
    // The horizontal step per cell: 128dp - 4dp = 124dp.
    val cardPitch = spacing.CellWidth - spacing.CellInset
    // Cells that fit into the screen width, scaled by the font scale
    val fittedItems = ((widthDp - spacing.ContentPadding * 2 + spacing.CornerRadius) / (cardPitch + spacing.CornerRadius))
        .coerceAtLeast(1f)
    // A font scale of 1.3 turns 2.55 into about 3.31 cells; a zero or negative scale is treated as
    // 1 so the count cannot collapse to zero or go negative.
    val cellCount = fittedItems * (fs.takeIf { it > 0f } ?: 1f)
    val theme = uiState.theme.applyCompactListTheme()
    // The style is set through copy after construction and follows the theme's isDark flag, not
    // the isDarkTheme parameter.
    val data = StorytellerStoriesDataModel(
        stories = listOf(),
        theme = UiTheme(theme, theme, theme.name),
        presetLimit = 20,
        cellType = StorytellerListViewCellType.SQUARE,
        cellCount = cellCount,
        metricsContext = metricRenderContext,
    ).copy(style = if (uiState.theme.isDark) StorytellerListViewStyle.DARK else StorytellerListViewStyle.LIGHT)
    // The delegate is remembered once without keys, so it holds these State wrappers and reads the
    // latest lambdas on each call instead of the ones from the first composition.
    val onItemsLoadedState = rememberUpdatedState(onItemsLoaded)
    val callbacks = rememberUpdatedState(onStoryClick)
    val delegate = remember { FollowableCategoryLambdaListDelegate(onItemsLoadedState, callbacks) }
    StorytellerEntryPoint(
        state = rememberStorytellerRowState(),
        streamData = data,
        isLoadInProgress = false,
        isRefreshEnabled = true,
        listDelegate = delegate,
        modifier = modifier
            .fillMaxWidth()
            .height(ProfileSpacing.ClipSpacing),
        purchaseInProgress = isDarkTheme,
        isContentLoadedAsVod = true,
        searchInput = SearchInput(
            query = uiState.category.displayTitle ?: "",
            filter = SearchFilter(sortOrder = SortOrder.RELEVANCE),
            paginate = true,
        ),
    )
}

/**
 * Shows clips for the selected tab in one of two ways. A non-blank category externalId gives a
 * keyed entry-point grid whose ClipKey type follows the tab. Otherwise the grid is driven by a
 * search on the display title, sorted by date for NEWEST or likes for POPULAR.
 */
@Composable
private fun FollowableCategoryClipsGrid(
    modifier: Modifier = Modifier,
    uiState: FollowableCategoryUiState,
    metricRenderContext: Map<String, Any?>,
    isDarkTheme: Boolean,
    onItemsLoaded: (tab: FollowableCategoryTab) -> Unit,
    onClipClick: (index: Int, tab: FollowableCategoryTab, Clip) -> Unit,
) {
    // Null and blank ids both become null here, which sends rendering to the search-based grid
    // below.
    val categoryId = uiState.category.externalId?.takeIf { it.isNotBlank() }
    val clipsKey = categoryId?.let {
        // The when covers both tabs without an else, so adding a FollowableCategoryTab value
        // forces this mapping and the sort mapping below to be updated.
        val type = when (uiState.selectedTab) {
            FollowableCategoryTab.NEWEST -> ClipKey.Type.CategoryLatest
            FollowableCategoryTab.POPULAR -> ClipKey.Type.CategoryPopular
        }
        ClipKey("", type = type, clipCategoryId = it)
    }
    val selectedTab = uiState.selectedTab
    val theme = uiState.theme.applyCompactListTheme()
    val data = StorytellerClipsDataModel(
        "",
        theme = UiTheme(theme, theme, theme.name),
        presetLimit = 20,
        cellType = StorytellerListViewCellType.SQUARE,
        metricsContext = metricRenderContext,
    ).copy(style = if (uiState.theme.isDark) StorytellerListViewStyle.DARK else StorytellerListViewStyle.LIGHT)
    val currentOnItemsLoaded = rememberUpdatedState(onItemsLoaded)
    val currentOnClipClick = rememberUpdatedState(onClipClick)
    // Keyed on selectedTab so switching tabs builds a new delegate that carries the current tab,
    // while the click and load callbacks still come through the updated State holders.
    val delegate = remember(selectedTab) {
        FollowableCategoryListDelegate(selectedTab, currentOnItemsLoaded, currentOnClipClick)
    }
    if (clipsKey != null) {
        StorytellerEntryPoint(
            state = rememberStorytellerGridState(),
            streamData = data,
            isLoadInProgress = true,
            isRefreshEnabled = true,
            listDelegate = delegate,
            modifier = modifier.fillMaxWidth(),
            purchaseInProgress = isDarkTheme,
            isContentLoadedAsVod = false,
            false,
            searchInput = null,
            0f,
            rememberLazyListState(),
            entryPoint = clipsKey,
        )
    } else {
        // Uses the same delegate and data model as the keyed branch, so callbacks report the
        // selected tab either way.
        StorytellerClipsGridForSearch(
            modifier = modifier,
            streamData = data,
            listDelegate = delegate,
            searchInput = SearchInput(
                query = uiState.category.displayTitle ?: "",
                filter = SearchFilter(
                    sortOrder = when (uiState.selectedTab) {
                        FollowableCategoryTab.NEWEST -> SortOrder.DATE
                        FollowableCategoryTab.POPULAR -> SortOrder.LIKES
                    }
                ),
                paginate = true,
            ),
            lazyListState = rememberLazyListState(),
            contentPadding = 0f,
            isContentLoadedAsVod = isDarkTheme,
        )
    }
}

// ---- Helpers ----

/** Applies compact spacing to the row and grid list themes. */
fun UiTheme.Theme.applyCompactListTheme(): UiTheme.Theme {
    // The values are passed positionally, filling row's first three copy parameters and grid's
    // first one; reordering those data class properties would silently change which spacing gets
    // which value.
    val compactPoints = 8
    val outerPadding = 16
    // Every other part of the theme, including colors and the remaining list settings, is carried
    // over unchanged by copy.
    return copy(
        lists = lists.copy(
            row = lists.row.copy(compactPoints, outerPadding, outerPadding),
            grid = lists.grid.copy(compactPoints),
        ),
    )
}

/**
 * Returns the white palette's primary color for dark themes and the black palette's primary
 * otherwise, as an Int color value.
 */
fun UiTheme.Theme.primaryThemeColor(): Int =
    if (isDark) colors.white.primary else colors.black.primary
