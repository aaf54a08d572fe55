/*
 * Renders a horizontal row or a grid of story or clip tiles driven by an entry-point view model,
 * and ties that view model to the Compose and Android lifecycles. The main composable resolves the
 * theme and dark mode, then gets or creates a view model keyed by the data model key, the search
 * input and, for clips, the clip key. It binds the row or grid state so that reload requests go
 * back to the view model. Lifecycle effects start and stop auto-reloading and react to later
 * resumes, while the collected tile, scroll-target and scroll-to-start flows drive drawing and
 * scrolling. Private helpers turn a scroll target into either an item scroll or a pixel scroll of
 * an outer list.
 */
package com.torsano.ui.compose.components.lists

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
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
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.ui.compose.viewmodel.StorytellerStoriesEntryPointViewModel
import com.torsano.ui.di.ClipsEntryPointComponentImpl
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.StorytellerSdkWithFeatures
import com.torsano.ui.di.ClipsEntryPointComponent
import com.torsano.ui.di.compose.daggerViewModel
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.di.compose.scopedViewModel
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.consumeExtraPointerChanges
import com.torsano.ui.util.isTelevision

/**
 * The branch at the end decides what is drawn: a row only when isGrid is false and state is a row
 * state, and the grid for any grid state regardless of isGrid. When showForeground is false
 * nothing is drawn, but the view model, lifecycle effects and scroll collectors still run.
 */
