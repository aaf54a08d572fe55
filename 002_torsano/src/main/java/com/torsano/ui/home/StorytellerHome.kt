/*
 * Renders a home screen as a pull-to-refresh vertical list of sections, each built from a HomeItem
 * the HomeViewModel loads for a given homeId. StorytellerHome collects the view model's UI state,
 * keeps a map of per-section data states keyed by item id, and calls reloadData once on first
 * composition and again on every pull. Each list entry goes through StorytellerItem, which adds an
 * optional themed header, then StorytellerComposable, which picks a clips or stories row, a grid
 * or a single tile, or a sponsored card from the item's type, video type and layout. getRowHeight
 * and ListHeader supply row sizing and title styling from the resolved theme.
 */
package com.torsano.ui.home

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.runtime.rememberUpdatedState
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
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.applyTextCase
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
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.di.ComponentProvider
import com.torsano.ui.di.HomeComponentImpl
import com.torsano.ui.di.StorytellerComponentImpl
import com.torsano.ui.di.compose.rememberComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StorytellerHome(
    homeId: String,
    modifier: Modifier = Modifier,
    uiTheme: UiTheme? = null,
    extras: Map<String, String>? = null,
    preference: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
    lazyListState: StorytellerHomeState = rememberStorytellerHomeState()
) {
    // viewModel() returns the instance already held by the current ViewModelStoreOwner, so the
    // factory is only used the first time; the cast to StorytellerComponentImpl throws if the
    // provider returns another implementation.
    val viewModel: HomeViewModel = viewModel(factory = HomeViewModelFactory(
        componentProvider = rememberComponent {
            HomeComponentImpl((ComponentProvider.getStorytellerComponent() as StorytellerComponentImpl).selfComponent)
        },
    ))

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so items
    // and isRefreshing keep their last values until it resumes.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val items = uiState.homeItems

    // dataStates outlives recompositions and is shared by the list entries and by reloadData. Each
    // item gets its state the first time it is shown: a row state for row layouts, a grid state
    // for the others.
    val dataStates = remember { mutableStateMapOf<String, StorytellerDataState>() }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the state is bound once when the screen enters composition; the bound
    // reload reads the latest homeId. Binding runs the first load, and the state's
    // reloadData runs the same reload later.
    val currentHomeId by rememberUpdatedState(homeId)
    LaunchedEffect(Unit) {
        lazyListState.bind { reloadData(viewModel, currentHomeId, dataStates, scope) }
    }

    // The pull gesture calls the same reloadData as the initial load, so both paths set
    // isRefreshing and reload every section in the same way.
    val refreshState = rememberPullRefreshState(
        uiState.isRefreshing,
        { reloadData(viewModel, homeId, dataStates, scope) }
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(refreshState),
        contentAlignment = Alignment.TopStart
    ) {
        // Uses the caller's StorytellerHomeState so scroll position can be kept or controlled from
        // outside; sections sit 12dp apart with 16dp of extra space after the last one.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = lazyListState.lazyListState,
            contentPadding = PaddingValues(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Keys must be unique within the list, and Compose throws if two items share an
            // itemId; stable keys also keep each section's remembered state attached to its item
            // when the list reorders.
            itemsIndexed(
                items = items,
                key = { _, item ->
                    item.itemId
                }
            ) { index, item ->
                StorytellerItem(
                    item,
                    uiTheme ?: viewModel.theme,
                    preference,
                    dataStates.getOrPut(item.itemId) {
                        if (item.layout == LayoutType.HORIZONTAL || item.layout == LayoutType.ROW) StorytellerRowState()
                        else StorytellerGridState()
                    },
                    index,
                    extras = extras,
                    // A section whose load fails or comes back empty is removed from the home.
                    callback = RemoveHomeItemAction(viewModel, item)
                )
            }
        }
        // Drawn after the LazyColumn inside the Box so it sits on top of the list, centered at the
        // top edge.
        PullRefreshIndicator(
            uiState.isRefreshing,
            refreshState,
            Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Sets isRefreshing before starting any loads, so the indicator shows at once. The home item load
 * runs in viewModelScope and so survives this composable leaving the screen. The per-section
 * reloads run in the composition scope and are cancelled with it.
 */
private fun reloadData(
    viewModel: HomeViewModel,
    homeId: String,
    dataStates: MutableMap<String, StorytellerDataState>,
    scope: CoroutineScope
) {
    // update applies the copy atomically, so a concurrent state change is not overwritten.
    viewModel.uiState.update { it.copy(isRefreshing = true) }
    viewModel.viewModelScope.launch {
        viewModel.loadHomeItems(homeId)
    }
    // Iterates over the states present right now; a state added to dataStates after this call is
    // not reloaded by it.
    dataStates.values.forEach { state ->
        scope.launch {
            state.reloadData()
        }
    }
}

/**
 * The isSeeAll parameter defaults to false and is not set by StorytellerHome, so the home list
 * always renders sections with their configured limits.
 */
@Composable
private fun StorytellerItem(
    item: HomeItem,
    uiTheme: UiTheme,
    preference: StorytellerListViewStyle?,
    dataState: StorytellerDataState,
    index: Int,
    isSeeAll: Boolean = false,
    extras: Map<String, String>?,
    callback: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // An empty title means no header row at all, so the section content starts directly below
        // the previous section.
        if (item.title.isNotEmpty()) {
            ListHeader(item.title, uiTheme, preference)
        }
        StorytellerComposable(
            item,
            uiTheme,
            preference,
            isSeeAll,
            dataState,
            index,
            extras,
            callback
        )
    }
}

/**
 * Each branch builds its data model and theme from the item. The cast of dataState must match the
 * layout: HORIZONTAL needs a StorytellerRowState, while GRID and SINGLE_TILE need a
 * StorytellerGridState. A mismatch throws ClassCastException.
 */
@Composable
private fun StorytellerComposable(
    item: HomeItem,
    uiTheme: UiTheme,
    preference: StorytellerListViewStyle?,
    isSeeAll: Boolean,
    dataState: StorytellerDataState,
    index: Int,
    extras: Map<String, String>?,
    callback: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // Only ROUND tiles map to round cells; every other tile type renders square cells.
    val cellType = if (item.homeTileType == HomeTileType.ROUND) StorytellerListViewCellType.ROUND
        else StorytellerListViewCellType.SQUARE
    when (item.homeType) {
        HomeItemType.STORYTELLER, HomeItemType.VERTICAL_VIDEO_LIST -> {
            when (item.type) {
                VideoType.CLIP -> {
                    when (item.layout) {
                        LayoutType.HORIZONTAL, LayoutType.ROW -> {
                            // Row height comes from getRowHeight, so a round tile row is 123dp
                            // tall whatever its size. A null collectionId is passed on as an empty
                            // string.
                            StorytellerClipsRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(getRowHeight(item))
                                    .padding(bottom = 15.dp),
                                state = dataState as StorytellerRowState,
                                dataModel = StorytellerClipsDataModel(
                                    collection = item.collectionId ?: "",
                                    theme = uiTheme.resolveHomeTheme(
                                        item.layout, item.homeTileType, item.size
                                    ),
                                    uiStyle = preference ?: StorytellerListViewStyle.AUTO,
                                    displayLimit = item.displayLimit,
                                    cellType = cellType,
                                    context = extras
                                ),
                                delegate = HomeListViewDelegate(callback, null)
                            )
                        }

                        // In see-all mode the limit becomes Int.MAX_VALUE, so the grid shows
                        // everything; otherwise displayLimit caps it. For example, a displayLimit
                        // of 6 shows at most six clips on the home list.
                        LayoutType.GRID -> {
                            StorytellerClipsGrid(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 12.dp, end = 12.dp),
                                state = dataState as StorytellerGridState,
                                dataModel = StorytellerClipsDataModel(
                                    collection = item.collectionId ?: "",
                                    theme = uiTheme.resolveHomeTheme(
                                        item.layout, item.homeTileType, item.size
                                    ),
                                    uiStyle = preference ?: StorytellerListViewStyle.AUTO,
                                    displayLimit = if (isSeeAll) Int.MAX_VALUE else item.displayLimit,
                                    cellType = cellType,
                                    context = extras
                                ),
                                audible = isSeeAll,
                                delegate = HomeListViewDelegate(callback, null)
                            )
                        }

                        // A single tile is a grid capped at one item with see-all mode forced off.
                        // When the player is dismissed it reloads this section's own grid state.
                        LayoutType.SINGLE_TILE, LayoutType.SINGLETON -> {
                            StorytellerClipsGrid(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 12.dp, end = 12.dp),
                                state = dataState as StorytellerGridState,
                                dataModel = StorytellerClipsDataModel(
                                    collection = item.collectionId ?: "",
                                    theme = uiTheme.resolveHomeTheme(
                                        item.layout, item.homeTileType, item.size
                                    ),
                                    uiStyle = preference ?: StorytellerListViewStyle.AUTO,
                                    displayLimit = 1,
                                    cellType = cellType,
                                    context = extras
                                ),
                                audible = false,
                                delegate = HomeListViewDelegate(callback, onPlayerDismissed = {
                                    scope.launch {
                                        // Launched in this composable's scope, so the reload is
                                        // cancelled if the tile leaves composition.
                                        dataState.reloadData()
                                    }
                                })
                            )
                        }
                    }
                }

                // Story sections are selected by item.categories instead of a collection id, but
                // otherwise follow the same layout rules as clips.
                VideoType.STORY -> {
                    when (item.layout) {
                        LayoutType.HORIZONTAL, LayoutType.ROW -> {
                            // Stories rows pad 8dp at the top, where clips rows pad 15dp at the
                            // bottom; both heights come from getRowHeight.
                            StorytellerStoriesRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(getRowHeight(item))
                                    .padding(top = 8.dp),
                                state = dataState as StorytellerRowState,
                                dataModel = StorytellerStoriesDataModel(
                                    categories = item.categories,
                                    theme = uiTheme.resolveHomeTheme(
                                        item.layout, item.homeTileType, item.size
                                    ),
                                    uiStyle = preference ?: StorytellerListViewStyle.AUTO,
                                    displayLimit = item.displayLimit,
                                    cellType = cellType,
                                    context = extras
                                ),
                                delegate = HomeListViewDelegate(callback, null)
                            )
                        }

                        LayoutType.GRID -> {
                            StorytellerStoriesGrid(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 12.dp, end = 12.dp),
                                state = dataState as StorytellerGridState,
                                dataModel = StorytellerStoriesDataModel(
                                    categories = item.categories,
                                    theme = uiTheme.resolveHomeTheme(
                                        item.layout, item.homeTileType, item.size
                                    ),
                                    uiStyle = preference ?: StorytellerListViewStyle.AUTO,
                                    displayLimit = if (isSeeAll) Int.MAX_VALUE else item.displayLimit,
                                    cellType = cellType,
                                    context = extras
                                ),
                                interactive = isSeeAll,
                                delegate = HomeListViewDelegate(callback, null),
                            )
                        }

                        // Like the clips single tile, this is capped at one story, and its see-all
                        // action reloads only this grid's data state.
                        LayoutType.SINGLE_TILE, LayoutType.SINGLETON -> {
                            StorytellerStoriesGrid(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 12.dp, end = 12.dp),
                                state = dataState as StorytellerGridState,
                                dataModel = StorytellerStoriesDataModel(
                                    categories = item.categories,
                                    theme = uiTheme.resolveHomeTheme(
                                        item.layout, item.homeTileType, item.size
                                    ),
                                    uiStyle = preference ?: StorytellerListViewStyle.AUTO,
                                    displayLimit = 1,
                                    cellType = cellType,
                                    context = extras
                                ),
                                interactive = false,
                                delegate = HomeListViewDelegate(callback, onPlayerDismissed = {
                                    scope.launch {
                                        dataState.reloadData()
                                    }
                                }),
                            )
                        }
                    }
                }
            }
        }

        // A sponsored item with a null collectionId renders nothing. remember has no keys, so the
        // card model is built on first composition and kept while this entry stays composed; the
        // card state is tied to the item's itemId.
        HomeItemType.SPONSORED, HomeItemType.CARD_COLLECTION -> {
            item.collectionId?.let { collectionId ->
                val uiModel = remember { StorytellerCardDataModel(collectionId, extras) }
                StorytellerCard(
                    dataModel = uiModel,
                    state = rememberStorytellerCardState(item.itemId)
                )
            }
        }
    }
}

