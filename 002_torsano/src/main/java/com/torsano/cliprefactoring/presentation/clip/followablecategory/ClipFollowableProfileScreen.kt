/*
 * Hosts a followable category's profile screen in Compose, backed by a view model created per
 * category name. The view model's state flow is collected with lifecycle awareness. It is then
 * overlaid with a theme resolved for the current system dark mode and with the caller's background
 * image before it reaches the content composable. Every user event from the content becomes an
 * intent object sent to the view model. The limits holder, and the dark mode flag only while the
 * layout is opened, are pushed in through launched effects.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGridForSearch
import com.torsano.ui.compose.components.lists.grid.rememberStorytellerGridState
import com.torsano.ui.compose.components.lists.row.rememberStorytellerRowState
import com.torsano.ui.di.CategoryClipsComponent
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.search.SearchFilter
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.SortOrder
import com.torsano.ui.util.followablelayout.FollowableLayoutStatus
import com.torsano.ui.util.followablelayout.SwipeAnimationState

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
internal fun ProfilePreviewPlaceholder(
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
internal fun FollowableCategoryStoriesRow(
    modifier: Modifier = Modifier,
    uiState: ClipFollowableProfileScreenState,
    metricRenderContext: Map<String, String>?,
    isDarkTheme: Boolean,
    onItemsLoaded: () -> Unit,
    onStoryClick: (Boolean, Int) -> Unit,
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
        categories = listOf(),
        theme = UiTheme(theme, theme, theme.name),
        displayLimit = 20,
        cellType = StorytellerListViewCellType.SQUARE,
        visibleTiles = cellCount,
        context = metricRenderContext,
    ).copy(uiStyle = if (uiState.theme.isDark) StorytellerListViewStyle.DARK else StorytellerListViewStyle.LIGHT)
    // The delegate is remembered once without keys, so it holds these State wrappers and reads the
    // latest lambdas on each call instead of the ones from the first composition.
    val onItemsLoadedState = rememberUpdatedState(onItemsLoaded)
    val callbacks = rememberUpdatedState(onStoryClick)
    val delegate = remember { FollowableCategoryLambdaListDelegate(onItemsLoadedState, callbacks) }
    StorytellerEntryPoint(
        state = rememberStorytellerRowState(),
        dataModel = data,
        isGrid = false,
        isTileClickEnabled = true,
        delegate = delegate,
        modifier = modifier
            .fillMaxWidth()
            .height(ItemHeight),
        showForeground = isDarkTheme,
        isFullScreen = true,
        searchInput = SearchInput(
            searchQuery = uiState.category.displayTitle ?: "",
            filterSettings = SearchFilter(sortOrder = SortOrder.RELEVANCE),
            isCategoryDetails = true,
        ),
    )
}

/**
 * Shows clips for the selected tab in one of two ways. A non-blank category externalId gives a
 * keyed entry-point grid whose ClipKey type follows the tab. Otherwise the grid is driven by a
 * search on the display title, sorted by date for NEWEST or likes for POPULAR.
 */
@Composable
internal fun FollowableCategoryClipsGrid(
    modifier: Modifier = Modifier,
    uiState: ClipFollowableProfileScreenState,
    metricRenderContext: Map<String, String>?,
    isDarkTheme: Boolean,
    onItemsLoaded: (tab: CategoryTab) -> Unit,
    onClipClick: (CategoryTab, Boolean, Int) -> Unit,
) {
    // Null and blank ids both become null here, which sends rendering to the search-based grid
    // below.
    val categoryId = uiState.category.externalId?.takeIf { it.isNotBlank() }
    val clipsKey = categoryId?.let {
        // The when covers both tabs without an else, so adding a CategoryTab value
        // forces this mapping and the sort mapping below to be updated.
        val type = when (uiState.selectedTab) {
            CategoryTab.LATEST -> ClipKey.Type.CategoryLatest
            CategoryTab.POPULAR -> ClipKey.Type.CategoryPopular
        }
        ClipKey("", type = type, externalCategoryId = it)
    }
    val selectedTab = uiState.selectedTab
    val theme = uiState.theme.applyCompactListTheme()
    val data = StorytellerClipsDataModel(
        "",
        theme = UiTheme(theme, theme, theme.name),
        displayLimit = 20,
        cellType = StorytellerListViewCellType.SQUARE,
        context = metricRenderContext,
    ).copy(uiStyle = if (uiState.theme.isDark) StorytellerListViewStyle.DARK else StorytellerListViewStyle.LIGHT)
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
            dataModel = data,
            isGrid = true,
            isTileClickEnabled = true,
            delegate = delegate,
            modifier = modifier.fillMaxWidth(),
            showForeground = isDarkTheme,
            isFullScreen = false,
            isScrollableGrid = false,
            searchInput = null,
            topOffset = 0f,
            listState = rememberLazyListState(),
            clipKey = clipsKey,
        )
    } else {
        // Uses the same delegate and data model as the keyed branch, so callbacks report the
        // selected tab either way.
        StorytellerClipsGridForSearch(
            modifier = modifier,
            dataModel = data,
            delegate = delegate,
            input = SearchInput(
                searchQuery = uiState.category.displayTitle ?: "",
                filterSettings = SearchFilter(
                    sortOrder = when (uiState.selectedTab) {
                        CategoryTab.LATEST -> SortOrder.DATE
                        CategoryTab.POPULAR -> SortOrder.LIKES
                    }
                ),
                isCategoryDetails = true,
            ),
            searchLazyListState = rememberLazyListState(),
            searchListHeight = 0f,
            search = isDarkTheme,
        )
    }
}

