/*
 * Builds the TV clip view model from a dependency component. The component is cast to a
 * TvCardComponent, and its parent's providers and repository factory supply every use case, the
 * pager scope, the search delegate and the analytics service that the view model takes. A call to
 * create is the only path through the factory, and it needs no other setup.
 */
package com.torsano.ui.tv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedCacheWriter
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryClient
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSettingsUseCase2
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveClipUseCase
import com.torsano.ui.di.TvCardComponent
import com.torsano.ui.di.compose.tv.ClipComponent
import com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl

class ClipsTvViewModelFactory(private val diComponent: ClipComponent) :
    ViewModelProvider.Factory {

    /**
     * modelClass is never consulted; every request yields a ClipTvViewModel, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Precondition: diComponent must implement TvCardComponent, or the cast throws
        // ClassCastException.
        with((diComponent as TvCardComponent)) {
            // createClipRepository is called once per use case instead of sharing one result.
            // title becomes the clip id, subtitle is passed to analytics as the search terms, and
            // the same clipKey goes to both.
            return ClipTvViewModel(
                clipId = title,
                preloadScope = parent.pagerProvider.get(),
                clipKey = clipKey,
                removeClipUseCase = RemoveClipUseCase(
                    parent.createClipRepository()
                ),
                getClipStateUseCase = GetClipStateUseCase(
                    parent.createClipRepository()
                ),
                clipFeedUseCase = ClipFeedUseCase(parent.createClipRepository()),
                clipSettingsUseCase = ClipSettingsUseCase2(
                    parent.settingsRepositoryProvider.get()
                ),
                cacheClient = ClipRepositoryClient(
                    parent.createClipRepository()
                ),
                fetcher = ClipFeedCacheWriter(
                    parent.createClipRepository()
                ),
                searchDelegate = parent.searchDelegateProvider.get(),
                tvProvider = tvProvider.get(),
                clipTvAnalyticsService = ClipTvAnalyticsServiceImpl(
                    parent.analyticsProvider.get(),
                    parent.analyticsUseCaseB.get(),
                    clipKey = clipKey,
                    searchQueriesTerms = subtitle
                )
            ) as T
        }
    }
}
