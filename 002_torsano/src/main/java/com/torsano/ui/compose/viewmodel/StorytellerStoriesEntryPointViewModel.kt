/*
 * Backs a Compose list of story tiles with the StoryDataSource that it gets from the data source
 * manager for its list scope and instance id. The repository's story list state is mapped into
 * immutable tile models and published to tileListState, unless the user is interacting. Reloads run as
 * one repository job, and starting one is guarded by locking on the repository. A forced reload
 * sets flags that onUiUpdated consumes, so the visible tiles are reported to analytics again. Tile
 * taps open the player with a result receiver, which sends pending actions back through this
 * ViewModel after a short delay.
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
import com.torsano.data.ScopeId
import com.torsano.data.ScopeManager
import com.torsano.data.PlayerLaunchOptions
import com.torsano.data.SearchScope
import com.torsano.data.StoryDataSource
import com.torsano.data.StoriesScope
import com.torsano.data.StoryAndReadState
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.data.preloading.PreloadingPort
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.DisabledFeatureChecks
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.ui.common.PlayerDismissedResult
import com.torsano.ui.common.isActiveState
import com.torsano.ui.compose.ScrollTileModel
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.components.cards.ActionManager
import com.torsano.ui.compose.components.cards.PendingStoryAction
import com.torsano.ui.compose.storyToTile
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.list.StorytellerDelegatesCallbacks
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The constructor's searchInput picks the list scope once, and it is also passed to the base entry
 * point ViewModel.
 */
