/*
 * Builds the clips navigation host's ClipNavHostViewModel from the clips component by pulling each
 * dependency out of its app component.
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
        // modelClass is not checked, so every request gets a ClipNavHostViewModel cast to T. The
        // holder must be a ClipsComponentImpl, or the cast here throws. Later property reads rely
        // on that one cast.
        @Suppress("UNCHECKED_CAST") return ClipNavHostViewModel(
            clipFeedRemoveByKeyUseCase = ClipRepositoryHandle((componentHolder as ClipsComponentImpl).appComponent.clipRepository()),
            globalMuteStateManager = (componentHolder).appComponent.muteStateRouter.get(),
            themeSettingsProvider = ThemeSettingsProvider((componentHolder).appComponent.settingsPort.get()),
            adsContextProvider = componentHolder.appComponent.adsPort.get(),
            clipPlayerVisibility = componentHolder.appComponent.clipAdsPresenter.get(),
            clipAnalyticsManager = componentHolder.appComponent.analyticsLogger.get(),
            adAnalytics = componentHolder.appComponent.clipAdsAnalyticsManagerProvider.get(),
        ) as T
    }
}
