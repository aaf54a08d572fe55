/*
 * Drives a clips list: it fetches a clip feed from the regular or search use case, turns it into
 * tiles, publishes them to tileListState (or holds them in pendingTiles while the user is
 * interacting), and reports each load outcome to the list delegate. reloadData is the entry point.
 * A successful remote fetch goes straight to applyClipFeed, while a cache load or an API error
 * goes through handleCachedClipFeedOrCompleteWithError, which first refreshes the viewed flags in
 * the local cache. clipsById is rebuilt for every applied feed, and tile taps and visibility
 * analytics use it to map a tile id back to its clip. After a remote reload, onUiUpdated resets
 * visibility tracking if asked to and runs it again, and the player's result comes back through
 * ScrollTileResultReceiver as a scroll target.
 */
package com.torsano.ui.compose.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.ResultReceiver
import androidx.core.os.BundleCompat
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.data.cache.model.toClipFeedModel
import com.torsano.cliprefactoring.domain.comparators.ClipComparators
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.isEmpty
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryWrapper
import com.torsano.cliprefactoring.domain.usecase.clip.SearchClipFeedUseCase
import com.torsano.cliprefactoring.presentation.clip.ClipLauncher
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.DisabledFeatureChecks
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.remote.common.ApiResponseException
import com.torsano.remote.common.result.OperationResult
import com.torsano.ui.compose.ScrollTileModel
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.compose.TileModel
import com.torsano.ui.compose.clipsToTiles
import com.torsano.ui.compose.withoutPlaceholders
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput
import com.torsano.ui.tv.ClipTvActivity
import com.torsano.ui.util.isTelevision
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * clipKeyOverride, when set, replaces the collection-based feed key and forces the regular feed
 * use case even when a searchInput is present.
 */
