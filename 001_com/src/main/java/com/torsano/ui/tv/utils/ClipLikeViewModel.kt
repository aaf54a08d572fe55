/*
 * Holds the liked state of one clip as a StateFlow of LikeState for the TV like button. The
 * initial value is read once, during construction, by calling the contains-liked use case with
 * clipId. The add and remove use cases and the tracker are kept as properties for code that
 * changes the state.
 */
package com.torsano.ui.tv.utils

import androidx.lifecycle.ViewModel

import com.torsano.cliprefactoring.domain.usecase.clip.ClipAddLikedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipContainsLikedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRemoveLikedUseCase
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ClipLikeViewModel(
    clipContainsLikedUseCase: ClipContainsLikedUseCase,
    val clipId: String,
    val tracker: TvAnalyticsTracker,
    val clipAddLikedUseCase: ClipAddLikedUseCase,
    val clipRemoveLikedUseCase: ClipRemoveLikedUseCase,
) : ViewModel() {

    /**
     * Writable source of the state. Code that holds this ViewModel replaces its value to change
     * what the button shows.
     */
    val mutableLikedState: MutableStateFlow<LikeState> = MutableStateFlow(
        LikeState(isLiked = clipContainsLikedUseCase(clipId)),
    )

    /**
     * Read-only view of mutableLikedState, which the composable collects.
     */
    val likedState: StateFlow<LikeState> = mutableLikedState.asStateFlow()
}
