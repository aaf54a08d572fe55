/*
 * Loads the first or next page of the clip feed and writes the outcome into the list state. The
 * list is first marked LOADING or PAGINATING and the page is fetched through the feed use case. On
 * success, errors are reset, pagination is decided from the page size and the page index advances.
 * On failure, the error is logged, the pre-roll is dropped and the error is shown. Both paths then
 * run the empty-feed check and replay a refresh that was deferred while loading.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.remote.common.result.OperationResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun ClipListViewModel.refreshClipFeed(
    shouldStartLoading: Boolean
) {
    clipPreprocessCleanupIds.clear()
    // The first page always loads; later pages load only when pagination is allowed and the list
    // is idle, so a busy or exhausted feed returns here.
    if (
        clipRequestPageIndex.intValue != 0 &&
        (
            clipRequestPageIndex.intValue == 0 ||
                !state.value.canPaginate ||
                state.value.listState != ClipListLoadState.IDLE
            )
    ) {
        return
    }
    // Captured before the fetch, because success may advance the page index.
    val isFirstPage = clipRequestPageIndex.intValue == 0
    var clipFeedModel: ClipFeedModel? = null

    _state.update {
        it.copy(
            listState = if (clipRequestPageIndex.intValue == 0) {
                ClipListLoadState.LOADING
            } else {
                ClipListLoadState.PAGINATING
            }
        )
    }
    // The focused clip id is sent only with page 0, so the feed starts at it; later pages send
    // null.
    val result = clipFeedUpdateUseCase.fetchClipFeed(
        clipKey = clipKey,
        firstSegmentPlayId = clipRequestPageIndex.intValue.takeIf { it == 0 }?.let { focusedClipId },
        page = clipRequestPageIndex.intValue,
        initialFeed = shouldStartLoading
    )

    if (result is OperationResult.Success) {
        val feed = result.data
        clipFeedModel = feed
        clipAnalyticsHolder.isStoryLoaded.value = false
        // Cleared so later loads do not request the focused clip again.
        focusedClipId = null
        // Short pause before publishing an empty first page of the following feed during a refresh
        if (isFirstPage && clipKey.isFollowing && state.value.isRefreshing && feed.clips.isEmpty()) {
            delay(300L)
        }
        // A full page means more may exist: with a page size of 10, 10 clips allow paginating and
        // 9 stop it; with no paging config, pagination stops.
        _state.update {
            val pagingConfig = it.clipPagingConfig
            it.copy(
                isLoading = feedState.isLoading(),
                isError = false,
                error = "",
                isRefreshing = false,
                isSinglePostContentUnAvailable = false,
                canPaginate = pagingConfig != null && feed.clips.size >= pagingConfig.pageSize,
                listState = ClipListLoadState.IDLE
            )
        }
        // The page index moves forward only after a page that may have a successor.
        if (state.value.canPaginate) {
            clipRequestPageIndex.intValue = clipRequestPageIndex.intValue + 1
        }
        // First-page handling runs only while nothing has been loaded yet.
        if (isFirstPage && loadedClips.isEmpty()) {
            onFirstPageLoaded()
        }
    }
    if (result is OperationResult.Failure) {
        val exception = result.exception
        loggingService.error(
            message = "Getting error while updating clip feed: ${exception.message.orEmpty()}",
            exception = exception,
            logTag = "ClipListViewModel"
        )
        setFeedState(NoPreRoll)
        _state.update {
            it.copy(
                isLoading = false,
                isError = true,
                error = exception.message.orEmpty(),
                isRefreshing = false,
                isSinglePostContentUnAvailable = false,
                listState = ClipListLoadState.ERROR
            )
        }
    }
    // Receives null on failure, so the empty-feed check runs without a fetched feed.
    maybeReloadEmptyFeed(clipFeedModel)
    val pendingReason = pendingFeedRefreshReason
    val currentState = state.value
    // A refresh requested during loading is replayed once the list is fully idle; clearing it
    // first keeps it from running twice.
    if (
        pendingReason != null &&
        !currentState.isLoading &&
        !currentState.isRefreshing &&
        currentState.listState != ClipListLoadState.LOADING &&
        currentState.listState != ClipListLoadState.PAGINATING
    ) {
        pendingFeedRefreshReason = null
        reloadFeed(pendingReason)
    }
}
