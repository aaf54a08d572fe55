/*
 * Holds one clip's liked flag as a read-only StateFlow, seeded once from the cached-clip check and
 * flipped in memory on each like call.
 */
package com.torsano.ui.tv.utils

import androidx.lifecycle.ViewModel
import com.torsano.cliprefactoring.domain.usecase.clip.IsClipCachedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveCachedClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ViewedClipIdsWriter
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ClipLikeViewModel(
    isClipCachedUseCase: IsClipCachedUseCase,
    val clipId: String,
    val tracker: ClipTvAnalyticsService,
    val addLikedUseCase: ViewedClipIdsWriter,
    val removeLikedUseCase: RemoveCachedClipUseCase
) : ViewModel() {

    /**
     * isCached(clipId) is read only at construction, so later cache changes are not seen by this
     * instance.
     */
    val mutableState = MutableStateFlow(ClipLikeState(
        isClipCachedUseCase.isCached(clipId)
    ))
    val state = mutableState.asStateFlow()

    /**
     * Each call inverts the flag and emits a fresh ClipLikeState.
     */
    fun like() {
        mutableState.value = ClipLikeState(!mutableState.value.isLiked)
    }
}