/**
 * Round tiles use a fixed height no matter the size. Otherwise the size decides, e.g. a SQUARE
 * LARGE item gets 330dp and a SQUARE SMALL one 106dp. The when is exhaustive over ItemSize, so
 * adding a size requires a new branch here.
 */
private fun getRowHeight(item: HomeItem): Dp {
    if (item.homeTileType == HomeTileType.ROUND) {
        return 123.dp
    }
    return when (item.size) {
        ItemSize.SMALL -> 106.dp
        ItemSize.LARGE -> 330.dp
        ItemSize.EXTRA_LARGE -> 440.dp
        ItemSize.MEDIUM, ItemSize.REGULAR -> 220.dp
    }
}

@Composable
private fun ListHeader(
    headerTitle: String,
    uiTheme: UiTheme,
    preference: StorytellerListViewStyle?
) {
    // Dark is used for DARK, or for AUTO when the system is in dark mode; LIGHT and null always
    // pick the light theme. For example, AUTO on a device in dark mode picks uiTheme.dark.
    val isDarkMode = preference == StorytellerListViewStyle.DARK ||
            (preference == StorytellerListViewStyle.AUTO && isSystemInDarkTheme())
    val theme = if (isDarkMode) uiTheme.dark else uiTheme.light

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // A title with no configured font gives a null family, which leaves Text on its default
        // font; otherwise the BLACK weight of the theme font is used.
        val fontFamily =
            theme.home.headerTitle.font?.getFontFamily(StorytellerFont.StorytellerFontWeight.BLACK)
        // weight(1f) makes the title take the row's free width, and with one line and no soft
        // wrap, a long title is cut with an ellipsis instead of wrapping.
        Text(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            text = theme.home.headerTitle.textCase.applyTextCase(headerTitle),
            color = Color(theme.home.headerTitle.textColor),
            fontSize = theme.home.headerTitle.textSize.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Start,
            lineHeight = theme.home.headerTitle.lineHeight.sp,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Adds two paddings side by side, always measured as left-to-right, so start and end are not
 * swapped for right-to-left layouts. For example, start 4dp plus start 8dp gives start 12dp.
 */
private operator fun PaddingValues.plus(other: PaddingValues) = PaddingValues(
    start = calculateStartPadding(LayoutDirection.Ltr) + other.calculateStartPadding(LayoutDirection.Ltr),
    top = calculateTopPadding() + other.calculateTopPadding(),
    end = calculateEndPadding(LayoutDirection.Ltr) + other.calculateEndPadding(LayoutDirection.Ltr),
    bottom = calculateBottomPadding() + other.calculateBottomPadding()
)
