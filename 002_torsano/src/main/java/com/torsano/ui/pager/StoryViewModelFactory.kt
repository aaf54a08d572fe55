/*
 * Builds a StoryPagerViewModel from the assisted arguments plus one instance taken from each dagger
 * provider held by the component.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.download.Downloader
import com.torsano.data.platform.BaseLogger
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.usecases.subtitle.SubtitleUseCases
import com.torsano.ui.bottomsheet.WebViewPool
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.di.datasource.DataSourceScope

internal class StoryViewModelFactory(
    private val component: PagerComponent,
    private val storyId: String,
    private val callbacks: StoryPagerActivityViewModel,
    private val playbackMode: PlaybackMode,
    private val dataSource: DataSourceScope
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast requires the component to be PagerComponentImpl; any other
        // implementation throws ClassCastException.
        val providers = (component as PagerComponentImpl).dependencies
        // Every provider's get() runs on each create call; modelClass is ignored and the result is
        // cast to T without a check.
        return StoryPagerViewModel(storyId, callbacks, playbackMode, dataSource, providers.pageProvider.get() as MediaPreloader, providers.storyProvider.get() as Downloader, providers.resourcesProvider.get() as BaseLogger, providers.settingsProvider.get() as WebViewPool, providers.subtitleFetchUseCase.get(), providers.subtitleOpenUseCase.get(), providers.actionProvider.get() as SubtitleUseCases, providers.actionManagerFactory.get(), providers.settingsUseCase.get()) as T
    }
}