internal class StorytellerClipsEntryPointViewModel @Inject constructor(
    delegate: StorytellerListViewDelegate,
    searchInput: SearchInput?,
    private val dataModel: StorytellerClipsDataModel,
    private val clipKeyOverride: ClipKey?,
    private val settingsThemeGetUseCase: ThemeSettingsProvider,
    private val clipFeedUpdateUseCase: ClipFeedUseCase,
    private val clipSearchFeedGetUseCase: SearchClipFeedUseCase,
    private val clipFeedUpdateCacheByViewedUseCase: ClipRepositoryWrapper,
    private val tileVisibleAnalyticsUseCases: AnalyticsTracker
) : StorytellerEntryPointViewModel<StorytellerClipsDataModel>(searchInput) {
    // Theme of the last applied clip feed; settingsTheme falls back to the settings use case when null
    private var currentTheme: SettingsTheme? = null
    /**
     * Replaced by bindComposable and search, so load callbacks go to the most recently bound
     * delegate.
     */
    private var listViewDelegate = delegate

    /**
     * Cleared and refilled on each applyClipFeed; when two clips share an id, the later one in
     * feed order wins.
     */
    private val clipsById = mutableMapOf<String, ClipModel>()
    /**
     * Keyed by clip id; only the clips it reports as newly visible get a TILE_VISIBLE event.
     */
    private val visibleTileTracker = VisibleTileTracker<ClipModel> { clip -> clip.id }
    /**
     * Set when a remote reload starts and consumed by onUiUpdated, so visibility analytics run
     * once after the reloaded tiles reach the UI; resetTrackerOnReload carries that same reload's
     * reset flag.
     */
    private var reloadPending = false
    private var resetTrackerOnReload = false

    /**
     * Default-type key for the data model's collection unless an override key is given.
     */
    private val clipKey: ClipKey
        get() = clipKeyOverride ?: ClipKey(dataModel.collection, ClipKey.Type.Default)

    /**
     * Placeholder clips converted to tiles, shown when a non-search feed comes back empty.
     */
    override val placeholders: ImmutableList<TileModel>
        get() = ClipModel.placeholders.clipsToTiles().toImmutableList()

    override val settingsTheme: SettingsTheme?
        get() = currentTheme ?: settingsThemeGetUseCase.getTheme()

    /**
     * Posts results on the main looper; the weak references keep a pending player result from
     * holding the view model and delegate alive.
     */
    class ScrollTileResultReceiver(
        viewModel: StorytellerClipsEntryPointViewModel,
        delegate: StorytellerListViewDelegate
    ) : ResultReceiver(Handler(Looper.getMainLooper())) {
        private val viewModelRef = WeakReference(viewModel)
        private val delegateRef = WeakReference(delegate)

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Only result code 1001 is handled: the delegate is told the player was dismissed,
            // then any returned ScrollTileModel goes to the view model; a bundle without
            // scroll_tile_model throws instead of being ignored.
            if (resultCode == 1001) {
                delegateRef.get()?.onPlayerDismissed()
                if (resultData != null) {
                    val scrollToTile = BundleCompat.getParcelable(
                        resultData,
                        "scroll_tile_model",
                        ScrollTileModel::class.java
                    )
                        ?: throw IllegalStateException("Missing parcelable type:ScrollTileModel for key: scroll_tile_model")

                    viewModelRef.get()?.handleScrollTileResult(scrollToTile)
                }
            }
        }
    }

    /**
     * Resolves the returned tile id to its position in the current list; for id c in tiles [a, b],
     * indexOfFirst gives -1.
     */
    private fun handleScrollTileResult(scrollTileModel: ScrollTileModel) {
        val tiles = tileListState.value.toList()
        scrollToTileFlow.value = scrollTileModel.copy(
            index = tiles.indexOfFirst { it.id == scrollTileModel.id }
        )
    }

    override fun isPlayerVisible(): Boolean {
        return Storyteller.isPlayerVisible
    }

    /**
     * Rebuilds clipsById, picks the tiles, then shows them or holds them while the user interacts,
     * and always reports success to the delegate.
     */
    fun applyClipFeed(clipFeed: ClipFeedModel) {
        clipsById.clear()
        clipFeed.clips.forEach { clip -> clipsById[clip.id] = clip }

        // An empty non-search feed shows placeholders and leaves currentTheme and auto-reload
        // untouched; a search feed is shown even when empty.
        val tiles =
            if (searchInput == null && clipFeed.isEmpty()) {

                placeholders
            }
            else {
                currentTheme = clipFeed.theme
                startAutoReloading(clipFeed.autoReloadEnabled, clipFeed.autoReloadDurationMs)

                // Viewed ordering applies only when the feed enables it and viewed tracking isn't
                // disabled globally; titles show only when the theme sets show to true, so a
                // missing theme hides them.
                clipFeed.clips.clipsToTiles(
                    enableViewedOrdering = clipFeed.enableViewedOrdering && !DisabledFeatureChecks.isClipViewedDisabled(Storyteller),
                    showTitle = clipFeed.theme?.appearance?.tiles?.title?.show == true
                )
            }

        val stateTiles = tiles.toImmutableList()
        // Clearing first means only the newest feed waits to be applied, and any older pending
        // list is dropped.
        pendingTiles.clear()
        if (interacting) {
            pendingTiles.addAll(stateTiles)
        } else {
            tileListState.value = stateTiles
            onUiUpdated()
        }

        // The count excludes placeholders, so an empty feed reports success with 0 tiles.
        listViewDelegate.onDataLoadComplete(
            true,
            null,
            stateTiles.withoutPlaceholders().size
        )

        // Ends the pull-to-refresh spinner that reloadData turned on.
        if (isPtrTriggered) {
            refreshingState.value = false
            isPtrTriggered = false
        }
    }

    /**
     * Reads the cached feed for clipKey, rewrites each clip's isViewed from the repository, saves
     * it, then orders it and maps it to a model; with no cached feed, the load fails with
     * ContentNotFoundError.
     */
    private fun handleCachedClipFeedOrCompleteWithError() {
        val key = clipKey
        val repository = clipFeedUpdateCacheByViewedUseCase.repository
        val cachedFeed = repository.cacheDataSource.getFeed(key)
        val cachedClipFeed = if (cachedFeed == null) {
            null
        } else {
            // Refresh the viewed state of every cached clip and store the feed again
            val clips = cachedFeed.clips.map { clip ->
                clip.copy(isViewed = repository.isClipCached(clip.id))
            }
            // The viewed ordering goes only into the mapped model and not into what is passed to
            // putFeed, so the order is worked out again on each cache read.
            val savedFeed = repository.cacheDataSource.putFeed(key, cachedFeed.copy(clips = clips))
            val orderedClips = if (savedFeed.enableViewedOrdering && !DisabledFeatureChecks.isClipViewedDisabled(Storyteller)) {
                savedFeed.clips.sortedWith(ClipComparators.VIEWED_ORDER)
            } else {
                savedFeed.clips
            }
            savedFeed.copy(clips = orderedClips).toClipFeedModel()
        }

        if (cachedClipFeed == null) {
            onLoadComplete(false, StorytellerError.ContentNotFoundError, 0)
        } else {
            applyClipFeed(cachedClipFeed)
        }
    }

    /**
     * Reports a load that applies no tiles and ends any pull-to-refresh in progress.
     */
    private fun onLoadComplete(success: Boolean, error: StorytellerError?, tileCount: Int) {
        listViewDelegate.onDataLoadComplete(success, error, tileCount)

        if (isPtrTriggered) {
            refreshingState.value = false
            isPtrTriggered = false
        }
    }

    override fun bindComposable(delegate: StorytellerListViewDelegate) {
        listViewDelegate = delegate
    }

    /**
     * The tap is reported before the theme check, so the delegate hears about it even when the
     * active theme disables opening the player.
     */
    override fun onTileClicked(
        context: Context,
        id: String,
        theme: UiTheme,
        style: StorytellerListViewStyle,
        listMarker: String,
        isInSearch: Boolean
    ): Unit = context.run {
        // An id that isn't in the current feed reports an empty category list.
        val categories = clipsById[id]?.categories ?: emptyList()
        listViewDelegate.onTileTapped(StorytellerTileType.Clip(id, dataModel.collection, categories))
        if (!theme.activeTheme(this, style).lists.enablePlayerOpen) return

        val collectionId = dataModel.collection
        val analyticsContext = dataModel.context
        // On television, ClipTvActivity is started with a null result receiver and the method
        // returns, so no scroll result comes back; other devices get a ScrollTileResultReceiver
        // for ClipActivity.
        val resultReceiver = if (isTelevision()) {
            Intent(this, ClipTvActivity::class.java)
                .putExtra("ARG_CLIP_COLLECTION_ID", collectionId)
                .putExtra("ARG_CLIP_ID", id)
                .putExtra("ARG_RESULT_RECEIVER", null as Parcelable?)
                .apply {
                    analyticsContext?.let {
                        putExtra("ARG_ANALYTICS_CONTEXT", HashMap(it))
                    }
                }
                .let { startActivity(it) }
            return
        } else {
            ScrollTileResultReceiver(this@StorytellerClipsEntryPointViewModel, listViewDelegate)
        }

        // Launch the clip activity
        ClipLauncher.openClip(
            context = this,
            collectionId = collectionId,
            clipId = id,
            openedReason = if (searchInput != null || clipKeyOverride != null) {
                // Any override key counts as a search tap even without searchInput, and with an
                // override the searchInput is also withheld from the player.
                OpenedReason.SEARCH_TAP
            } else {
                OpenedReason.CLIP_LIST_TAPPED
            },
            analyticsContext = analyticsContext,
            resultReceiver = resultReceiver,
            searchInput = if (clipKeyOverride != null) null else searchInput,
            theme = theme.activeTheme(this, style),
            defaultUiStyle = style,
            clipKeyTypeName = clipKeyOverride?.type?.analyticName,
            externalCategoryId = clipKeyOverride?.externalCategoryId
        )
    }

    /**
     * Reloads data from the Storyteller backend.
     */
    override fun reloadData(fromRemote: Boolean, resetList: Boolean, resetVisibleTileTracker: Boolean) {
        // Only remote reloads arm the post-UI visibility update; the flags are set before the
        // coroutine starts, so onUiUpdated sees them once the tiles land.
        if (fromRemote) {
            reloadPending = true
            resetTrackerOnReload = resetVisibleTileTracker
        }

        viewModelScope.launch {
            listViewDelegate.onDataLoadStarted()

            if (isPtrTriggered) {
                refreshingState.value = true
            }

            // An override key always uses the regular feed use case; only a plain search uses the
            // search feed.
            val input = searchInput
            val apiResponse = if (input == null || clipKeyOverride != null) {
                clipFeedUpdateUseCase(clipKey = clipKey)
            } else {
                clipSearchFeedGetUseCase.getSearchClipFeed(input)
            }

            when (apiResponse) {
                is OperationResult.Success -> {
                    val clipFeed = apiResponse.value

                    // On a remote success the fetched feed is shown directly and the list scrolls
                    // to the start; otherwise the fetched value is set aside and the cached copy
                    // is applied.
                    if (fromRemote) {
                        // Apply immediately to the UI
                        applyClipFeed(clipFeed = clipFeed)
                        scrollToStartState.update { true }
                    } else {
                        // Load clips from cache + apply to the UI
                        handleCachedClipFeedOrCompleteWithError()
                    }

                    // reloadingOnForeground is cleared on both the success and failure branches
                    // once the result is handled.
                    reloadingOnForeground = false
                }

                is OperationResult.Failure -> {
                    val exception = apiResponse.exception

                    // API response errors fall back to the cache; any other failure reports
                    // ContentNotFoundError without reading the cache.
                    if (exception is ApiResponseException) {
                        // Load clips from cache + apply to the UI
                        handleCachedClipFeedOrCompleteWithError()
                    } else {
                        onLoadComplete(false, StorytellerError.ContentNotFoundError, 0)
                    }

                    reloadingOnForeground = false
                }
            }
        }
    }

    /**
     * Rebinds the delegate so the reload's callbacks go to it, then reloads.
     */
    override fun search(
        searchInput: SearchInput,
        delegate: StorytellerListViewDelegate
    ) {
        this.listViewDelegate = delegate
        this.searchInput = searchInput
        reloadData()
    }

    /**
     * Each clip the tracker reports as newly visible is tracked with its tile index and the data
     * model's collection and context.
     */
    override fun updateCurrentVisibleItems(items: Set<Int>) {
        val newlyVisible = visibleTileTracker.newlyVisible(
            items,
            { tileIndex -> getClipAtTile(tileIndex) }
        )

        newlyVisible.forEach { visible ->
            val tileItem = visible.item
            tileVisibleAnalyticsUseCases.track(
                StorytellerUserActivity(
                    type = StorytellerUserActivity.EventType.TILE_VISIBLE,
                    clipId = tileItem.id,
                    clipTitle = tileItem.title,
                    tileIndex = visible.tileIndex,
                    categories = tileItem.navigableCategories,
                    collection = dataModel.collection,
                    dataContext = TileVisibleContextBuilder.from(dataModel)
                )
            )
        }
    }

    /**
     * Returns null when the index is out of range, the tile has no id, or the id isn't in
     * clipsById.
     */
    private fun getClipAtTile(tileIndex: Int): ClipModel? {
        val tile = tileListState.value.getOrNull(tileIndex) ?: return null
        val id = tile.id ?: return null
        return clipsById[id]
    }

    override fun shouldAnimate(listMarker: String): Boolean = true

    /**
     * Runs once per armed remote reload: the flags are cleared before use so later UI updates skip
     * this, and the tracker is reset first when that reload asked for it, so clips already seen
     * report again.
     */
    override fun onUiUpdated() {
        if (!reloadPending) return
        val resetTracker = resetTrackerOnReload
        reloadPending = false
        resetTrackerOnReload = false

        if (resetTracker) {
            visibleTileTracker.reset()
        }
        updateCurrentVisibleItems(visibleItems)
    }

    /**
     * Starts loading as soon as the view model is created, without resetting the list.
     */
    init {
        reloadData(resetList = false)
    }
}
