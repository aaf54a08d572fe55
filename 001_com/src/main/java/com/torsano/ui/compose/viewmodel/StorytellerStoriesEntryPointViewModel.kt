/*
 * Backs a Compose list of story tiles by resolving a per-scope StoriesDataStore, turning its story
 * flow into tile models, starting reloads, opening the player on tap and reporting tile-visible
 * analytics. Stories go from storiesRepository.stories through storyToTile into tiles, or into
 * pendingTiles while holdTileUpdates is set, and each published list calls onStoriesUpdated.
 * reloadData and onStoriesUpdated share the forceReloadPending and resetVisibleTracker flags, so a
 * forced reload re-reports visible tiles once new data arrives. The data store's reloadJob gates
 * both reloads and tile taps. A ResultReceiver carries pending actions back from the player to the
 * main thread.
 */
package com.torsano.ui.compose.viewmodel

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.core.os.BundleCompat
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.data.CategoriesScope
import com.torsano.data.ClipDataHolder
import com.torsano.data.DataComponentFactory
import com.torsano.data.DataSourceManager
import com.torsano.data.ScopeIdApp
import com.torsano.data.StoriesDataStore
import com.torsano.data.StoryOpenSource
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.data.preloading.PreloadListener
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.EntitlementChecker
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.usecases.analytics.TileVisibleAnalytics
import com.torsano.domain.usecases.analytics.TileVisibleAnalyticsUseCases
import com.torsano.ui.common.LifecycleUtils
import com.torsano.ui.common.PagerDismissedEvent
import com.torsano.ui.compose.ScrollTileModel
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.storyToTile
import com.torsano.ui.compose.components.cards.ActionManager
import com.torsano.ui.compose.components.cards.PendingStoryAction
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.di.DependencyGraph
import com.torsano.ui.list.StorytellerDelegatesCallbacks
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class StorytellerStoriesEntryPointViewModel @Inject constructor(
    private val delegate: StorytellerListViewDelegate,
    private val dataModel: StorytellerStoriesDataModel,
    private val actionManager: ActionManager,
    private val tileVisibleAnalyticsUseCases: TileVisibleAnalyticsUseCases,
    searchInput: SearchInput?
): StorytellerEntryPointViewModel<StorytellerStoriesDataModel>(searchInput), PreloadListener {
    /**
     * Resolved lazily, so the component lookup happens on first use, which is during the init
     * blocks below.
     */
    private val datasourceManager: Provider<DataSourceManager> by lazy { (ComponentLocator.component() as AppComponent).dataSourceManagerProvider }

    /**
     * Stories are identified by id, so the tracker recognises the same story even if its index
     * changes.
     */
    private val visibleTileTracker = VisibleTileTracker<Story> { story -> story.id }

    /**
     * The scope picks which data store instance getStoriesDataStore returns: a search scope when a
     * search input is given, otherwise one keyed by the data model's categories. It is declared
     * before the init blocks because they already call getStoriesDataStore.
     */
    private val scope = if (searchInput != null) {
        ScopeIdApp(
            searchInput = searchInput,
            isSearch = true
        )
    } else {
        CategoriesScope(dataModel.categories)
    }

    private var settingsTheme: SettingsTheme? = null

    init {
        // Each list-settings emission caches the theme for getSettingsTheme and restarts
        // auto-reloading with the new enabled flag and interval.
        getStoriesDataStore().storiesRepository.listSettings
            .onEach { data ->
                settingsTheme = data.theme
                startAutoReloading(data.enabled, data.durationMs)
            }
            .launchIn(viewModelScope)
    }

    /**
     * A getter rather than a stored value, so read status and entitlement changes apply the next
     * time stories are mapped. Read marks are off whenever the account is restricted.
     */
    private val readUnreadEnabled: Boolean
        get() = getStoriesDataStore().readStatusEnabled && !EntitlementChecker.isRestricted(Storyteller)

    init {
        val storyFlow = getStoriesDataStore().storiesRepository.stories
        storyFlow.map { stories ->
            stories.map { story ->
                storyToTile(story, readUnreadEnabled, story.story.showTileTitle)
            }.toImmutableList()
        }.onEach { tileModels ->
            pendingTiles.clear();
            if (holdTileUpdates) {
                pendingTiles.addAll(tileModels);
            } else {
                tiles.value = tileModels
                onStoriesUpdated()
            }
        }
            .launchIn(viewModelScope)
    }
    init {
        // Copied into the data store before the first reload so loading uses these categories. A
        // null value leaves the store's categories untouched.
        val categories = dataModel.categories
        categories?.let {
            getStoriesDataStore().categories = it
        }

        // An invalid data model gets no initial load.
        if (dataModel.isValid()) {
            reloadData()
        }
    }

    /**
     * Set by a forced reloadData and consumed by the next onStoriesUpdated.
     */
    private var forceReloadPending = false
    private var resetVisibleTracker = false

    override fun bindComposable(delegate: StorytellerListViewDelegate) {
        getStoriesDataStore().setupCallbacks(
            coroutineScope = viewModelScope,
            onPagerActivityEvent = { event ->
                if (event is PagerDismissedEvent) {
                    // The delegate always hears about the dismissal. Scrolling only happens when
                    // the collection is visible in its lifecycle.
                    delegate.onPlayerDismissed()
                    val state = lifecycleState.value
                    val isCollectionVisible = LifecycleUtils.isVisible(state)
                    if (!isCollectionVisible) {
                        return@setupCallbacks
                    }
                    val currentTiles = tiles.value.toList()
                    val index = currentTiles.indexOfFirst { tile ->
                        tile.id == event.storyId
                    }
                    // index is -1 when the dismissed story is no longer among the tiles, and it is
                    // passed on unchanged.
                    scrollToTile.value = ScrollTileModel(event.storyId, index)
                }
            },
            onStoryEvent = StorytellerDelegatesCallbacks.onStoryEventCallback(delegate) { isVisible ->
                // Only follows the loading state while a pull-to-refresh is in progress
                if (isPtrTriggered()) {
                    isRefreshing.value = isVisible
                    if (isVisible == false) {
                        setPtrTriggered(false)
                    }
                }
            }
        )

    }

    override fun onTileClicked(
        context: Context,
        id: String,
        theme: UiTheme,
        style: StorytellerListViewStyle,
        listMarker: String,
        isInSearch: Boolean
    ) {
        // A story missing from the repository still reports the tap, with empty categories.
        val story = getStoriesDataStore().storiesRepository.stories.value.firstOrNull { it.story.id == id }
        val categories = story?.story?.categories ?: emptyList()
        delegate.onTileTapped(StorytellerTileType.Story(storyId = id, categories = categories))
        val activeTheme = theme.activeTheme(context, style)
        // When the active theme disables opening the player, the tap is only reported to the
        // delegate.
        if (activeTheme.lists.enablePlayerOpen) {
            val animationController = animationControllerProvider.value.get()
            animationController.openTile(listMarker)
            val receiver = PendingStoryActionResultReceiver(this, context)
            val dataStore = getStoriesDataStore()
            val storyContext = dataModel.context
            val reloadJob = dataStore.reloadJob
            // A story is only opened while no reload is running
            if (reloadJob == null || !reloadJob.isActive) {
                // The theme config is written just before opening, so the player uses the look of
                // the list that was tapped.
                dataStore.themeConfig.uiTheme = theme
                dataStore.themeConfig.listViewStyle = style
                val isRead = dataStore.storiesRepository.stories.value.firstOrNull { it.story.id == id }?.isRead
                // isRead is null only when the story is not in the repository, and then nothing
                // opens.
                if (isRead != null) {
                    // Search scopes report SEARCH_TAP unless the search is a category-details
                    // view. Every other list reports STORY_LIST_TAPPED.
                    val reason = if (scope is ScopeIdApp && scope.searchInput?.isCategoryDetails != true) {
                        OpenedReason.SEARCH_TAP
                    } else {
                        OpenedReason.STORY_LIST_TAPPED
                    }
                    // The fifth argument is true only for an unread story tapped outside search.
                    // For example, isRead=false with isInSearch=false gives true.
                    dataStore.openStory(
                        context,
                        scope,
                        id,
                        null,
                        !isRead && !isInSearch,
                        false,
                        PlaybackMode.LIST,
                        true,
                        isInSearch,
                        StoryOpenSource.LIST,
                        reason,
                        storyContext,
                        receiver
                    )
                }
            }
        }
    }

    /**
     * Holds weak references so a player that is still open does not keep the view model or context
     * alive. The main-looper handler makes onReceiveResult run on the main thread.
     */
    class PendingStoryActionResultReceiver(
        viewModel: StorytellerStoriesEntryPointViewModel,
        context: Context
    ) : ResultReceiver(Handler(Looper.getMainLooper())) {
        private val viewModelRef = WeakReference(viewModel)
        private val contextRef = WeakReference(context)

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Only result code 1001 with a non-null bundle carries an action. Anything else is
            // ignored.
            if (resultCode != 1001) {
                return
            }
            if (resultData == null) {
                return
            }
            val action = BundleCompat.getParcelable(resultData, "pending_story_action", PendingStoryAction::class.java)
                ?: error("Missing parcelable type:PendingStoryAction for key: pending_story_action")
            // If the view model has already been collected, the action is dropped.
            viewModelRef.get()?.handlePendingStoryAction(contextRef, action)
        }
    }

    private fun handlePendingStoryAction(
        contextRef: WeakReference<Context>,
        action: PendingStoryAction
    ) {
        viewModelScope.launch {
            // Waits 300 ms before acting, then gives up if the context is not an Activity or that
            // activity is finishing or destroyed.
            delay(300L)
            val activity = contextRef.get() as? Activity ?: return@launch
            if (activity.isFinishing || activity.isDestroyed) {
                return@launch
            }
            actionManager.handlePendingAction(activity, action)
        }
    }

    override fun getPlaceholders(): ImmutableList<TileModel> {
        // Placeholders are mapped with read status and titles both enabled.
        return ClipDataHolder.placeholders.map { story ->
            storyToTile(story, true, true)
        }.toImmutableList()
    }

    override fun reloadData(forceReload: Boolean, resetList: Boolean, resetVisibleTileTracker: Boolean) {
        // Only forced calls set the flags. A later unforced call does not clear a pending force.
        if (forceReload) {
            forceReloadPending = true
            resetVisibleTracker = resetVisibleTileTracker
        }
        val dataStore = getStoriesDataStore()
        // hasLoadedData is set only when the loader reports existing data, but reloadInProgress is
        // cleared either way.
        val onReloadDone: suspend (Boolean) -> Unit = { dataAlreadyExists ->
            if (dataAlreadyExists) {
                hasLoadedData.update { true }
            }
            reloadInProgress = false
        }
        // Locking on the shared store lets view models that share it check and replace reloadJob
        // atomically. While a job is active the request is dropped, even a forced one. Its flag
        // stays set, so the next stories update still refreshes tracking.
        synchronized(dataStore) {
            val currentJob = dataStore.reloadJob
            if (currentJob == null || !currentJob.isActive) {
                // The request id is read before launching and handed to loadStories.
                val requestId = dataStore.reloadRequestId.get()
                val newJob = dataStore.coroutineScope.launch {
                    dataStore.loadStories(forceReload, requestId, onReloadDone)
                }
                // This only cancels a job that is already inactive, just before it is replaced.
                dataStore.reloadJob?.cancel()
                dataStore.reloadJob = newJob
            }
        }
    }

    override fun search(
        searchInput: SearchInput,
        delegate: StorytellerListViewDelegate
    ) {
        // The input is stored both here and on the store, because getStoriesDataStore copies
        // currentSearchInput onto the store on every call.
        currentSearchInput = searchInput
        getStoriesDataStore().searchInput = searchInput
        getStoriesDataStore().setupCallbacks(
            coroutineScope = viewModelScope,
            onPagerActivityEvent = { event ->
                if (event is PagerDismissedEvent) {
                    delegate.onPlayerDismissed()
                    val state = lifecycleState.value
                    val isCollectionVisible = LifecycleUtils.isVisible(state)
                    if (!isCollectionVisible) {
                        return@setupCallbacks
                    }
                    val currentTiles = tiles.value.toList()
                    val index = currentTiles.indexOfFirst { tile ->
                        tile.id == event.storyId
                    }
                    scrollToTile.value = ScrollTileModel(event.storyId, index)
                }
            },
            onStoryEvent = StorytellerDelegatesCallbacks.onStoryEventCallback(delegate) { isVisible ->
                // Only follows the loading state while a pull-to-refresh is in progress
                if (isPtrTriggered()) {
                    isRefreshing.value = isVisible
                    if (isVisible == false) {
                        setPtrTriggered(false)
                    }
                }
            }
        )
        // Reloads after the callbacks are registered, so the new results reach the new delegate.
        reloadData()
    }

    override fun updateCurrentVisibleItems(items: Set<Int>) {
        // Visible indexes are looked up in the repository's story list, and an index outside it
        // yields no story.
        visibleTileTracker.newlyVisible(items) { index ->
            getStoriesDataStore().storiesRepository.stories.value.getOrNull(index)?.story
        }.forEach { event ->
            val item = event.item
            // Placeholder and spacer tiles never produce visibility analytics.
            if (item.isPlaceholder || item.isSpacer) {
                return@forEach
            }
            (tileVisibleAnalyticsUseCases as TileVisibleAnalytics).trackActivity(
                StorytellerUserActivity(
                    eventType = StorytellerUserActivity.EventType.TILE_VISIBLE,
                    storyId = item.id,
                    storyTitles = item.titles.internal,
                    storyTileIndex = event.tileIndex,
                    storyCategoryIds = item.categoryNames,
                    context = TileVisibleContextBuilder.from(dataModel)
                )
            )
        }
    }

    private fun getStoriesDataStore(): StoriesDataStore {
        // Every call resolves the component again from the scope and datasourceConfig instead of
        // caching the store.
        val dependencyGraph = (datasourceManager.get() as DataComponentFactory).getComponent(scope, datasourceConfig) as DependencyGraph
        val dataStore = dependencyGraph.storiesDataStoreProvider.get() as StoriesDataStore
        dataStore.searchInput = currentSearchInput
        return dataStore
    }

    override fun onStoriesUpdated() {
        // Runs only after a forced reload. Ordinary updates leave visibility tracking alone.
        if (!forceReloadPending) {
            return
        }
        val shouldResetTracker = resetVisibleTracker
        // Flags are cleared before the work, so a forced reload triggers exactly one re-report.
        // For example, reloadData(true, _, true) resets the tracker and re-sends TILE_VISIBLE for
        // the current visibleItems.
        forceReloadPending = false
        resetVisibleTracker = false
        if (shouldResetTracker) {
            visibleTileTracker.reset()
        }
        updateCurrentVisibleItems(visibleItems)
    }

    /**
     * Prefers the theme cached from list settings and otherwise reads the current theme from the
     * component's theme settings.
     */
    override fun getSettingsTheme(): SettingsTheme? = settingsTheme ?: run {
        val dependencyGraph = (datasourceManager.get() as DataComponentFactory).getComponent(scope, datasourceConfig) as DependencyGraph

        dependencyGraph.getThemeSettings().currentTheme()
    }

    override fun shouldAnimate(listMarker: String): Boolean {
        return animationControllerProvider.value.get().shouldAnimate(listMarker)
    }


    override fun onCleared() {
        // Closes the action manager and releases the data component for this config before the
        // base cleanup runs.
        actionManager.close()

        (datasourceManager.get() as DataComponentFactory).release(datasourceConfig)

        super.onCleared()
    }

    companion object
}
