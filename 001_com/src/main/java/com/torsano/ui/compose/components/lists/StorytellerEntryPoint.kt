/*
 * Renders a list of story or clip tiles as a horizontal row or a grid, wiring one entry-point view
 * model to the Compose lifecycle and to the caller's row or grid state. The view model is looked
 * up by a key built from the data model key and the search input (plus the clip key for clips), so
 * each distinct combination gets its own instance. The state object is bound to a reload callback.
 * Lifecycle events start and stop auto reloading. The view model's tile-data and scroll-request
 * flows are collected and passed into StorytellerRow or StorytellerGrid. The private helpers turn
 * a ScrollTileModel into a scroll; NonInitialResumeEffect ignores the first resume so that only
 * returns to the screen trigger a reload.
 */
package com.torsano.ui.compose.components.lists

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.ui.compose.ScrollTileModel
import com.torsano.ui.compose.components.lists.grid.StorytellerGrid
import com.torsano.ui.compose.components.lists.grid.StorytellerGridState
import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import com.torsano.ui.compose.components.lists.row.StorytellerRow
import com.torsano.ui.compose.components.lists.row.StorytellerRowState
import com.torsano.ui.compose.components.lists.row.VisibleTiles
import com.torsano.ui.compose.viewmodel.StorytellerClipsEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerStoriesEntryPointViewModel
import com.torsano.ui.di.AppComponentImpl
import com.torsano.ui.di.ClipsEntryPointComponentImpl
import com.torsano.ui.di.ComponentProvider
import com.torsano.ui.di.compose.clips.ClipsEntryPointComponent
import com.torsano.ui.di.compose.daggerViewModel
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.di.compose.scopedViewModel
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.isTelevision

/**
 * Zero-boilerplate entry point composable. Drop it in anywhere and it handles
 * everything: ViewModel creation, resume/pause, reload, and rendering.
 */
