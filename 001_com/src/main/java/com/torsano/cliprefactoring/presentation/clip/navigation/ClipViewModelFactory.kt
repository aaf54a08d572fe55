/*
 * Builds the clip screen's view model from the app-level providers of the clips compose component.
 * Whatever class is requested, it constructs a ClipScreenState and casts it to the requested type.
 * Its dependencies are a clips use case over the clip repository, audio settings, a theme use case
 * over the settings repository, ads, presentation callbacks, and an analytics tracker and sender.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipsUseCase
import com.torsano.cliprefactoring.presentation.ClipsPresentationCallbacks
import com.torsano.data.settings.SettingsRepository
import com.torsano.domain.ads.ports.AdsPort
import com.torsano.domain.audio.AudioSettingsRepository
import com.torsano.domain.settings.theme.ObserveSettingsThemeUseCase
import com.torsano.domain.usecases.analytics.AnalyticsEventSender
import com.torsano.domain.usecases.analytics.AnalyticsSessionTracker
import com.torsano.ui.di.ClipsComposeComponentImpl
import com.torsano.ui.di.compose.clips.ClipsComposeComponent

class ClipViewModelFactory(val component: ClipsComposeComponent) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The component must be a ClipsComposeComponentImpl, because every dependency comes from
        // its appComponent. Any other implementation fails this cast.
        val componentImpl = component as ClipsComposeComponentImpl
        // The callbacks provider supplies both the fifth and the last constructor argument.
        return ClipScreenState(
            GetClipsUseCase(componentImpl.appComponent.clipRepository()),
            componentImpl.appComponent.audioSettingsRepositoryProvider.get() as AudioSettingsRepository,
            ObserveSettingsThemeUseCase(
                componentImpl.appComponent.settingsRepositoryProvider.get() as SettingsRepository
            ),
            componentImpl.appComponent.adsPortProvider.get() as AdsPort,
            componentImpl.appComponent.clipsPresentationCallbacksProvider.get() as ClipsPresentationCallbacks,
            componentImpl.appComponent.analyticsSessionTrackerProvider.get() as AnalyticsSessionTracker,
            componentImpl.appComponent.analyticsEventSenderProvider.get() as AnalyticsEventSender,
            componentImpl.appComponent.clipsPresentationCallbacksProvider.get() as ClipsPresentationCallbacks,
        ) as T
    }
}
