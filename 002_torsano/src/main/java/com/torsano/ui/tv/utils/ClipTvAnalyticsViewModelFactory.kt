/*
 * Builds the like view model for TV clips from the analytics DI component.
 */
package com.torsano.ui.tv.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.usecase.clip.IsClipCachedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveCachedClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ViewedClipIdsWriter
import com.torsano.ui.di.TvAnalyticsComponent
import com.torsano.ui.di.compose.tv.TvAnalyticsApi

internal class ClipTvAnalyticsViewModelFactory(
    private val diComponent: TvAnalyticsApi
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast requires the given TvAnalyticsApi to be a TvAnalyticsComponent; any other
        // implementation throws ClassCastException.
        val api = (diComponent as TvAnalyticsComponent)
        // modelClass is never checked, so a ClipLikeViewModel is returned for every request. Each
        // use case gets its own createClipRepository() call.
        return ClipLikeViewModel(
            isClipCachedUseCase = IsClipCachedUseCase(api.parent.createClipRepository()),
            clipId = api.title,
            tracker = api.analytics,
            addLikedUseCase = ViewedClipIdsWriter(api.parent.createClipRepository()),
            removeLikedUseCase = RemoveCachedClipUseCase(api.parent.createClipRepository())
        ) as T
    }
}
