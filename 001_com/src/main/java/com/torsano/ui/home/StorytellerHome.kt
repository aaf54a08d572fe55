/*
 * Renders a home screen described by a list of HomeItem sections as a vertical, pull-to-refresh
 * list. StorytellerHome gets a HomeViewModel built from injected dependencies, collects its UI
 * state and draws each item through StorytellerItem. StorytellerItem adds an optional themed
 * header from ListHeader, then calls StorytellerComposable. StorytellerComposable picks a card, a
 * stories row or grid, or a clips row or grid from the item's itemType, videoType and layoutType,
 * and resolves theme and sizing for that item. A refresh, whether pulled by the user or requested
 * through the state's provider, sets the refreshing flag, reloads the home in the ViewModel and
 * reloads every list state kept in itemsMap, which is keyed by item id and shared between
 * rendering and reloading.
 */
@file:Keep

package com.torsano.ui.home

import androidx.annotation.Keep
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel

import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.data.remote.model.home.HomeItemType
import com.torsano.data.remote.model.home.HomeTileType
import com.torsano.data.remote.model.home.ItemSize
import com.torsano.data.remote.model.home.LayoutType
import com.torsano.data.remote.model.home.VideoType
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.home.HomeItem
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.TextViewStyles
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.components.cards.StorytellerCard
import com.torsano.ui.compose.components.cards.StorytellerCardDataModel
import com.torsano.ui.compose.components.cards.rememberStorytellerCardState
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGrid
import com.torsano.ui.compose.components.lists.grid.StorytellerGridState
import com.torsano.ui.compose.components.lists.grid.StorytellerStoriesGrid
import com.torsano.ui.compose.components.lists.row.StorytellerClipsRow
import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import com.torsano.ui.compose.components.lists.row.StorytellerRowState
import com.torsano.ui.compose.components.lists.row.StorytellerStoriesRow
import com.torsano.ui.di.compose.home.HomeDependencies
import com.torsano.ui.di.compose.rememberComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Entry composable for the home screen. When theme or map is null, each section gets a fresh
 * UiTheme or an empty map. The default state is remembered, so scroll position and the reload hook
 * survive recomposition.
 */
@Composable
fun StorytellerHome(
    homeId: String,
    modifier: Modifier = Modifier,
    theme: UiTheme? = null,
    map: Map<String, String>? = null,
    style: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
    state: StorytellerHomeState = rememberStorytellerHomeState(),
) {

    // The dependencies come from HomeDiModule.factory and are handed to HomeViewModelFactory
    // below.
    val dependencies: HomeDependencies = rememberComponent(factory = HomeDiModule.factory)

    // The factory is used only when the ViewModelStoreOwner has no HomeViewModel yet. On later
    // recompositions the existing instance is returned, so the new factory object built here each
    // time goes unused.
    val homeViewModel = viewModel<HomeViewModel>(factory = HomeViewModelFactory(dependencies))

    // Collected only while the lifecycle is at least STARTED; each new uiState recomposes the list
    // and the refresh indicator.
    val homeComposeUiState by homeViewModel.uiState.collectAsStateWithLifecycle()
    val items = homeComposeUiState.items
    val isRefreshing = homeComposeUiState.isRefreshing
    // Holds one StorytellerDataState per item id and survives recomposition through remember. It
    // is a snapshot map, so the list recomposes when entries change. Reloads iterate its values,
    // and rendering adds an entry for each item the first time it is shown.
    val itemsMap = remember { mutableStateMapOf<String, StorytellerDataState>() }
    // Tied to this composable's place in composition; list reloads launched in it are cancelled
    // when StorytellerHome leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Marks the home as refreshing, reloads it and every list shown on it.
    fun reloadData(
        viewModel: HomeViewModel,
        homeId: String,
        itemsMap: SnapshotStateMap<String, StorytellerDataState>,
        coroutineScope: CoroutineScope,
    ) {
        // The flag is set synchronously before anything launches, so the refresh indicator shows
        // at once, before loadHome starts running.
        viewModel.mutableUiState.update { it.copy(isRefreshing = true) }

        // Launched in viewModelScope, so loading the home continues across recompositions and
        // configuration changes and stops only when the ViewModel is cleared.
        viewModel.viewModelScope.launch {
            viewModel.loadHome(homeId)
        }
        // Each list reloads in its own coroutine, so the lists run concurrently with each other
        // and with loadHome, and a slow one doesn't delay the rest.
        itemsMap.values.forEach {
            coroutineScope.launch {
                it.reload()
            }
        }
    }

    // Keyed on homeId, so the hook is installed when StorytellerHome enters composition and again
    // whenever homeId changes. The lambda captures the current homeId, ViewModel, map and scope.
    // Calling state.provider.onReloadData runs the same path as a pull.
    LaunchedEffect(key1 = homeId) {
        state.provider.onReloadData = {
            reloadData(homeViewModel, homeId, itemsMap, coroutineScope)
        }
    }

    // refreshing mirrors the ViewModel's flag, and onRefresh fires when the user releases the pull
    // past its threshold.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = {  reloadData(homeViewModel, homeId, itemsMap, coroutineScope) },
    )

    // pullRefresh on the Box lets the gesture start anywhere over the list.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState),
    ) {
        // Sections get 16dp of bottom padding and 12dp gaps between them. The scroll position
        // lives in state.lazyListState, so callers holding the state can read or restore it.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state.lazyListState,
            contentPadding = PaddingValues(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Item ids serve as keys, so each section keeps its composition state when items
            // reorder. Ids must be unique, because LazyColumn throws on a duplicate key. An item
            // gets its state in itemsMap the first time it is shown.
            itemsIndexed(
                items = items,
                key = { _, item -> item.id }
            ) { index, item ->
                itemsMap.getOrPut(item.id) {
                    if (item.layoutType == LayoutType.ONE_COLUMN) StorytellerRowState()
                    else StorytellerGridState()
                }.let {
                    // The theme and map defaults are created here for each item, so a null theme
                    // gives every section its own default UiTheme.
                    StorytellerItem(
                        item = item,
                        theme = theme ?: UiTheme(),
                        style = style,
                        state = it,
                        index = index,
                        showAll = item.showAll,
                        map = map ?: emptyMap(),
                        onClick = {  },
                    )
                }
            }
        }

        // Declared after the LazyColumn, so the Box draws it on top of the list, at the top
        // center.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }

}

