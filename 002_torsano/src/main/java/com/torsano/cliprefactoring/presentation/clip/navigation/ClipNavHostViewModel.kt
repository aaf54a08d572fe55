/*
 * View model of the clips navigation host, one per hosting activity. It holds the clip and ad
 * analytics trackers handed to the session state, reports the player as shown or hidden to the
 * ads presenter, prepares the ad context for the launched player, sends the category-dismissed
 * event when navigation goes back, and clears the cached feed of a list entry that is left.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryHandle
import com.torsano.cliprefactoring.presentation.ClipAdsPresenter
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.ads.ports.AdsPort
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class ClipNavHostViewModel(
    internal val clipFeedRemoveByKeyUseCase: ClipRepositoryHandle,
    internal val globalMuteStateManager: MuteStateRouter,
    themeSettingsProvider: ThemeSettingsProvider,
    internal val adsContextProvider: AdsPort,
    internal val clipPlayerVisibility: ClipAdsPresenter,
    internal val clipAnalyticsManager: ClipAnalyticsManager,
    internal val adAnalytics: ClipAdsAnalyticsManager,
) : ViewModel() {

    // Read once when the host is created; the player launch and its mute defaults use it.
    internal val settingsTheme: StateFlow<SettingsTheme?> = MutableStateFlow(themeSettingsProvider.getTheme())

    // Each host that leaves lowers the presenter's count; at 0 it ends the pending ad sessions.
    fun onClipPlayerHidden() {
        clipPlayerVisibility.onVisibilityChanged(clipPlayerVisibility.counter.decrementAndGet())
    }

    suspend fun applyTheme(activity: Activity, theme: UiTheme.Theme, isEmbedded: Boolean) {
        ClipAdsLaunchAction(this, activity, theme, isEmbedded).launch()
    }

    suspend fun trackRoute(
        route: ClipListRoute,
        analyticsData: ClipAnalyticsData?,
        transition: RouteTransition,
        searchInput: SearchInput?,
        clipKey: ClipKey,
    ) {
        ClipDismissEffect(analyticsData, transition, this, route, searchInput, clipKey)
    }

    // Drops the feed cached under the key of a list entry that leaves the back stack.
    fun clearClips(clipKey: ClipKey) {
        (clipFeedRemoveByKeyUseCase.repository.cacheDataSource as ClipCacheSourceImpl).cache.feeds.remove(clipKey)
    }
}
