/*
 * Holds every argument SwitcherTabRow needs and replays them as a composable lambda, so the tab
 * row can be handed over as slot content. All values, including the BoxScope receiver, are fixed
 * at construction, so new state requires a new instance.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.torsano.domain.entities.theme.builders.UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherTheme

internal class TabRowContentLambda(
    private val boxScope: BoxScope,
    private val uiState: ClipTabsState,
    private val width: Long,
    private val pagerState: PagerState,
    private val feedSwitcherTheme: StorytellerFeedSwitcherTheme,
    private val tabRowState: ReasonFlowLauncher,
    private val tabRowCallbacks: ReasonEmitLauncher
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Must run inside composition, since SwitcherTabRow is itself composable.
        SwitcherTabRow(
            boxScope = this.boxScope,
            uiState = this.uiState,
            width = this.width,
            pagerState = this.pagerState,
            feedSwitcherTheme = this.feedSwitcherTheme,
            tabRowState = this.tabRowState,
            tabRowCallbacks = this.tabRowCallbacks
        )
    }

}