@Suppress("inapplicable_jvm_name", "ComposableFunctionNeedsUnstableParams")
@JvmName("StorytellerEntryPoint")
@Composable
internal fun StorytellerEntryPoint(
    state: StorytellerDataState,
    dataModel: StorytellerDataModel,
    isGrid: Boolean,
    isTileClickEnabled: Boolean,
    delegate: StorytellerListViewDelegate,
    modifier: Modifier = Modifier,
    showForeground: Boolean = true,
    isFullScreen: Boolean = false,
    isScrollableGrid: Boolean = false,
    searchInput: SearchInput? = null,
    topOffset: Float = 0f,
    listState: LazyListState = rememberLazyListState(),
    clipKey: ClipKey? = null,
) {
    // AUTO follows the system setting, DARK forces dark, and every other style gives light.
    val isInDarkMode =
        when {
            dataModel.uiStyle == StorytellerListViewStyle.AUTO -> isSystemInDarkTheme()
            dataModel.uiStyle == StorytellerListViewStyle.DARK -> true
            else -> false
        }
    // The context is kept for tile clicks and for the television check that turns off
    // auto-scrolling in rows.
    val context = LocalContext.current
    // The theme comes from the data model's own theme first, then the global Storyteller.theme,
    // then a default built with both light and dark variants. That default is not remembered, so
    // it is rebuilt on every recomposition that reaches it.
    val theme =
        dataModel.theme ?: Storyteller.theme ?: UiThemeBuilder().also {
            it.name = "default"
        }.build(ThemeType.LIGHT_AND_DARK)
    // activeTheme is a key of the bind effect below, so a theme or style change binds the row or
    // grid state again.
    val activeTheme = theme.activeTheme(context, dataModel.uiStyle)
    val isStory = dataModel is StorytellerStoriesDataModel
    // This label is passed to shouldAnimate, onTileClicked and the grid. It is rebuilt only when
    // one of its remember keys changes. For example, it reads "[id=a, isGrid=false,
    // isScrollableGrid=false, isStory=true, searchInput=null]" for a story row with no search.
    val dataModelType =
        remember(dataModel, isGrid, isScrollableGrid, isStory, searchInput) {
            "[id=${dataModel.id}, isGrid=$isGrid, isScrollableGrid=$isScrollableGrid, isStory=$isStory, searchInput=$searchInput]"
        }
    val density = LocalDensity.current
    val entryPointViewModel =
        when (dataModel) {
            is StorytellerClipsDataModel -> {
                // A null search input or clip key still changes the id: key "k1" with both null
                // gives "k1null". Each distinct search or clip key therefore gets its own
                // component and view model.
                val id = "${dataModel.key}$searchInput${clipKey?.key() ?: ""}"
                // The component is remembered per id, so recompositions reuse the same dependency
                // graph and view-model factory.
                val component =
                    rememberComponent<ClipsEntryPointComponent>(id) {
                        val sdkComponent = (
                            StorytellerComponents.getSdkComponent() as StorytellerSdkWithFeatures
                            ).selfComponent
                        ClipsEntryPointComponentImpl(sdkComponent, searchInput, dataModel, delegate, clipKey)
                    }
                // Both paths are keyed by the same id, so a given id always maps to one view-model
                // instance within its scope.
                val viewModel = if (isFullScreen) {
                    scopedViewModel(id) { component.createEntryPointViewModel() }
                } else {
                    daggerViewModel(id) { component.createEntryPointViewModel() }
                }
                // The delegate is bound when the data model id changes, and again on every
                // ON_RESUME, so returning to the screen rebinds it.
                LaunchedEffect(dataModel.id) {
                    viewModel.bindComposable(delegate)
                }

                LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                    viewModel.bindComposable(delegate)
                }
                viewModel
            }

            is StorytellerStoriesDataModel -> {
                // Unlike the clips id, this id has no clip key, so "k1" with no search gives
                // "k1null".
                val id = "${dataModel.key}$searchInput"
                val viewModel = if (isFullScreen) {
                    scopedViewModel(id) {
                        val component = (
                            StorytellerComponents.getSdkComponent() as StorytellerSdkWithFeatures
                            ).selfComponent
                        StorytellerStoriesEntryPointViewModel(
                            delegate = delegate,
                            dataModel = dataModel,
                            actionManager = StorytellerSdkWithFeatures.createActionManager(component),
                            tileVisibleAnalyticsUseCases = component.analyticsTrackerProvider.get() as AnalyticsTracker,
                            searchInput = searchInput,
                        )
                    }
                } else {
                    // With a key, the ViewModelStoreOwner returns an existing instance for that
                    // id, and the initializer runs only when none exists yet.
                    viewModel(
                        key = id,
                        initializer = {
                            val component = (
                                StorytellerComponents.getSdkComponent() as StorytellerSdkWithFeatures
                                ).selfComponent
                            return@viewModel StorytellerStoriesEntryPointViewModel(
                                delegate = delegate,
                                dataModel = dataModel,
                                actionManager = StorytellerSdkWithFeatures.createActionManager(component),
                                tileVisibleAnalyticsUseCases = component.analyticsTrackerProvider.get() as AnalyticsTracker,
                                searchInput = searchInput,
                            )
                        },
                    )
                }
                LaunchedEffect(dataModel.id) {
                    viewModel.bindComposable(delegate)
                }

                LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                    viewModel.bindComposable(delegate)
                }
                viewModel
            }
        }

    // The reload callback given to bind only reloads while the data model is valid. A grid state
    // also receives isScrollableGrid.
    LaunchedEffect(dataModel.id, activeTheme, entryPointViewModel) {
        when (state) {
            is StorytellerRowState -> {
                state.bind(
                    activeTheme.lists.animateTilesOnReorder,
                ) {
                    if (dataModel.isValid()) {
                        entryPointViewModel.reloadData()
                    }
                }
            }

            is StorytellerGridState -> {
                state.bind(
                    activeTheme.lists.animateTilesOnReorder,
                    isScrollableGrid,
                ) {
                    if (dataModel.isValid()) {
                        entryPointViewModel.reloadData()
                    }
                }
            }
        }
    }

    // The lifecycle state is collected as Compose state. The scroll helpers receive its value and
    // do nothing unless it is RESUMED.
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    LaunchedEffect(lifecycleOwner.value) {
        // The view model receives every lifecycle state change, because the state value is the
        // effect key.
        entryPointViewModel.setCurrentLifecycleState(lifecycleOwner.value)
    }
    // Stopping both halts auto-reloading and drops any tile selection, so no tile stays selected
    // after the screen returns.
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        entryPointViewModel.stopAutoReloading()
        entryPointViewModel.clearSelection()
    }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        entryPointViewModel.startAutoReloading()
    }
    // The first resume is ignored. On each later resume, reloadOnDismissPlayer runs only when
    // isReloadingOnForeground returns false.
    NonInitialResumeEffect(onResume = { entryPointViewModel.isReloadingOnForeground }, onRelease = { entryPointViewModel.reloadOnDismissPlayer() })

    // The search runs again whenever the input or the data model changes. A null input does
    // nothing, so clearing a search starts no work here.
    LaunchedEffect(searchInput, dataModel) {
        if (searchInput != null) {
            entryPointViewModel.search(searchInput, delegate)
        }
    }

    val scrollTile = entryPointViewModel.scrollToTileState.collectAsStateWithLifecycle()
    val tiles = entryPointViewModel.tileListDataFlow.collectAsStateWithLifecycle()

    // The row's interaction callback sets this flag. Whenever it becomes false, updateUI runs,
    // which also happens once on first composition because it starts false.
    val isMovingToBackground = remember { mutableStateOf(false) }
    val isListVisible =
        remember {
            mutableStateOf(true)
        }
    // Hiding reports the list as invisible. Visibility true is reported only by the
    // onListVisibilityChanged callbacks on the drawn row box or grid.
    LaunchedEffect(showForeground) {
        if (!showForeground) {
            entryPointViewModel.updateListVisibility(false)
        }
    }

    // Visible items are tracked only for rows and scrollable grids, and only while the foreground
    // is shown.
    if (showForeground && (!isGrid || isScrollableGrid)) {
        TrackVisibleItems(state, entryPointViewModel)
    }

    LaunchedEffect(isMovingToBackground.value) {
        if (!isMovingToBackground.value) {
            entryPointViewModel.updateUI()
        }
    }

    // Keyed on the view model, this collector restarts whenever the view model changes. Each
    // emission jumps the row or grid back to its first item.
    LaunchedEffect(entryPointViewModel) {
        entryPointViewModel.scrollToStartAfterReload.collect {
            when (state) {
                is StorytellerRowState -> {
                    state.scrollToItem(0, 0)
                }

                is StorytellerGridState -> {
                    state.scrollToItem(0, 0)
                }
            }
        }
    }

    @Suppress("KotlinConstantConditions")
    when {
        !isGrid && state is StorytellerRowState -> {
            // Out-of-range indices count as an empty id; tiles without an id are skipped.
            val visibleIds =
                remember(state) {
                    // derivedStateOf reads both the layout info and tiles.value, so the id list
                    // updates when either one changes. It is remembered per state object.
                    derivedStateOf {
                        state.rowLayoutInfo.visibleItemsInfo.mapNotNull {
                            if (it.index in 0..tiles.value.lastIndex) tiles.value.getOrNull(it.index)?.id else ""
                        }
                    }
                }

            // This re-runs whenever the scroll target changes. Televisions never auto-scroll the
            // row.
            LaunchedEffect(scrollTile.value) {
                if (context.isTelevision()) return@LaunchedEffect
                scrollTile.value?.let {
                    scrollToTile(visibleIds.value, lifecycleOwner.value, state, it)
                }
            }

            if (showForeground) {
                Box(
                    modifier =
                        modifier
                            .pointerInput(Unit) { awaitPointerEventScope { consumeExtraPointerChanges() } }
                            .onListVisibilityChanged {
                                entryPointViewModel.updateListVisibility(it)
                            },
                    contentAlignment = Alignment.TopStart,
                ) {
                    StorytellerRow(
                        Modifier.fillMaxSize(),
                        state,
                        tiles.value,
                        isInDarkMode,
                        dataModel.isRound(),
                        dataModel.displayLimit,
                        activeTheme,
                        scrollTile.value?.id,
                        { entryPointViewModel.shouldAnimate(dataModelType) },
                        isStory,
                        searchInput != null,
                        { tileId ->
                            entryPointViewModel.clearSelection()
                            (StorytellerComponents.getSdkComponent() as StorytellerSdkWithFeatures)
                                .loggingServiceProvider.get()
                                .logI("animating tile cleared : $tileId")
                        },
                        { isInteracting ->
                            isMovingToBackground.value = isInteracting
                            // The view model is told the same interaction flag that drives the
                            // updateUI effect above.
                            entryPointViewModel.setInteracting(isMovingToBackground.value)
                        },
                        isListVisible.value,
                        VisibleTiles(dataModel.visibleTiles),
                        { tileId ->
                            if (isTileClickEnabled) {
                                entryPointViewModel.onTileClicked(
                                    context,
                                    tileId,
                                    theme,
                                    dataModel.uiStyle,
                                    dataModelType,
                                    searchInput != null,
                                )
                            }
                        },
                        entryPointViewModel.settingsTheme,
                        dataModel.heightType,
                    )
                }
            }
        }

        state is StorytellerGridState -> {
            // This holds the tile height that the grid reports through its callback, and it is
            // used as the row height for search scrolling. It starts at 0dp, so before the first
            // report, rows are measured by tile spacing alone.
            val dynamicHeightOffset = remember { mutableStateOf(0.dp) }
            val visibleIds =
                remember(state) {
                    derivedStateOf {
                        // Unlike the row, out-of-range indices are simply dropped here instead of
                        // becoming empty ids.
                        state.gridLayoutInfo.visibleItemsInfo.mapNotNull { tiles.value.getOrNull(it.index)?.id }
                    }
                }

            // Without a search, the grid state itself is scrolled. With a search, the outer
            // listState is scrolled by pixels. The grid settings come from the full theme's dark
            // or light variant, chosen by isInDarkMode, not from activeTheme.
            LaunchedEffect(scrollTile.value) {
                scrollTile.value?.let {
                    if (searchInput == null) {
                        scrollToTile(visibleIds.value, lifecycleOwner.value, state, it)
                    } else {
                        val lists = if (isInDarkMode) theme.dark.lists else theme.light.lists
                        val columns = lists.grid.columns
                        // Spacing and tile height are converted from dp to pixels with the current
                        // density, so all offsets passed to the helper are in pixels.
                        val tileSpacing = with(density) { lists.grid.tileSpacing.dp.toPx() }
                        val tileHeight = with(density) { dynamicHeightOffset.value.toPx() }
                        scrollTileGridForSearch(it, lifecycleOwner.value, listState, tileHeight, tileSpacing, topOffset, columns)
                    }
                }
            }

            if (showForeground) {
                val gridModifier =
                    modifier
                        .pointerInput(Unit) { awaitPointerEventScope { consumeExtraPointerChanges() } }
                        .onListVisibilityChanged {
                            entryPointViewModel.updateListVisibility(it)
                        }
                // on below line we are defining our grid.
                StorytellerGrid(
                    state,
                    entryPointViewModel.isRefreshing,
                    isInDarkMode,
                    activeTheme,
                    scrollTile.value?.id,
                    { entryPointViewModel.shouldAnimate(dataModelType) },
                    isStory,
                    searchInput != null,
                    { entryPointViewModel.clearSelection() },
                    tiles.value,
                    { tileId ->
                        if (isTileClickEnabled) {
                            entryPointViewModel.onTileClicked(
                                context,
                                tileId,
                                theme,
                                dataModel.uiStyle,
                                dataModelType,
                                searchInput != null,
                            )
                        }
                    },
                    gridModifier,
                    isScrollableGrid,
                    dataModelType,
                    isListVisible.value,
                    { height -> dynamicHeightOffset.value = height },
                    dataModel.displayLimit,
                    { entryPointViewModel.isPtrTriggered = true },
                    entryPointViewModel.settingsTheme,
                    { index, isVisible -> entryPointViewModel.updateTileVisibility(index, isVisible) },
                )
            }
        }
    }
}