@Composable
fun StorytellerEntryPoint(
    state: StorytellerDataState,
    dataModel: StorytellerDataModel,
    isGrid: Boolean,
    clickEnabled: Boolean,
    delegate: StorytellerListViewDelegate,
    modifier: Modifier = Modifier,
    shouldTrackVisibility: Boolean = true,
    useOwnViewModelStore: Boolean = false,
    isScrollableGrid: Boolean = false,
    searchInput: SearchInput? = null,
    contentPadding: Float = 0f,
    listState: LazyListState = rememberLazyListState(),
    clipKey: ClipKey? = null
) {
    // AUTO follows the system setting, so only DARK, or AUTO with the system in dark mode, yields
    // true; LIGHT or AUTO in light mode yields false.
    val isDark = dataModel.uiStyle == StorytellerListViewStyle.DARK ||
            (dataModel.uiStyle == StorytellerListViewStyle.AUTO && isSystemInDarkTheme())

    val context = LocalContext.current

    // Resolve theme
    val theme = dataModel.theme ?: Storyteller.theme ?: UiThemeBuilder().apply {
        // This fallback theme is built only when neither the data model nor the global Storyteller
        // theme supplies one.
        setName("default")
    }.build(ThemeType.LIGHT_AND_DARK)

    val uiTheme = theme.activeTheme(context, dataModel.uiStyle)
    val isStory = dataModel is StorytellerStoriesDataModel

    // Identifies this list for tile animations and clicks
    val listIdentifier = remember(dataModel, isGrid, isScrollableGrid, isStory, searchInput) {
        "[id=${dataModel.id}, isGrid=$isGrid, isScrollableGrid=$isScrollableGrid, isStory=$isStory, searchInput=$searchInput]"
    }
    // Density is captured here because the search scroll inside LaunchedEffect needs dp-to-pixel
    // conversion and cannot read composition locals there.
    val density = LocalDensity.current

    // Create internal ViewModel for lifecycle management and reloading
    val viewModel: StorytellerEntryPointViewModel = if (dataModel is StorytellerClipsDataModel) {
        // String plus a nullable value appends its toString, so a missing searchInput contributes
        // the text "null" and a missing clipKey contributes nothing; for example key "a" with no
        // search and no clip key gives "anull".
        val key = dataModel.key + searchInput + (clipKey?.key() ?: "")
        // The component and the view model receive the same key, so changing the data model key,
        // the search input or the clip key selects a different pair.
        val appComponent = rememberComponent<ClipsEntryPointComponent>(key) {
            ClipsEntryPointComponentImpl(
                (ComponentProvider.appComponent() as AppComponentImpl).appComponentImpl,
                searchInput,
                dataModel,
                delegate,
                clipKey
            )
        }
        (if (useOwnViewModelStore) {
            // useOwnViewModelStore picks scopedViewModel over daggerViewModel; both receive the
            // same key and the same factory.
            scopedViewModel(key) { appComponent.clipsEntryPointViewModel() }
        } else {
            daggerViewModel(key) { appComponent.clipsEntryPointViewModel() }
        }).also { vm ->
            // Bind delegate when the data model changes
            LaunchedEffect(dataModel.id) {
                // The factory captures the delegate only when the view model is first created.
                // Rebinding on each data model id change and on every resume keeps a reused view
                // model pointing at the delegate passed in this composition.
                vm.bindComposable(delegate)
            }
            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                vm.bindComposable(delegate)
            }
        }
    } else {
        // Only clips and stories data models are supported; any other subtype throws here.
        if (dataModel !is StorytellerStoriesDataModel) throw NoWhenBranchMatchedException()
        // Unlike the clips key, this key has no clip-key part, so two stories lists differ only by
        // data model key and search input.
        val key = dataModel.key + searchInput

        (if (useOwnViewModelStore) {
            scopedViewModel(key) {
                val component = (ComponentProvider.appComponent() as AppComponentImpl).appComponentImpl
                StorytellerStoriesEntryPointViewModel(
                    delegate,
                    dataModel,
                    AppComponentImpl.storiesDependency(component),
                    component.analyticsUseCaseProvider.get(),
                    searchInput
                )
            }
        } else {
            // The factory runs only when no view model exists yet for this key; later calls return
            // the existing instance with its original delegate, which is why the delegate is
            // rebound below.
            viewModel(key = key) {
                val component = (ComponentProvider.appComponent() as AppComponentImpl).appComponentImpl
                StorytellerStoriesEntryPointViewModel(
                    delegate,
                    dataModel,
                    AppComponentImpl.storiesDependency(component),
                    component.analyticsUseCaseProvider.get(),
                    searchInput
                )
            }
        }).also { vm ->
            // Bind delegate
            LaunchedEffect(dataModel.id) { vm.bindComposable(delegate) }
            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                vm.bindComposable(delegate)
            }
        }
    }

    // Bind state
    LaunchedEffect(dataModel.id, uiTheme) {
        // The state's reload callback calls viewModel.reload with the current data model. The
        // binding is redone whenever the data model id or the resolved theme changes, so
        // animateTilesOnReorder stays current.
        when (state) {
            is StorytellerRowState -> state.bind(uiTheme.lists.animateTilesOnReorder) { viewModel.reload(dataModel) }
            is StorytellerGridState -> state.bind(uiTheme.lists.animateTilesOnReorder, isScrollableGrid) {
                viewModel.reload(dataModel)
            }
        }
    }

    // Lifecycle management with resume/pause
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()

    // The effect is keyed on the lifecycle state value, so every state change is forwarded to the
    // view model once.
    LaunchedEffect(lifecycleState.value) {
        viewModel.setCurrentLifecycleState(lifecycleState.value)
    }
    // Stopping clears the selection as well as auto reloading, so no tile stays selected when the
    // screen returns.
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        viewModel.stopAutoReloading()
        viewModel.clearSelection()
    }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.startAutoReloading()
    }

    // Because the first resume is skipped, the initial display never triggers
    // reloadOnDismissPlayer. Later resumes reload only while isReloadingOnForeground returns true.
    NonInitialResumeEffect(condition = { viewModel.isReloadingOnForeground() }) {
        viewModel.reloadOnDismissPlayer()
    }

    // Search runs only when a search input is present, and runs again whenever either the input or
    // the data model changes.
    LaunchedEffect(searchInput, dataModel) {
        if (searchInput != null) viewModel.search(searchInput, delegate)
    }

    val scrollToTileState by viewModel.scrollToTileState.collectAsStateWithLifecycle()
    val tileListData by viewModel.tileListDataFlow.collectAsStateWithLifecycle()

    // Set by the row's interaction callback; when it goes back to false, the effect below calls
    // updateUI.
    var interacting by remember { mutableStateOf(false) }

    // Turned off only while jumping to the start after a reload, so tiles do not animate during
    // that jump.
    var animate by remember { mutableStateOf(true) }

    // When tracking is off, the view model is told once that the list is not visible. Rows and
    // scrollable grids track visible items only when tracking is on.
    LaunchedEffect(shouldTrackVisibility) {
        if (!shouldTrackVisibility) viewModel.updateListVisibility(false)
    }

    if (shouldTrackVisibility && (!isGrid || isScrollableGrid))
        TrackVisibleItems(state, viewModel)

    LaunchedEffect(interacting) {
        if (!interacting) viewModel.updateUI()
    }

    // Collection lasts for the whole composition. Each true emission jumps to item 0 with
    // animation disabled, then tells the view model the scroll is done before animations resume.
    LaunchedEffect(viewModel) {
        viewModel.scrollToStartAfterReload.collect { shouldScroll ->
            if (shouldScroll) {
                animate = false
                state.scrollToItem(0, 0)
                viewModel.onScrolledToStart()
                animate = true
            }
        }
    }

    // Scroll to tile when requested
    if (!isGrid && state is StorytellerRowState) {
        // derivedStateOf reads both the row layout and tileListData, so the ids are recomputed
        // when either changes. A visible index outside the tile list maps to an empty string
        // rather than being dropped; for example, index 5 with three tiles gives "".
        val fullyVisibleIDs by remember(state) {
            derivedStateOf {
                state.rowLayoutInfo.visibleItemsInfo.mapNotNull { info ->
                    if (info.index < 0 || info.index > tileListData.lastIndex) return@mapNotNull ""
                    tileListData.getOrNull(info.index)?.id
                }
            }
        }

        // A request is ignored when it is null or when running on a television.
        LaunchedEffect(scrollToTileState) {
            val st = scrollToTileState ?: return@LaunchedEffect
            if (context.isTelevision()) return@LaunchedEffect
            scrollToTile(fullyVisibleIDs, lifecycleState.value, state, st)
        }
        // The row is composed only when shouldTrackVisibility is true; when it is false, this
        // branch renders nothing.
        if (shouldTrackVisibility) {
            // requireUnconsumed = false lets the first touch be seen even after the row's own
            // scrolling consumed it, and nothing is consumed here.
            val listModifier = modifier
                .pointerInput(Unit) {
                    // Observe gestures without consuming them
                    awaitEachGesture { awaitFirstDown(requireUnconsumed = false) }
                }
                .onListVisibilityChanged { viewModel.updateListVisibility(it) }
            Box(
                listModifier,
                contentAlignment = Alignment.TopStart,
            ) {
                StorytellerRow(
                    Modifier.fillMaxSize(),
                    state,
                    tileListData,
                    isDark,
                    dataModel.isRound,
                    dataModel.displayLimit,
                    uiTheme,
                    scrollToTileState?.id,
                    { viewModel.shouldAnimate(listIdentifier) },
                    isStory,
                    searchInput != null,
                    {
                        // When a tile's animation finishes, the selection is cleared so the same
                        // tile is not animated again.
                        viewModel.clearSelection()
                        (ComponentProvider.appComponent() as AppComponentImpl).loggingServiceProvider.get()
                            .logI("animating tile cleared : $it")
                    },
                    {
                        // The local flag drives the updateUI effect above, and the view model
                        // receives the same value.
                        interacting = it
                        viewModel.setInteracting(interacting)
                    },
                    animate,
                    VisibleTiles(dataModel.visibleTiles),
                    { id ->
                        if (clickEnabled) {
                            // Clicks are dropped when clickEnabled is false. The list identifier
                            // and the search flag tell the view model which list opened the
                            // player.
                            viewModel.onTileClicked(
                                context,
                                id,
                                theme,
                                dataModel.uiStyle,
                                listIdentifier,
                                searchInput != null
                            )
                        }
                    },
                    viewModel.settingsTheme,
                    dataModel.heightType
                )
            }
        }
    } else if (state is StorytellerGridState) {
        // The grid reports its tile height through a callback; it stays 0 dp until that callback
        // runs, and the search scroll uses it to compute row offsets.
        var tileHeight by remember { mutableStateOf(0.dp) }
        // Here an index with no matching tile is dropped rather than mapped to an empty string.
        val fullyVisibleIDs by remember(state) {
            derivedStateOf {
                state.gridLayoutInfo.visibleItemsInfo.mapNotNull { info ->
                    tileListData.getOrNull(info.index)?.id
                }
            }
        }

        // Outside search, the grid jumps by item index like the row does. In search, it scrolls
        // the outer listState by pixel offsets computed from the tile height, the spacing and the
        // column count.
        LaunchedEffect(scrollToTileState) {
            val st = scrollToTileState ?: return@LaunchedEffect
            if (searchInput == null) scrollToTile(fullyVisibleIDs, lifecycleState.value, state, st)
            else {
                // The theme is chosen directly from isDark, matching the light or dark variant the
                // tiles are drawn with.
                val activeTheme = if (isDark) theme.dark else theme.light
                val columns = activeTheme.lists.grid.columns
                val tileSpacingPx = with(density) { activeTheme.lists.grid.tileSpacing.dp.toPx() }
                val tileHeightPx = with(density) { tileHeight.toPx() }
                scrollTileGridForSearch(
                    st,
                    lifecycleState.value,
                    listState,
                    tileHeightPx,
                    tileSpacingPx,
                    contentPadding,
                    columns
                )
            }
        }
        // As with the row, the grid is composed only when shouldTrackVisibility is true.
        if (shouldTrackVisibility) {
            val listModifier = modifier
                .pointerInput(Unit) {
                    // Observe gestures without consuming them
                    awaitEachGesture { awaitFirstDown(requireUnconsumed = false) }
                }
                .onListVisibilityChanged { viewModel.updateListVisibility(it) }
            // The pull-to-refresh callback only marks the refresh as triggered on the view model,
            // and visibility is reported per tile index.
            StorytellerGrid(
                state,
                viewModel.isRefreshing,
                isDark,
                uiTheme,
                scrollToTileState?.id,
                { viewModel.shouldAnimate(listIdentifier) },
                isStory,
                searchInput != null,
                { viewModel.clearSelection() },
                tileListData,
                { id ->
                    if (clickEnabled) {
                        viewModel.onTileClicked(
                            context,
                            id,
                            theme,
                            dataModel.uiStyle,
                            listIdentifier,
                            searchInput != null
                        )
                    }
                },
                listModifier,
                isScrollableGrid,
                listIdentifier,
                animate,
                { tileHeight = it },
                dataModel.displayLimit,
                { viewModel.setPtrTriggered(true) },
                viewModel.settingsTheme,
                { index, visible -> viewModel.updateTileVisibility(index, visible) }
            )
        }
    }


}

