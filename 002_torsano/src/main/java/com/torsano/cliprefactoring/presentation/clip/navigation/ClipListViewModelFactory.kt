/*
 * Builds a ClipListViewModel from the clips component by pulling each dependency out of its app
 * component.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryHandle
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.ui.di.ClipsComponentImpl
import com.torsano.ui.di.compose.clips.ClipsComponent

class ClipListViewModelFactory(private val componentHolder: ClipsComponent) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so every request gets a ClipListViewModel cast to T. The
        // holder must be a ClipsComponentImpl, or the cast here throws. Later property reads rely
        // on that one cast. The same clipAdsPresenter provider fills both the presenter and the
        // ads preload port.
        @Suppress("UNCHECKED_CAST") return ClipListViewModel(
            clipRepositoryPort = ClipRepositoryHandle((componentHolder as ClipsComponentImpl).appComponent.clipRepository()),
            muteStateRouter = (componentHolder).appComponent.muteStateRouter.get(),
            themeSettingsProvider = ThemeSettingsProvider((componentHolder).appComponent.settingsPort.get()),
            adsProvider = componentHolder.appComponent.adsPort.get(),
            clipAdsPresenter = componentHolder.appComponent.clipAdsPresenter.get(),
            clipAnalyticsManager = componentHolder.appComponent.analyticsHolder.get(),
            analyticsPort = componentHolder.appComponent.analyticsPortN.get(),
            adsPreloadPort = componentHolder.appComponent.clipAdsPresenter.get()
        ) as T
    }
}
