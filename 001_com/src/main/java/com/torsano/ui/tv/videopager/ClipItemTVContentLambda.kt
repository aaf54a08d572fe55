/*
 * Bundles every argument of TvClipsPager in one object, so the pager can be stored and passed
 * around, then composed later by invoking the object.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.tv.ClipTvFocusHolder
import com.torsano.ui.tv.ClipTvState
import com.torsano.ui.tv.analytics.TvAnalyticsTracker

internal class ClipItemTVContentLambda(
    private val modifier: Modifier,
    private val tvState: ClipTvState,
    private val exoPlayerService: ClipPlayerState,
    private val tvNavigation: ClipTvFocusHolder,
    private val analytics: TvAnalyticsTracker,
    private val extras: Map<String, Any>,
    private val content: @Composable () -> Unit,
) {

    /**
     * Forwards each stored value unchanged, with content passed through as the pager's composable
     * slot.
     */
    @Composable
    internal operator fun invoke() {
        TvClipsPager(
            modifier = modifier,
            tvState = tvState,
            exoPlayerService = exoPlayerService,
            tvNavigation = tvNavigation,
            analytics = analytics,
            extras = extras,
            content = content,
        )
    }
}
