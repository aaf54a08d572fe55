/*
 * Restart body for DismissAnalyticsEffect that replays the route, analytics data, transition,
 * screen state, search input and clip key with the low changed bit forced on.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.ui.search.SearchInput

internal class ClipListRouteContent(
    private val route: ClipListRoute,
    private val clipAnalytics: ClipAnalyticsData?,
    private val clipFeedType: NavTransition,
    private val viewModel: ClipNavHostViewModel,
    private val searchInput: SearchInput,
    private val clipKey: ClipKey,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The argument order here differs from the constructor: the route comes first, ahead of
        // the analytics data.
        ClipNavHostKt.DismissAnalyticsEffect(
            route,
            clipAnalytics,
            clipFeedType,
            viewModel,
            searchInput,
            clipKey,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
