/*
 * Loads a clip feed for a list entry point and turns it into tiles for the list. A search feed is
 * used when there is search input and no key override; otherwise the keyed feed is refreshed.
 * Network failures fall back to the cached feed. Fresh or cached clips go through applyClipFeed,
 * which rebuilds clipModelById, publishes tiles and reports to the current delegate. Click
 * handling and visibility analytics both read clipModelById. The reloadPending flags are set by
 * reloadData and consumed by flushPendingReload once tiles are shown.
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
import com.torsano.cliprefactoring.data.cache.model.CachedClipFeedMapper
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSourceImpl
import com.torsano.cliprefactoring.domain.comparators.ClipComparators
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.isEmpty
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUpdateCacheByViewedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUpdateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSearchFeedGetUseCase
import com.torsano.cliprefactoring.presentation.clip.ClipActivity
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.isEntitledNow
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.TileVisibleAnalyticsUseCases
import com.torsano.domain.usecases.analytics.TileVisibleAnalyticsUseCasesImpl
import com.torsano.remote.common.NetworkException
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

internal class StorytellerClipsEntryPointViewModel @Inject constructor(
    delegate: StorytellerListViewDelegate,
    private val searchInput: SearchInput?,
    private val dataModel: StorytellerClipsDataModel,
    private val clipKeyOverride: ClipKey?,
    private val settingsThemeGetUseCase: ThemeSettingsProvider,
    private val clipFeedUpdateUseCase: ClipFeedUpdateUseCase,
    private val clipSearchFeedGetUseCase: ClipSearchFeedGetUseCase,
    private val clipFeedUpdateCacheByViewedUseCase: ClipFeedUpdateCacheByViewedUseCase,
    private val tileVisibleAnalyticsUseCases: TileVisibleAnalyticsUseCases,
) : StorytellerEntryPointViewModel<StorytellerClipsDataModel>(
    searchInput = searchInput
) {

    /**
     * Set by applyClipFeed only when a feed produces real tiles; until then settingsTheme falls
     * back to the provider's theme.
     */
    private var theme: SettingsTheme? = null

    private var listViewDelegate: StorytellerListViewDelegate = delegate

    /**
     * Rebuilt from scratch on every applied feed, so ids from an earlier feed stop resolving once
     * a new feed is applied.
     */
    private val clipModelById = mutableMapOf<String, ClipModel>()
    /**
     * Tracks tiles by clip id, so a clip already reported as visible at a new index is not
     * reported again until reset.
     */
    private val visibleTileTracker = VisibleTileTracker<ClipModel> { it.id }
    /**
     * Set only by a network reload and cleared by flushPendingReload, which runs once new tiles
     * are actually shown.
     */
    private var reloadPending = false
    private var resetTileTrackerOnReload = false
    /**
     * Starts loading as soon as the view model is built, before any composable binds a delegate.
     */
    init {
        reloadData(resetList = false)
    }

    /**
     * The override wins. Otherwise a default-type key for the data model's collection is used, so
     * the refresh and the cache lookup hit the same entry.
     */
    private val clipKey: ClipKey
        get() = clipKeyOverride ?: ClipKey(
            collectionId = dataModel.collection,
            type = ClipKey.Type.Default
        )

    override val settingsTheme: SettingsTheme?
        get() = theme ?: settingsThemeGetUseCase.theme

    override fun getPlaceholders(): ImmutableList<TileModel> {
        return ClipModel.Companion.placeholders.clipsToTiles().toImmutableList()
    }

    override fun isPlayerVisible(): Boolean {
        return Storyteller.isPlayerVisible()
    }

    /**
     * Later load and tap callbacks go to the most recently bound delegate.
     */
    override fun bindComposable(delegate: StorytellerListViewDelegate) {
        this.listViewDelegate = delegate
    }

    override fun onTileClicked(
        context: Context,
        id: String,
        theme: UiTheme,
        style: StorytellerListViewStyle,
        listMarker: String,
        isInSearch: Boolean
    ) {
        // An id missing from the current feed still reports the tap, with empty categories.
        val selectedClip = clipModelById[id]
        val categories = selectedClip?.categories ?: emptyList()
        val tileType = StorytellerTileType.Clip(id, dataModel.collection, categories)
        listViewDelegate.onTileTapped(tileType)
        // The tap is always reported to the delegate, but the player opens only when the active
        // theme enables it.
        val hasEnablePlayerOpen = theme.activeTheme(context, style).lists.enablePlayerOpen
        if (hasEnablePlayerOpen) {
            if (isTelevision(context)) {
                val collectionId = dataModel.collection
                val analyticsContext = dataModel.context
                // The TV player gets an explicit null result receiver, so closing it never scrolls
                // the list back to a tile.
                val intent = Intent(context, ClipTvActivity::class.java)
                    .putExtra("ARG_CLIP_COLLECTION_ID", collectionId)
                    .putExtra("ARG_CLIP_ID", id)
                    .putExtra("ARG_RESULT_RECEIVER", null as Parcelable?)
                // Copied into a HashMap so it goes through the Serializable overload of putExtra.
                if (analyticsContext != null) {
                    intent.putExtra("ARG_ANALYTICS_CONTEXT", HashMap(analyticsContext))
                }
                context.startActivity(intent)
            } else {
                // Holds only weak references, so the open player does not keep this view model or
                // delegate alive.
                val resultReceiver = ScrollTileResultReceiver(this, listViewDelegate)
                ClipActivity.start(
                    context = context,
                    collectionId = dataModel.collection,
                    clipId = id,
                    openedReason = if (searchInput == null && clipKeyOverride == null) {
                        OpenedReason.CLIP_LIST_TAPPED
                    } else {
                        OpenedReason.SEARCH_TAP
                    },
                    clipContext = dataModel.context,
                    searchInput = if (clipKeyOverride != null) null else searchInput,
                    scrollResultReceiver = resultReceiver,
                    theme = theme.activeTheme(context, style),
                    style = style,
                    clipFeedSource = clipKeyOverride?.type?.analyticName,
                    feedId = clipKeyOverride?.externalCategoryId,
                )
            }
        }
    }

    /**
     * The feed is always fetched with forceRefresh. On success, fresh data is applied only when
     * refreshFromNetwork is set; otherwise the cached feed is read. A NetworkException falls back
     * to the cache, and any other failure completes with ContentNotFoundError and zero tiles.
     */
    override fun reloadData(refreshFromNetwork: Boolean, resetList: Boolean, resetVisibleTileTracker: Boolean) {
        if (refreshFromNetwork) {
            // Recorded before the coroutine starts, so the flushPendingReload that follows
            // applyClipFeed sees them.
            reloadPending = true
            resetTileTrackerOnReload = resetVisibleTileTracker
        }
        viewModelScope.launch {
            listViewDelegate.onDataLoadStarted()
            // Shows the pull-to-refresh indicator only when the base class marked this load as
            // pull-triggered.
            if (isPtrTriggered) {
                _ptrShowing.value = true
            }
            // Same condition as the player's search routing: search input without an override.
            val clipFeedResult = if (searchInput != null && clipKeyOverride == null) {
                clipSearchFeedGetUseCase.execute(searchInput)
            } else {
                clipFeedUpdateUseCase.execute(clipKey, forceRefresh = true)
            }

            when (clipFeedResult) {
                is OperationResult.Success<ClipFeedModel> -> {
                    if (refreshFromNetwork) {
                        applyClipFeed(clipFeedResult.value)
                        _dataLoaded.update { true }
                    } else {
                        handleCachedClipFeedOrCompleteWithError()
                    }
                    // Cleared on both branches, whether the data came from the network, the cache
                    // or nothing.
                    isReloading = false
                }
                is OperationResult.Failure -> {
                    if (clipFeedResult.exception is NetworkException) {
                        handleCachedClipFeedOrCompleteWithError()
                    } else {
                        onLoadComplete(false, StorytellerError.ContentNotFoundError, 0)
                    }
                    isReloading = false
                }
            }
        }
    }

    /**
     * Only the delegate is swapped here; the reload reads the searchInput property.
     */
    override fun search(searchInput: SearchInput, delegate: StorytellerListViewDelegate) {
        listViewDelegate = delegate
        reloadData()
    }

    /**
     * Reads the cached feed for clipKey and stores it back with fresh viewed flags. It applies the
     * feed, or completes with ContentNotFoundError when nothing is cached.
     */
    private fun handleCachedClipFeedOrCompleteWithError() {
        val key = clipKey
        val clipRepository = clipFeedUpdateCacheByViewedUseCase.clipRepository
        val cachedFeed = (clipRepository.clipCacheDataSource as ClipCacheDataSourceImpl).getClipFeed(key)
        val cachedClipFeed = if (cachedFeed == null) {
            null
        } else {
            // Refresh the viewed state of every cached clip and store the updated feed
            val updatedClips = cachedFeed.clips.map { clip ->
                clip.copy(viewed = clipRepository.isClipViewed(clip.id))
            }
            val savedFeed = (clipRepository.clipCacheDataSource as ClipCacheDataSourceImpl)
                .saveClipFeed(key, cachedFeed.copy(clips = updatedClips))
            // Viewed ordering applies only when the feed enables it and the user is not entitled
            // right now, the same rule that drives onboarding tiles in applyClipFeed.
            val orderedClips = if (savedFeed.enableViewedOrdering && !Storyteller.isEntitledNow()) {
                savedFeed.clips.sortedWith(ClipComparators.viewedOrder)
            } else {
                savedFeed.clips
            }
            CachedClipFeedMapper.toClipFeedModel(savedFeed.copy(clips = orderedClips))
        }
        // No cache entry means failure with a tile count of 0, even after a successful network
        // call.
        if (cachedClipFeed == null) {
            onLoadComplete(false, StorytellerError.ContentNotFoundError, 0)
        } else {
            applyClipFeed(cachedClipFeed)
        }
    }

    /**
     * Reports the outcome and hides the pull-to-refresh indicator. It also clears the trigger so
     * the next automatic reload shows no spinner.
     */
    private fun onLoadComplete(success: Boolean, error: StorytellerError?, tileCount: Int) {
        listViewDelegate.onDataLoadComplete(success, error, tileCount)
        if (isPtrTriggered) {
            _ptrShowing.value = false
            isPtrTriggered = false
        }
    }

    /**
     * Rebuilds the id map before building tiles, so clicks and visibility lookups match the new
     * tiles.
     */
    private fun applyClipFeed(clipFeed: ClipFeedModel) {
        clipModelById.clear()
        clipFeed.clips.forEach { clip ->
            clipModelById[clip.id] = clip
        }
        // Search results always become real tiles, even when empty. An empty non-search feed shows
        // placeholders and leaves the theme and auto-reload untouched.
        val listItems = if (searchInput != null || !clipFeed.isEmpty) {
            theme = clipFeed.theme
            startAutoReloading(clipFeed.autoReloadEnabled, clipFeed.autoReloadDurationMs)
            val showOnBoarding = clipFeed.enableViewedOrdering && !Storyteller.isEntitledNow()
            // Titles show only when the feed theme explicitly enables them; a missing theme means
            // no titles.
            clipFeed.clips.clipsToTiles(showOnBoarding, clipFeed.theme?.appearance?.tiles?.title?.enabled == true)
        } else {
            getPlaceholders()
        }.toImmutableList()
        // Cleared first so a deferred set from an earlier load is replaced rather than appended.
        pendingResetTiles.clear()
        // While tile updates are deferred, keep the new tiles aside instead of showing them
        if (deferTileUpdates) {
            pendingResetTiles.addAll(listItems)
        } else {
            _tiles.value = listItems
            // Runs only when tiles are shown now. When updates are deferred, the pending flags
            // stay set until the base class flushes them.
            flushPendingReload()
        }
        // Placeholders are excluded, so an empty non-search feed reports success with a count of
        // 0.
        val displayedTiles = listItems.withoutPlaceholders()
        listViewDelegate.onDataLoadComplete(true, null, displayedTiles.size)
        if (isPtrTriggered) {
            _ptrShowing.value = false
            isPtrTriggered = false
        }
    }

    override fun updateCurrentVisibleItems(items: Set<Int>) {
        // Maps each visible index to its clip through the current tiles. Indexes out of range, and
        // placeholder ids absent from the map, yield null and are not tracked.
        visibleTileTracker.newlyVisible(items) { index -> _tiles.value.getOrNull(index)?.id?.let { clipModelById[it] } }
            .forEach { tile ->
                val clip = tile.item
                val tileVisibleAnalytics = tileVisibleAnalyticsUseCases as TileVisibleAnalyticsUseCasesImpl
                tileVisibleAnalytics.track(
                    StorytellerUserActivity(
                        type = StorytellerUserActivity.EventType.TILE_VISIBLE,
                        clipId = clip.id,
                        clipTitle = clip.title,
                        tileIndex = tile.tileIndex,
                        categories = clip.navigableCategories,
                        collection = dataModel.collection,
                        dataContext = TileVisibleContextBuilder.from(dataModel),
                    )
                )
            }
    }

    override fun shouldAnimate(listMarker: String): Boolean {
        return true
    }

    /**
     * Runs after new tiles are published. It consumes the pending flags first, then re-reports the
     * current visible items.
     */
    override fun flushPendingReload() {
        if (!reloadPending) return
        val shouldReset = resetTileTrackerOnReload
        reloadPending = false
        resetTileTrackerOnReload = false
        if (shouldReset) {
            visibleTileTracker.reset()
        }
        // After a reset, every visible tile counts as newly visible, so a refreshed list reports
        // its on-screen tiles again.
        updateCurrentVisibleItems(currentVisibleItems)
    }

    private fun handleScrollTileResult(tileModel: ScrollTileModel) {
        // The index is looked up in the current tiles; it is -1 when the clip is no longer in the
        // list.
        val closingTile = tileModel.copy(
            id = tileModel.id,
            index = _tiles.value.indexOfFirst { it.id == tileModel.id }
        )
        _scrollTile.value = closingTile
    }

    /**
     * Its Handler uses the main looper, so results arrive on the main thread where _scrollTile and
     * the delegate are updated.
     */
    class ScrollTileResultReceiver(
        viewModel: StorytellerClipsEntryPointViewModel,
        delegate: StorytellerListViewDelegate
    ) : ResultReceiver(Handler(Looper.getMainLooper())) {

        private val viewModelRef = WeakReference(viewModel)
        private val delegateRef = WeakReference(delegate)

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Any other result code is ignored entirely.
            if (resultCode != 1001) return

            // Player closed
            delegateRef.get()?.onPlayerDismissed()

            // Dismissal is reported even when no scroll data comes back.
            if (resultData == null) return

            // Scroll to closing tile if exists
            val tileModel = checkNotNull(
                BundleCompat.getParcelable(resultData, "scroll_tile_model", ScrollTileModel::class.java)
            ) { "Missing parcelable type:ScrollTileModel for key: scroll_tile_model" }
            // Does nothing if the view model has already been collected.
            viewModelRef.get()?.handleScrollTileResult(tileModel)
        }
    }
}