/**
 * Scrolls the outer list so that the grid row holding the tile sits at the top. It treats each
 * item of listState as one grid row of tileHeightPx + tileSpacingPx pixels.
 */
private suspend fun scrollTileGridForSearch(
    scrollToTile: ScrollTileModel,
    lifecycleState: Lifecycle.State,
    listState: LazyListState,
    tileHeightPx: Float,
    tileSpacingPx: Float,
    contentPadding: Float,
    columns: Int,
) {
    if (lifecycleState != Lifecycle.State.RESUMED) return
    // Negative indices mean there is no target, so nothing scrolls.
    val index = scrollToTile.index.takeIf { it > -1 } ?: return
    val rowHeight = tileHeightPx + tileSpacingPx
    // Integer division gives the tile's row: index 7 with 2 columns is row 3. With a 300 px height
    // and 12 px spacing, the target is 3 × 312 = 936 plus contentPadding. A column count of 0
    // throws ArithmeticException.
    val targetOffset = (index / columns) * rowHeight + contentPadding
    val currentOffset = listState.firstVisibleItemIndex * rowHeight + listState.firstVisibleItemScrollOffset
    // A negative difference scrolls back toward the start; a zero difference leaves the list in
    // place.
    listState.animateScrollBy(targetOffset - currentOffset)
}

/**
 * Jumps without animation to the requested tile, but only while resumed and only when the tile has
 * an id that is not among the currently visible ids.
 */
private suspend fun scrollToTile(
    visibleTiles: List<String>,
    lifecycleState: Lifecycle.State,
    state: StorytellerDataState,
    tile: ScrollTileModel,
) {
    if (lifecycleState != Lifecycle.State.RESUMED) return
    if (tile.id.isEmpty() || visibleTiles.contains(tile.id)) return

    // A non-empty id with a negative index causes no scroll.
    if (tile.index > -1) {
        state.scrollToItem(tile.index, 0)
    }
}

/**
 * Runs action on every resume except the first, and only when condition returns true at that
 * moment. rememberSaveable keeps the flag through saved-state restoration, so a restored screen
 * does not treat its next resume as the first.
 */
@Composable
private fun NonInitialResumeEffect(condition: () -> Boolean, action: () -> Unit) {
    var reloadWasCalled by rememberSaveable { mutableStateOf(false) }
    LifecycleEventEffect(event = Lifecycle.Event.ON_RESUME) {
        if (!reloadWasCalled) {
            reloadWasCalled = true
            return@LifecycleEventEffect
        }
        if (condition()) {
            action()
        }
    }
}
