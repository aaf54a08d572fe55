/*
 * Builds the TV clip view model from a dependency component. The component is cast to a
 * TvCardComponent, and its parent's providers and repository factory supply every use case, the
 * media preloader, the player, the theme resolver and the analytics service that the view model
 * takes. A call to create is the only path through the factory, and it needs no other setup.
 */
package com.torsano.ui.tv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedCacheWriter
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryClient
import com.torsano.cliprefactoring.domain.usecase.clip.ClipPagingConfigUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveClipUseCase
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.di.TvCardComponent
import com.torsano.ui.player.PlayerController
import com.torsano.ui.di.compose.tv.ClipComponent
import com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl

internal class ClipsTvViewModelFactory(private val diComponent: ClipComponent) :
    ViewModelProvider.Factory {

    /**
     * modelClass is never consulted; every request yields a ClipTvViewModel, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Precondition: diComponent must implement TvCardComponent, or the cast throws
        // ClassCastException.
        with((diComponent as TvCardComponent)) {
            // createClipRepository is called once per use case instead of sharing one result.
            // title becomes the start clip id, subtitle is passed to analytics as the collection,
            // and the same clipKey goes to both.
            return ClipTvViewModel(
                startClipId = title,
                loadingManager = parent.mediaPreloader.get() as MediaPreloader,
                clipKey = clipKey,
                clipAddViewedUseCase = RemoveClipUseCase(
                    parent.createClipRepository()
                ),
                clipListenFeedUseCase = GetClipStateUseCase(
                    parent.createClipRepository()
                ),
                clipFeedUpdateUseCase = ClipFeedUseCase(parent.createClipRepository()),
                clipGetPagingConfigUseCase = ClipPagingConfigUseCase(
                    parent.settingsRepositoryProvider.get() as SettingsPort
                ),
                clipFeedGetFromCacheUseCase = ClipRepositoryClient(
                    parent.createClipRepository()
                ),
                clipSaveEntityUseCase = ClipFeedCacheWriter(
                    parent.createClipRepository()
                ),
                exoPlayerService = parent.playerProvider.get() as PlayerController,
                themeHolder = tvProvider.get() as ContextThemeResolver,
                clipTvAnalyticsService = ClipTvAnalyticsServiceImpl(
                    parent.analyticsLogger.get() as ClipAnalyticsManager,
                    clipKey = clipKey,
                    collection = subtitle
                )
            ) as T
        }
    }
}