/**
 * Skips the first ON_RESUME; on later resumes calls [onRelease] unless [onResume] returns true.
 */
@Composable
internal fun NonInitialResumeEffect(
    onResume: () -> Boolean,
    onRelease: () -> Unit,
) {
    // rememberSaveable keeps the flag across activity recreation, so the first resume after a
    // configuration change already counts as a later resume.
    val isResumeInvoked = rememberSaveable { mutableStateOf(false) }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (isResumeInvoked.value) {
            // onResume runs only on resumes after the first one. Its result alone decides whether
            // onRelease follows.
            val shouldRelease = onResume()
            if (!shouldRelease) {
                onRelease()
            }
        } else {
            isResumeInvoked.value = true
        }
    }
}

/**
 * The helper scrolls only when the screen is resumed, the target id is non-empty and not already
 * visible, and the index is non-negative. For example, a target with index 5 that is off screen
 * gives scrollToItem(5, 0), which puts item 5 at the leading edge.
 */
private suspend fun scrollToTile(
    visibleIds: List<String>,
    lifecycleState: Lifecycle.State,
    state: StorytellerDataState,
    scrollTile: ScrollTileModel,
) {
    if (lifecycleState != Lifecycle.State.RESUMED) return
    if (scrollTile.id.isEmpty() || visibleIds.contains(scrollTile.id)) return
    val index = scrollTile.index.takeIf { it > -1 } ?: return
    state.scrollToItem(index, 0)
}

/**
 * The target row is index / columns, using integer division, so columns must be positive: a zero
 * columns value throws ArithmeticException. The current position is estimated by treating every
 * list item above as one grid row of height rowHeight.
 */
private suspend fun scrollTileGridForSearch(
    scrollTile: ScrollTileModel,
    lifecycleState: Lifecycle.State,
    listState: LazyListState,
    tileHeight: Float,
    tileSpacing: Float,
    topOffset: Float,
    columns: Int,
) {
    if (lifecycleState != Lifecycle.State.RESUMED) return
    val index = scrollTile.index.takeIf { it > -1 } ?: return
    // For example, with index 7, columns 3, tileHeight 200, tileSpacing 16 and topOffset 50, the
    // target is 2 * 216 + 50 = 482. With firstVisibleItemIndex 1 and offset 40, the current
    // position is 216 + 40 = 256, so the list scrolls by 226 pixels.
    val rowHeight = tileHeight + tileSpacing
    // Scroll by the distance between the target row and the current scroll position.
    listState.animateScrollBy(
        index / columns * rowHeight + topOffset -
            (listState.firstVisibleItemIndex * rowHeight + listState.firstVisibleItemScrollOffset),
    )
}
