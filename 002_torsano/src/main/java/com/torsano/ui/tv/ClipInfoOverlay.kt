/*
 * Draws the clip description at the bottom-left of the TV screen for the clip held in
 * selectedClip. The feed title, focus state, analytics and theme are passed through, and onAction
 * receives action taps.
 */
package com.torsano.ui.tv

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService

internal class ClipInfoOverlay(
    private val viewModel: ClipTvState,
    private val screenState: ClipTvFocusHolder,
    private val analyticsTracker: ClipTvAnalyticsService,
    private val theme: UiTheme,
    private val onAction: (ClipModel) -> Unit,
    private val selectedClip: MutableState<ClipModel?>
) {
    @Composable
    fun BoxScope.Content() {
        // Nothing is drawn while the view model is loading or before any clip has been selected.
        if (!viewModel.isLoading && selectedClip.value != null) {
            ClipsTvDescription(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(horizontal = 20.dp, vertical = 0.dp),
                feedTitle = viewModel.clipFeed?.feedTitle.orEmpty(),
                clip = selectedClip.value!!,
                clipTvFocusHolder = screenState,
                clipTvAnalyticsService = analyticsTracker,
                theme = theme,
                onClipClick = onAction
            )
        }
    }
}
