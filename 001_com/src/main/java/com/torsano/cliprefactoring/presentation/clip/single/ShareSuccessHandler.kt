/*
 * Coroutine effect run after a clip is shared: it tracks the share, publishes a ClipEventRequest
 * to the share-success store, updates the clip cache and finally sends ShareSuccessEvent. The
 * cache is reached by casting the share use case's repository data source, so that source must be
 * a ClipCacheDataSourceImpl holding a ClipCache or a ClassCastException is thrown.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.data.cache.ClipCache
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSourceImpl
import com.torsano.cliprefactoring.domain.providers.ClipEventRequest
import com.torsano.ui.common.LifecycleUtils
import kotlinx.coroutines.CoroutineScope

internal class ShareSuccessHandler(
    private val viewModel: SingleClipViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val clip = viewModel.clip
        val pos = clip.currentPosition
        val col = viewModel.clipKey.collection
        viewModel.analytics.trackShared(clip, pos, col, viewModel.searchInput, viewModel.clipKey.type, viewModel.index, viewModel.clip.captionEnabled, viewModel.isInFeed(), viewModel.extras)
        val ev = ClipEventRequest(clip, viewModel.clipKey, viewModel.index, viewModel.searchInput, viewModel.isInFeed(), viewModel.extras)
        viewModel.shareSuccessStore._publish(ev)
        val repository = viewModel.shareClipUseCase.repository
        // Increment the clip's share count, then keep the latest share in the cache.
        val cache = (repository.dataSource as ClipCacheDataSourceImpl).cache as ClipCache
        cache.shareCounts[clip.id] = LifecycleUtils.orZero(cache.shareCounts[clip.id]) + 1
        ((repository.dataSource as ClipCacheDataSourceImpl).cache as ClipCache).shareSuccessModel = ev
        EventSender.send(viewModel.events, ShareSuccessEvent)
    }
}
