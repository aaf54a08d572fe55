/*
 * Loads the settings, then runs ObserveBetweenPagesAds inside coroutineScope when ads are configured
 * between pages, otherwise JobLaunchLambda; coroutineScope keeps this function suspended until
 * every child coroutine the chosen lambda starts has finished.
 */
package com.torsano.data

import com.torsano.data.settings.SettingsRepository
import com.torsano.domain.settings.entities.StoryAdsConfiguration
import kotlinx.coroutines.coroutineScope

internal suspend fun loadAdsCoroutine(
    context: StoryAdsDependencies,
    stories: List<String>
) {
    // The cast throws ClassCastException if the injected SettingsPort is not a SettingsRepository.
    val settings = (context.settingRepository as SettingsRepository)
        .loadSettings()

    if (settings.adConfig.storiesConfig is StoryAdsConfiguration.BetweenPages) {
        coroutineScope { observeBetweenPagesAds(context, stories) }
    } else {
        coroutineScope { with(JobLaunchLambda(context, stories)) { invoke() } }
    }
}