/**
 * Stacks an optional header above the section's content. An empty title omits the header entirely
 * and reserves no space for it.
 */
@Composable
internal fun StorytellerItem(
    item: HomeItem,
    theme: UiTheme,
    style: StorytellerListViewStyle,
    state: StorytellerDataState,
    index: Int,
    showAll: Boolean = false,
    map: Map<String, String>,
    onClick: () -> Unit,
) {

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {

        if (item.title.isNotEmpty()) {
            ListHeader(
                item.title,
                theme,
                style,
            )
        }

        StorytellerComposable(
            item = item,
            theme = theme,
            style = style,
            state = state,
            index = index,
            showAll = showAll,
            map = map,
            onClick = onClick,
        )

    }

}

/**
 * Chooses the composable for one home section. Item types other than CARD or ITEM, video types
 * other than STORIES or CLIPS, and other layout types render nothing. The state must match the
 * layout: ONE_COLUMN casts it to StorytellerRowState and TWO_COLUMN and GRID cast it to
 * StorytellerGridState, so a mismatched type throws ClassCastException.
 */
@Composable
 internal fun StorytellerComposable(
    item: HomeItem,
    theme: UiTheme,
    style: StorytellerListViewStyle,
    showAll: Boolean,
    state: StorytellerDataState,
    index: Int,
    map: Map<String, String>,
    onClick: () -> Unit,
) {

    // Used only by the GRID reload handlers below, and cancelled when this section leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()

    // Only ROUND tiles map to round cells; every other tile type falls back to SQUARE.
    val cellType = when (item.tileType) {
        HomeTileType.ROUND -> StorytellerListViewCellType.ROUND
        else -> StorytellerListViewCellType.SQUARE
    }

    when (item.itemType) {

        HomeItemType.CARD -> {
            // A card needs a contentId; a null contentId renders nothing for this item.
            item.contentId?.let {
                // remember has no keys, so the contentId and map from the first composition stay
                // in use for as long as this card is composed, even if they change later.
                val data = remember {
                    StorytellerCardDataModel(
                        contentId = it,
                        metadata = map,
                    )
                }
                val storytellerCardState = rememberStorytellerCardState(item.cardState)
                StorytellerCard(
                    data = data,
                    state = storytellerCardState,
                )
            }
        }

        HomeItemType.ITEM -> {

            when (item.videoType) {

                VideoType.STORIES -> {

                    when (item.layoutType) {

                        // height is applied before padding, so the 8dp comes out of the fixed
                        // height. A SQUARE MEDIUM row is 330dp tall, with 322dp left for content.
                        LayoutType.ONE_COLUMN -> {
                            val rowModifier = Modifier
                                .fillMaxWidth()
                                .height(getRowHeight(item))
                                .padding(top = 8.dp)
                            // The theme is resolved for this item's layout, tile type and size,
                            // and in the row layout showLabel takes itemCount directly.
                            val data = StorytellerStoriesDataModel(
                                content = item.storyItems,
                                theme = theme.resolveHomeTheme(
                                    layoutType = item.layoutType,
                                    tileType = item.tileType,
                                    itemSize = item.itemSize
                                ),
                                style = style,
                                showLabel = item.itemCount,
                                cellType = cellType,
                                map = map
                            )
                            // Only GRID layouts pass a reload handler; rows and two-column grids
                            // pass null.
                            val actions = ClipClickHandler(
                                onClick = onClick,
                                onReloadData = null
                            )
                            StorytellerStoriesRow(
                                modifier = rowModifier,
                                state = state as StorytellerRowState,
                                data = data,
                                actions = actions
                            )
                        }

                        // Unlike the row layouts, no height is set here, only 12dp side padding.
                        LayoutType.TWO_COLUMN -> {
                            val gridModifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                            // With showAll set, showLabel is Int.MAX_VALUE instead of itemCount.
                            // For example, itemCount 4 passes 4 normally and Int.MAX_VALUE when
                            // showAll is true. The grid also receives showAll itself.
                            val data = StorytellerStoriesDataModel(
                                content = item.storyItems,
                                theme = theme.resolveHomeTheme(
                                    layoutType = item.layoutType,
                                    tileType = item.tileType,
                                    itemSize = item.itemSize
                                ),
                                style = style,
                                showLabel = if (showAll) Int.MAX_VALUE else item.itemCount,
                                cellType = cellType,
                                map = map
                            )
                            val actions = ClipClickHandler(
                                onClick = onClick,
                                onReloadData = null
                            )
                            StorytellerStoriesGrid(
                                modifier = gridModifier,
                                state = state as StorytellerGridState,
                                data = data,
                                showAll = showAll,
                                actions = actions
                            )
                        }

                        // GRID always passes showLabel 1 and showAll false, whatever the item's
                        // showAll or itemCount.
                        LayoutType.GRID -> {
                            val gridModifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                            val data = StorytellerStoriesDataModel(
                                content = item.storyItems,
                                theme = theme.resolveHomeTheme(
                                    layoutType = item.layoutType,
                                    tileType = item.tileType,
                                    itemSize = item.itemSize
                                ),
                                style = style,
                                showLabel = 1,
                                cellType = cellType,
                                map = map
                            )
                            // The reload handler, built from this section's scope and data state,
                            // is the only difference from the other layouts' actions.
                            val actions = ClipClickHandler(
                                onClick = onClick,
                                onReloadData = BottomSheetStateSaver(
                                    coroutineScope = coroutineScope,
                                    state = state
                                )
                            )
                            StorytellerStoriesGrid(
                                modifier = gridModifier,
                                state = state as StorytellerGridState,
                                data = data,
                                showAll = false,
                                actions = actions
                            )
                        }

                        else -> {}

                    }

                }

                // Clip sections follow the story sections branch for branch, but give the data
                // model a contentId instead of a list of story items.
                VideoType.CLIPS -> {

                    when (item.layoutType) {

                        LayoutType.ONE_COLUMN -> {
                            // Unlike the stories row, the padding is 15dp at the bottom, and it
                            // still comes out of the fixed height. A ROUND row, for example, is
                            // 123dp tall with 108dp left for content.
                            val rowModifier = Modifier
                                .fillMaxWidth()
                                .height(getRowHeight(item))
                                .padding(bottom = 15.dp)
                            // A null contentId becomes an empty string here, so the clips row is
                            // still composed, whereas the CARD branch skips an item with a null
                            // id.
                            val data = StorytellerClipsDataModel(
                                contentId = item.contentId.orEmpty(),
                                theme = theme.resolveHomeTheme(
                                    layoutType = item.layoutType,
                                    tileType = item.tileType,
                                    itemSize = item.itemSize
                                ),
                                style = style,
                                showLabel = item.itemCount,
                                cellType = cellType,
                                map = map
                            )
                            val actions = ClipClickHandler(
                                onClick = onClick,
                                onReloadData = null
                            )
                            StorytellerClipsRow(
                                modifier = rowModifier,
                                state = state as StorytellerRowState,
                                data = data,
                                actions = actions
                            )
                        }

                        LayoutType.TWO_COLUMN -> {
                            val gridModifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                            // Same showAll rule for showLabel as the stories two-column grid.
                            val data = StorytellerClipsDataModel(
                                contentId = item.contentId.orEmpty(),
                                theme = theme.resolveHomeTheme(
                                    layoutType = item.layoutType,
                                    tileType = item.tileType,
                                    itemSize = item.itemSize
                                ),
                                style = style,
                                showLabel = if (showAll) Int.MAX_VALUE else item.itemCount,
                                cellType = cellType,
                                map = map
                            )
                            val actions = ClipClickHandler(
                                onClick = onClick,
                                onReloadData = null
                            )
                            StorytellerClipsGrid(
                                modifier = gridModifier,
                                state = state as StorytellerGridState,
                                data = data,
                                showAll = showAll,
                                actions = actions
                            )
                        }

                        LayoutType.GRID -> {
                            val gridModifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                            val data = StorytellerClipsDataModel(
                                contentId = item.contentId.orEmpty(),
                                theme = theme.resolveHomeTheme(
                                    layoutType = item.layoutType,
                                    tileType = item.tileType,
                                    itemSize = item.itemSize
                                ),
                                style = style,
                                showLabel = 1,
                                cellType = cellType,
                                map = map
                            )
                            // Clip grids use ClipLoadCallback where story grids use
                            // BottomSheetStateSaver; both are built from this section's scope and
                            // state.
                            val actions = ClipClickHandler(
                                onClick = onClick,
                                onReloadData = ClipLoadCallback(
                                    coroutineScope = coroutineScope,
                                    state = state
                                )
                            )
                            StorytellerClipsGrid(
                                modifier = gridModifier,
                                state = state as StorytellerGridState,
                                data = data,
                                showAll = false,
                                actions = actions
                            )
                        }

                        else -> {}
                    }

                }

                else -> {}
            }
        }

        else -> {}
    }
}

