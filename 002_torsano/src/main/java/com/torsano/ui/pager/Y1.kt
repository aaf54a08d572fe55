/*
 * Builds a StoryPagerViewModel from the assisted arguments plus one instance taken from each dagger
 * provider held by the component.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.domain.entities.PlaybackMode
import com.torsano.ui.compose.components.cards.ActionManager
import com.torsano.ui.di.datasource.StoryDataSource
import dagger.internal.Provider

class StoryViewModelFactory(
    private val component: StoryViewModelAssistedFactory,
    private val storyId: String,
    private val callbacks: StoryCallbacks,
    private val playbackMode: PlaybackMode,
    private val dataSource: StoryDataSource
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast requires the component to be StoryViewModelAssistedFactoryImpl; any other
        // implementation throws ClassCastException.
        val providers = (component as StoryViewModelAssistedFactoryImpl).providers
        // Every provider's get() runs on each create call; modelClass is ignored and the result is
        // cast to T without a check.
        return StoryPagerViewModel(storyId, callbacks, playbackMode, dataSource, providers.preloadManagerProvider.get(), providers.downloadProvider.get(), providers.platformProvider.get(), providers.bottomSheetProvider.get(), providers.clipSubtitleUseCaseProvider.get(), providers.clipSubtitleStateUseCaseProvider.get(), providers.subtitleUseCaseProvider.get(), (providers.actionManagerProvider as Provider<ActionManager>).get(), providers.settingsUseCaseProvider.get()) as T
    }
}
