/*
 * Sends one bottom banner request to the view model's banner service. It combines the clip and its
 * neighbour, the collection and placement ids, and the feed's showBottomBannerAd flag.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

/**
 * Requests the bottom banner ad for the given clip.
 */
internal class ClipLoadTask(
    private val viewModel: ClipListViewModel,
    private val clip: ClipModel,
    private val nextClip: ClipModel?,
    private val feedModel: ClipFeedModel,
    private val position: Int,
    private val collectionCount: Int,
) {
    suspend fun run() {
        // position is passed as clipIndex and collectionCount as collectionCount, unchanged.
        viewModel.bottomBannerAdService.requestBottomBanner(
            clip,
            nextClip,
            viewModel.clipKey.collection,
            feedModel.showBottomBannerAd,
            viewModel.playerSessionId,
            viewModel.clipKey.type,
            position,
            collectionCount,
            viewModel.searchInput,
            viewModel.clipAnalyticsHolder.properties?.mapValues { it.value.toString() },
        )
    }
}