/**
 * Height for one-column rows. ROUND tiles ignore itemSize and are always 123dp. Otherwise the size
 * decides, so a SQUARE LARGE row is 440dp while X_LARGE is 220dp. The inner when is an expression
 * with no else, so every ItemSize value must have a height here.
 */
private fun getRowHeight(item: HomeItem): Dp {
    return if (item.tileType == HomeTileType.ROUND) {
        123.dp
    } else{
        when (item.itemSize) {
            ItemSize.SMALL -> 106.dp
            ItemSize.MEDIUM -> 330.dp
            ItemSize.LARGE -> 440.dp
            ItemSize.X_LARGE -> 220.dp
        }
    }
}

/**
 * Single-line section title, styled from the home title settings of the light or dark theme chosen
 * below.
 */
@Composable
internal fun ListHeader(
    title: String,
    theme: UiTheme,
    style: StorytellerListViewStyle,
) {

    // DARK always uses theme.dark, AUTO follows the system setting, and any other style uses
    // theme.light. For example, AUTO with the system in light mode gives theme.light.
    val themeData =
        if (style == StorytellerListViewStyle.DARK || (style == StorytellerListViewStyle.AUTO && isSystemInDarkTheme())) theme.dark else theme.light

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A configured font is loaded at BLACK weight. With no font, fontFamily stays null and
        // Text uses its default family.
        val fontFamily = themeData.home.title.font?.let {
            getFontFamily(it, ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BLACK)
        }
        // weight(1f) gives the title all the row width that is left, and maxLines 1 makes a long
        // title end in an ellipsis rather than wrap. textColor is read by Color as a packed ARGB
        // value.
        Text(
            text = TextViewStyles.transformText(themeData.home.title.textCase, title),
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            color = Color(themeData.home.title.textColor),
            fontSize = themeData.home.title.textSize.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Start,
            lineHeight = themeData.home.title.lineHeight.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

    }

}

/**
 * Adds two PaddingValues side by side. Start and end are resolved with LayoutDirection.Ltr, so
 * relative paddings add start to start and end to end. For example, PaddingValues(start = 4.dp,
 * bottom = 16.dp) plus PaddingValues(start = 8.dp) gives start 12dp, top 0, end 0 and bottom 16dp.
 */
private operator fun PaddingValues.plus(other: PaddingValues) = PaddingValues(
    calculateStartPadding(LayoutDirection.Ltr) + other.calculateStartPadding(LayoutDirection.Ltr),
    calculateTopPadding() + other.calculateTopPadding(),
    calculateEndPadding(LayoutDirection.Ltr) + other.calculateEndPadding(LayoutDirection.Ltr),
    calculateBottomPadding() + other.calculateBottomPadding()
)
