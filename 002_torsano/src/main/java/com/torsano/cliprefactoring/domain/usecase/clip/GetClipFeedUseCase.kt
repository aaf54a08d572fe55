/*
 * Builds one feed model from a forced feed refresh plus a single clip fetch. The refreshed feed
 * supplies only metadata such as ID, title, theme and paging; its own clips are dropped in favour
 * of the one fetched clip.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.cache.model.toClipModel
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.remote.common.result.OperationResult
import com.torsano.remote.common.result.getOrNull
import com.torsano.ui.common.orFalse
import com.torsano.ui.common.orZero
import kotlinx.collections.immutable.toImmutableList

// Refreshes the feed for [key] and returns it holding only the clip [clipId].
internal class GetClipFeedUseCase(
    private val repository: ClipRepositoryImpl,
) {

    suspend operator fun invoke(
        key: ClipKey,
        clipId: String,
    ): OperationResult<ClipFeedModel> {
        // The refresh finishes before the clip fetch starts. If getOrNull gives null, the
        // metadata falls back to empty strings, zero and false, and the result can still succeed.
        val feed = repository.loadClipFeed(true, key, 1, null, false).getOrNull()
        // Only the clip fetch decides the outcome, and its failure is returned unchanged.
        return when (val result = repository.fetchClip(clipId)) {
            is OperationResult.Success -> {
                val clip = result.value
                val model = ClipFeedModel(
                    feed?.feedTitle.orEmpty(),
                    feed?.feedTitleImageUrl.orEmpty(),
                    listOf(clip.toClipModel()).toImmutableList(),
                    false,
                    false,
                    feed?.theme,
                    0L,
                    feed?.total.orZero(),
                    false,
                    feed?.showBottomBannerAd.orFalse(),
                    feed?.pageEndCursorClipId,
                )
                OperationResult.Success(model)
            }
            is OperationResult.Failure -> result
        }
    }
}
