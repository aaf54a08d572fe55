/*
 * Builds a StoryPagerViewModel from the assisted arguments plus one instance taken from each dagger
 * provider held by the SDK component.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.usecases.settings.SettingsUseCases
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.datasource.DataSourceScope

internal class StoryViewModelFactory(
    private val component: StorytellerComponent,
    private val storyId: String,
    private val callbacks: StoryPagerViewModel2,
    private val playbackMode: PlaybackMode,
    private val dataSource: DataSourceScope
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val providers = component
        // Every provider's get() runs on each create call; modelClass is ignored and the result is
        // cast to T without a check.
        return StoryPagerViewModel(storyId, callbacks, playbackMode, dataSource, providers.storyTracker.get(), providers.delegate.get(), providers.platformProvider.get(), providers.bottomSheetProvider.get(), providers.callTracker.get(), providers.sourceProvider.get(), providers.ports.get(), StorytellerComponent.createActionManager(providers), SettingsUseCases(providers.settingsRepositoryProvider.get() as SettingsPort)) as T
    }
}
