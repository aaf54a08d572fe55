/*
 * Holds the TV clip screen's state and connects feed loading to it. On construction it may seed
 * the cache for the current key from a feed cached under the key without hashCodeActivity. It then
 * loads paging settings into state and, for a non-empty collection, collects the clip feed flow,
 * handing each emission to FeedStateUpdater. LoadNextPageAction, FeedStateUpdater and
 * EmitEventAction read and write this object's state, currentPage and events directly. The UI
 * reads only uiState and eventFlow.
 */
package com.torsano.ui.tv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import com.torsano.cliprefactoring.data.cache.model.toClipFeedModel
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedCacheWriter
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryClient
import com.torsano.cliprefactoring.domain.usecase.clip.ClipPagingConfigUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveClipUseCase
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.player.PlayerController
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

@UnstableApi
@HiltViewModel(assistedFactory = ClipTvViewModel.Factory::class)
internal class ClipTvViewModel @AssistedInject constructor(
    @Assisted val startClipId: String?,
    @Assisted val clipKey: ClipKey,
    val loadingManager: MediaPreloader,
    val clipAddViewedUseCase: RemoveClipUseCase,
    private val clipListenFeedUseCase: GetClipStateUseCase,
    val clipFeedUpdateUseCase: ClipFeedUseCase,
    clipGetPagingConfigUseCase: ClipPagingConfigUseCase,
    clipFeedGetFromCacheUseCase: ClipRepositoryClient,
    clipSaveEntityUseCase: ClipFeedCacheWriter,
    val exoPlayerService: PlayerController,
    val themeHolder: ContextThemeResolver,
    val clipTvAnalyticsService: com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl,
) : ViewModel() {

    // Static Properties
    companion object {
        internal var sharedCounter = 0
    }

    // Properties
    internal val state = MutableStateFlow(
        ClipTvState(
            isLoading = true,
            clipFeed = null,
            initialPagerPosition = 0,
            pagingConfig = null,
            canPaginate = true,
            listState = ClipsLoadState.IDLE
        )
    )

    /**
     * Read-only views for the UI, while the package-internal classes write through state and
     * events.
     */
    internal val uiState: StateFlow<ClipTvState> = state.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until current subscribers take the event, and with
     * no subscribers the event is dropped.
     */
    internal val events = MutableSharedFlow<UiEvent>()
    internal val eventFlow: SharedFlow<UiEvent> = events.asSharedFlow()

    private var collectionJob: Job? = null

    /**
     * Passed as the collection argument of fetchClipFeed, and the local of the same name in init
     * does not set it.
     */
    internal var collection: String? = null
    /**
     * 0 means no page yet, so LoadNextPageAction skips the paging guard and reports LOADING, and
     * FeedStateUpdater sets it from the first non-empty feed.
     */
    internal var currentPage = 0

    // Initialize ViewModel
    init {
        // If nothing is cached under the current key, copy the feed cached under the same key
        // without hashCodeActivity. Only done for keys with a hashCodeActivity and a collection.
        if (clipKey.hashCodeActivity != 0 && clipKey.collection.isNotEmpty()) {
            val repository = clipFeedGetFromCacheUseCase.repository
            // Requires cacheDataSource to be a ClipCacheSourceImpl, or else the cast throws
            // ClassCastException.
            val existingEntity = (repository.cacheDataSource as ClipCacheSourceImpl).getFeed(clipKey)
            val existing = existingEntity?.toClipFeedModel()
            if (existing == null) {
                val oldKey = clipKey.copyWithoutHashCode()
                val oldEntity = (repository.cacheDataSource as ClipCacheSourceImpl).getFeed(oldKey)
                val old = oldEntity?.toClipFeedModel()
                if (old != null) {
                    // The copied feed is saved under the current key, so later lookups by clipKey
                    // find it.
                    clipSaveEntityUseCase.saveClipFeed(clipKey, old)
                }
            }
        }
        // Settings are loaded synchronously during construction.
        val settings = clipGetPagingConfigUseCase.settingsRepository.loadSettings();
        // A disabled config becomes null, which makes both canPaginate computations yield false.
        val pagingConfig = settings.clipPagingConfig.takeIf { it != null && it.enabled }
        state.update { it.copy(pagingConfig = pagingConfig) }
        val collection = clipKey.collection

        // With an empty collection no feed is observed, so isLoading stays true.
        if (collection.isNotEmpty()) {
            collectionJob?.cancel()
            // onEach runs FeedStateUpdater inside the collector, so emissions are applied one at a
            // time in order, and the job ends with viewModelScope.
            collectionJob = clipListenFeedUseCase(clipKey)
                .onEach { feedModel ->

                    FeedStateUpdater(feedModel, this).update()

                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Performs cleanup when the ViewModel is about to be destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        // Stops the analytics service's coroutines together with the view model.
        clipTvAnalyticsService.scope.cancel()
    }

    // Interfaces
    @AssistedFactory
    interface Factory {
        /**
         * startClipId and clipKey come from the caller, and Hilt supplies the other constructor
         * arguments.
         */
        fun create(
            startClipId: String?, clipKey: ClipKey
        ): ClipTvViewModel
    }

}