// ---- Helpers ----

/** Applies compact spacing to the row and grid list themes. */
internal fun UiTheme.Theme.applyCompactListTheme(): UiTheme.Theme {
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
internal fun UiTheme.Theme.primaryThemeColor(): Int =
    if (isDark) colors.white.primary else colors.black.primary

/**
 * Fixed layout sizes in density-independent pixels for this screen's layout.
 */
private val TopBarHeight = 56.dp
private val HeaderHeight = 132.dp
internal val ButtonHeight = 48.dp
private val HorizontalPadding = 16.dp
private val SmallSpacing = 4.dp
internal val AvatarSize = 100.dp
private val MaxContentWidth = 412.dp
private val VerticalPadding = 16.dp
private val SectionSpacing = 16.dp
private val TabSpacing = 16.dp
private val TabRowHeight = 60.dp
internal val ItemHeight = 225.dp
internal val ItemWidth = 150.dp
internal val ItemSpacing = 8.dp
private val DividerThickness = 1.dp
internal val CloseButtonSize = 48.dp
internal val FollowButtonMinWidth = 48.dp
private val CornerRadius = 12.dp
private val IconSize = 28.dp
private val IndicatorHeight = 2.dp
private val BottomPadding = 84.dp
private val DialogCornerRadius = 20.dp
/**
 * White at 40 percent opacity, so whatever lies beneath stays partly visible.
 */
private val OverlayColor = Color.White.copy(alpha = 0.4f)

/**
 * onFollowSuccess, onUnfollowSuccess and onDismissLimitDialog are not called here directly; each
 * is passed to the view model action it belongs to, which calls it when done.
 */
@Composable
internal fun ClipFollowableProfileScreenDirection(
  category: StorytellerCategory,
  backgroundImageUrl: String? = null,
  modifier: Modifier = Modifier,
  followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
  theme: UiTheme.Theme?,
  followableLayoutState: SwipeAnimationState,
  tappedItem: Map<String, Any?>?,
  onClose: () -> Unit,
  onFollowSuccess: () -> Unit = {},
  onUnfollowSuccess: () -> Unit = {},
  onAction: (Action) -> Unit = {},
  onDismissLimitDialog: () -> Unit
) {
  val clipsApi = rememberComponent { CategoryClipsComponent(it, category, theme) }
  // Keying by category.name gives each category name its own view model in the current owner.
  // Screens for different categories keep separate state, while two screens with the same name
  // share one instance.
  val viewModel: ClipFollowableCategoryViewModel = viewModel(
    key = category.name,
    factory = ClipFollowableCategoryViewModelFactory(clipsApi)
  )
  val state by viewModel.state.collectAsStateWithLifecycle()
  val isDarkMode = isSystemInDarkTheme()
  val resolvedTheme = viewModel.resolveTheme(isDarkMode)
  // The overrides apply only to the copy passed down; the view model's own state keeps whatever
  // theme and image it already holds.
  val updatedState = state.copy(theme = resolvedTheme, profileBackgroundImageUrl = backgroundImageUrl)
  // Runs on first composition and again whenever a holder unequal to the previous one is passed.
  LaunchedEffect(followableCategoriesLimitsHolder) {
    FollowableCategorySetHolderAction(viewModel, followableCategoriesLimitsHolder)()
  }
  // The theme is only pushed to the view model while the layout is open
  if (followableLayoutState.status.value == FollowableLayoutStatus.Opened) {
    // Leaving the Opened status removes this effect from composition; reopening launches it again
    // and resends the current flag even if it did not change.
    LaunchedEffect(isDarkMode) {
      FollowableCategorySetThemeAction(viewModel, isDarkMode)()
    }
  }
  ClipFollowableProfileScreenContent(
    modifier = modifier,
    state = updatedState,
    labels = tappedItem?.mapValues { it.value.toString() },
    onBack = onClose,
    onShare = { onFollowClicked(viewModel) { onFollowSuccess() } },
    onFollow = { onUnfollowConfirmed(viewModel) { onUnfollowSuccess() } },
    onUnfollow = { toggleUnfollowDialog(viewModel) },
    onDismiss = { dismissFollowLimitDialog(viewModel) { onDismissLimitDialog() } },
    onAction = onAction,
    onTabChange = { selectTab(viewModel, it) },
    onRetry = { resetListState(viewModel) },
    onLimit = { isSuccess, itemCount -> updateListState(viewModel, isSuccess, itemCount) },
    onSelect = { resetTabListState(viewModel, it) },
    content = { tab, isSuccess, itemCount -> updateTabListState(viewModel, tab, isSuccess, itemCount) },
  )
}
