/*
 * Hosts the TV video pager composable and passes it the shared view model, player, focus holder
 * and analytics. It turns the pager's selection callback into a state update followed by the
 * caller's focus callback.
 */
package com.torsano.ui.tv

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.PlayerController
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import com.torsano.ui.tv.videopager.ClipsTvVideoPager

internal class ClipsTvScreenContentLambda(
    private val viewModel: ClipTvState,
    private val player: PlayerController,
    private val stateHolder: ClipTvFocusHolder,
    private val analyticsTracker: ClipTvAnalyticsService,
    private val analyticsParams: Map<String, Any?>,
    private val onClipFocused: (ClipModel, Int) -> Unit,
    private val selectedClip: MutableState<ClipModel?>
) {
    @Composable
    fun BoxScope.ContentScreen() {
        // Each pager selection goes through selectClip instead of calling onClipFocused directly.
        ClipsTvVideoPager(
            clipsState = viewModel,
            exoPlayerService = player,
            clipTvFocusHolder = stateHolder,
            clipTvAnalyticsService = analyticsTracker,
            extras = analyticsParams,
            onClipUpdated = { clip, index ->
                selectClip(onClipFocused, selectedClip, clip, index)
            }
        )
    }

    companion object {
        @JvmStatic
        fun selectClip(
            onClipFocused: (ClipModel, Int) -> Unit,
            selectedClip: MutableState<ClipModel?>,
            clip: ClipModel,
            index: Int
        ) {
            // The state is written before onClipFocused runs, so the callback already sees the new
            // clip in selectedClip; the index is passed through unchanged.
            selectedClip.value = clip
            onClipFocused(clip, index)
        }
    }
}