internal class StorytellerStoriesEntryPointViewModel @Inject constructor(
    internal val delegate: StorytellerListViewDelegate,
    internal val dataModel: StorytellerStoriesDataModel,
    internal val actionManager: ActionManager,
    private val tileVisibleAnalyticsUseCases: AnalyticsTracker,
    searchInput: SearchInput?,
) : StorytellerEntryPointViewModel<StorytellerStoriesDataModel>(searchInput), PreloadingPort {

    /**
     * Resolved lazily from the global component on first use, so construction does not touch the
     * component; the cast assumes it is a StorytellerComponent.
     */
    private val dataSourceManagerProvider: Provider<ScopeManager> by lazy {
        StorytellerComponents.getStorytellerComponent().dataSourceManagerProvider
    }

    /**
     * Stories are keyed by id when the tracker decides which visible positions are new.
     */
    private val visibleTileTracker = VisibleTileTracker<Story>(
        itemId = { it.id },
    )

    /**
     * Filled from the auto-reload config stream; while it is still null, settingsTheme falls
     * back to the data component's theme.
     */
    private var configTheme: SettingsTheme? = null

    /**
     * A non-null search input gives a SearchScope, otherwise a StoriesScope built from
     * the data model's categories; because this is a val, later calls to search() keep the same
     * scope.
     */
    private val listScope: ScopeId =
        searchInput?.let { SearchScope(it, true) } ?: StoriesScope(dataModel.categories)

    init {
        // Each config emission replaces the cached theme and restarts auto reloading with the new
        // enabled flag and duration.
        getStoriesRepository().dataModel.autoReloadConfig
            .onEach { config ->
                configTheme = config.theme
                startAutoReloading(config.enabled, config.durationMs)
            }
            .launchIn(viewModelScope)

        // readUnreadEnabled is read again for every emission, so a change to the read status
        // setting applies to the next list update.
        getStoriesRepository().dataModel.storyListState
            .map { storyDataModels ->
                storyDataModels.map { storyDataModel ->
                    storyDataModel.storyToTile(
                        enableReadUnreadSorting = readUnreadEnabled,
                        showTitle = storyDataModel.story.showTileTitle
                    )
                }.toImmutableList()
            }
            .onEach { uiTiles ->
                pendingTiles.clear()
                // While the user is interacting with the list, new tiles are held back instead of
                // being shown
                if (interacting) {
                    pendingTiles.addAll(uiTiles)
                } else {
                    // onUiUpdated runs right after publishing, so a pending forced reload reports
                    // visibility against the new list.
                    tileListState.value = uiTiles
                    onUiUpdated()
                }
            }
            .launchIn(viewModelScope)

        // Categories go to the repository before the first reload so that the load uses them.
        dataModel.categories?.let { categories ->
            getStoriesRepository().categories = categories
        }

        // Only a valid data model starts the first reload; otherwise nothing loads until
        // reloadData or search is called.
        if (dataModel.isValid()) {
            reloadData()
        }
    }

    /**
     * Read indicators need the repository flag and also need the global read status not to be
     * disabled.
     */
    private val readUnreadEnabled: Boolean
        get() = getStoriesRepository().readStatusEnabled && !DisabledFeatureChecks.isPageReadDisabled(Storyteller)

    /**
     * The repository subscription of the delegate bound last; a new binding replaces it.
     */
    private var storiesObservation: Job? = null

    /**
     * Called from bindComposable and from search; it replaces the previous subscription to the
     * repository, scoped to viewModelScope, so each event reaches the delegate once.
     */
    private fun observeStories(delegate: StorytellerListViewDelegate) {
        storiesObservation?.cancel()
        storiesObservation = getStoriesRepository().observeStories(
            viewModelScope,
            onStateUpdate = { state ->
                if (state is PlayerDismissedResult) {
                    delegate.onPlayerDismissed()
                    // The delegate always hears about the dismissal, but a scroll request is made
                    // only while the lifecycle is active.
                    if (isActiveState(lifecycleState.value)) {
                        val listData = tileListState.value.toList()
                        // With tiles a, b, c and a dismissed story b, the index is 1; a story no
                        // longer in the list gives -1.
                        val scrollIndex = listData.indexOfFirst { it.id == state.storyId }
                        scrollToTileFlow.value = ScrollTileModel(
                            id = state.storyId, index = if (scrollIndex > -1) scrollIndex else -1
                        )
                    }
                }
            },
            onStoryEvent = StorytellerDelegatesCallbacks.onStoryEventCallback(delegate) { refreshing ->
                if (isPtrTriggered) {
                    refreshingState.value = refreshing
                    if (!refreshing) {
                        isPtrTriggered = false
                    }
                }
            },
        )
    }

    /**
     * The data source is acquired on every call with the same scope and instanceId, and the
     * current searchInput is copied onto the repository each time.
     */
    private fun getStoriesRepository(): StoryDataSource {
        val dataSourceManager = dataSourceManagerProvider.get()
        val repository = (dataSourceManager.acquire(listScope, instanceId) as DataComponent)
            .storyDataSource.get() as StoryDataSource
        repository.searchInput = searchInput
        return repository
    }

    /**
     * Returns null for a position past the end of the current story list.
     */
    internal fun getStoryAt(position: Int): Story? {
        return getStoriesRepository().dataModel.storyListState.value.getOrNull(position)?.story
    }

    /**
     * Placeholder tiles always show the indicator and title, whatever the read status setting.
     */
    override val placeholders: ImmutableList<TileModel>
        get() = StoryAndReadState.placeholders.map {
            it.storyToTile(enableReadUnreadSorting = true, showTitle = true)
        }.toImmutableList()

    override val settingsTheme: SettingsTheme?
        get() = configTheme ?: (dataSourceManagerProvider.get().acquire(
            listScope, instanceId
        ) as DataComponent)
            .provideSettingsTheme().getTheme()

    override fun bindComposable(delegate: StorytellerListViewDelegate) {
        observeStories(delegate)
    }

    override fun onTileClicked(
        context: Context,
        id: String,
        theme: UiTheme,
        style: StorytellerListViewStyle,
        listMarker: String,
        isInSearch: Boolean
    ) {
        // The tap reaches the delegate even when the player will not open; an unknown id sends
        // empty categories.
        val story = getStoriesRepository().dataModel.storyListState.value.firstOrNull { it.story.id == id }
        val categories = story?.story?.categories ?: emptyList()
        delegate.onTileTapped(StorytellerTileType.Story(id, categories))

        // Stops after the tap is reported if the active theme turns off opening the player from
        // lists.
        if (!theme.activeTheme(context, style).lists.enablePlayerOpen) return

        tileAnimationControllerProvider.get().openTile(listMarker)

        val resultReceiver = PendingStoryActionResultReceiver(this, context)

        val repository = getStoriesRepository()
        val scope = listScope
        val dataContext = dataModel.context

        // Stories are not opened while a reload is running
        if (repository.reloadJob?.isActive == true) return

        // The resolver gets the tapped list's theme and style before openStory, so the player uses
        // them.
        repository.themeConfig.theme = theme
        repository.themeConfig.listViewStyle = style

        // A story missing from the current list ends the tap without opening anything.
        val isRead = repository.dataModel.storyListState.value
            .firstOrNull { it.story.id == id }
            ?.isRead
            ?: return

        // A search scope opens with SEARCH_TAP unless its input is category details; category
        // details and category scopes give STORY_LIST_TAPPED.
        val openedReason = if (scope is SearchScope && scope.searchInput?.isCategoryDetails != true) {
            OpenedReason.SEARCH_TAP
        } else {
            OpenedReason.STORY_LIST_TAPPED
        }

        // The fifth argument is true only for an unread story tapped outside search: isRead false
        // and isInSearch false give true.
        repository.openStory(
            context,
            scope,
            id,
            null,
            !isRead && !isInSearch,
            false,
            PlaybackMode.LIST,
            true,
            isInSearch,
            PlayerLaunchOptions.DEFAULT,
            openedReason,
            dataContext,
            resultReceiver
        )
    }

    /**
     * Reloads the data. If `forceReload` is true, the visible tiles are reported again
     * once the reloaded list reaches the UI.
     */
    override fun reloadData(
        forceReload: Boolean,
        resetList: Boolean,
        resetVisibleTileTracker: Boolean
    ) {
        // Only a forced reload sets the flags; a normal reload leaves any earlier pending flags as
        // they are.
        if (forceReload) {
            reloadPending = true
            tileTrackerResetPending = resetVisibleTileTracker
        }
        val repository = getStoriesRepository()
        // loadingState goes to true only after a successful load, and reloadingOnForeground is
        // cleared either way.
        val onReloadDone: suspend (Boolean) -> Unit = { loaded ->
            if (loaded) {
                repository.dataModel.loadingState.update { true }
            }
            reloadingOnForeground = false
        }
        // Locking on the repository means two callers cannot both see no active job and each start
        // one.
        synchronized(repository) {
            // A reload that is still running is left to finish
            if (repository.reloadJob?.isActive != true) {
                // The generation is read before launch and passed to loadStories.
                val generation = repository.reloadGeneration.get()
                val job = repository.coroutineScope.launch {
                    repository.loadStories(forceReload, generation, onReloadDone)
                }
                // Any previous job here is already inactive, so it is simply replaced by the new
                // one.
                repository.reloadJob?.cancel()
                repository.reloadJob = job
            }
        }
    }

    override fun search(searchInput: SearchInput, delegate: StorytellerListViewDelegate) {
        // The ViewModel and the repository both get the new input before the subscription and the
        // reload run.
        this.searchInput = searchInput
        getStoriesRepository().searchInput = searchInput
        observeStories(delegate)
        reloadData()
    }

    /**
     * Only tiles the tracker reports as newly visible produce TILE_VISIBLE events, each with the
     * story's id, title, tile index and category names.
     */
    override fun updateCurrentVisibleItems(items: Set<Int>) {
        val newlyVisible = visibleTileTracker.newlyVisible(items, ::getStoryAt)

        newlyVisible.forEach { indexedTile ->
            val story = indexedTile.item
            // Placeholder and spacer tiles are never reported.
            if (story.isPlaceholder() || story.isSpacer()) return@forEach
            val storyId = story.id
            val storyTitle = story.titles.internal
            val tileIndex = indexedTile.tileIndex
            val categoryNames = story.categoryNames
            val dataContext = TileVisibleContextBuilder.from(dataModel)
            tileVisibleAnalyticsUseCases.trackActivity(
                StorytellerUserActivity(
                    type = StorytellerUserActivity.EventType.TILE_VISIBLE,
                    storyId = storyId,
                    storyTitle = storyTitle,
                    storyIndex = tileIndex,
                    categories = categoryNames,
                    dataContext = dataContext
                )
            )
        }
    }

    /**
     * Set by a forced reloadData and consumed once by onUiUpdated.
     */
    internal var reloadPending: Boolean = false
    internal var tileTrackerResetPending: Boolean = false

    override fun onUiUpdated() {
        // Both flags are cleared before reporting, so one forced reload reports visible tiles only
        // once.
        if (!reloadPending) return
        val resetTracker = tileTrackerResetPending
        reloadPending = false
        tileTrackerResetPending = false

        // The tracker is reset before the report only when the forced reload asked for it.
        if (resetTracker) visibleTileTracker.reset()
        updateCurrentVisibleItems(layoutVisibleItems)
    }

    override fun shouldAnimate(listMarker: String): Boolean {
        return tileAnimationControllerProvider.get().shouldAnimate(listMarker)
    }

    override fun onCleared() {
        // The action manager is closed and the data source released by instanceId before the base
        // class clears.
        actionManager.close()

        // Release the data source for this Storyteller list (ViewModel)
        val dataSourceManager = dataSourceManagerProvider.get()
        dataSourceManager.release(instanceId)
        super.onCleared()
    }

    private fun handlePendingStoryAction(
        contextRef: WeakReference<Context>,
        action: PendingStoryAction
    ) {
        // After the 300 ms delay the context is read from the weak reference, since the activity
        // may be gone by then.
        viewModelScope.launch {
            delay(300)
            val activity = contextRef.get()
            // Only a live Activity handles the action; other contexts and finishing or destroyed
            // activities drop it.
            if (activity is Activity && !activity.isFinishing && !activity.isDestroyed) {
                actionManager.handlePendingAction(activity, action)
            }
        }
    }

    /**
     * Results arrive on the main looper, and the ViewModel and context are held weakly, so the
     * receiver does not keep either alive.
     */
    class PendingStoryActionResultReceiver(
        viewModel: StorytellerStoriesEntryPointViewModel,
        context: Context
    ) : ResultReceiver(Handler(Looper.getMainLooper())) {

        private val viewModelRef = WeakReference(viewModel)
        private val contextRef = WeakReference(context)

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Only result code 1001 with a bundle is handled; if such a bundle has no
            // PendingStoryAction, error() throws.
            if (resultCode == 1001 && resultData != null) {
                val action = BundleCompat.getParcelable(
                    resultData, "pending_story_action", PendingStoryAction::class.java
                ) ?: error("Missing parcelable type:PendingStoryAction for key: pending_story_action")
                // If the ViewModel has already been collected, the action is ignored.
                val viewModel = viewModelRef.get() ?: return
                viewModel.handlePendingStoryAction(contextRef, action)
            }
        }
    }

    companion object
}
