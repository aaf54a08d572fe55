/*
 * Renders the body of one clip's TV description: the titles block, then a row with the like action
 * and, for clips whose primary action opens inside the app, a button that passes the clip to
 * onClipClick. The constructor fixes the feed title, theme, focus holder and analytics service for
 * every clip it renders. renderClip is an extension on AnimatedContentScope, so it can only be
 * called from inside an animated-content block.
 */
package com.torsano.ui.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import com.torsano.ui.tv.utils.ClipTvLikeAction
import com.torsano.ui.tv.utils.PrimaryTvActionButton

internal class ClipTvDescriptionContent(
    private val feedTitle: String,
    private val theme: UiTheme,
    private val clipTvFocusHolder: ClipTvFocusHolder,
    private val clipTvAnalyticsService: ClipTvAnalyticsService,
    private val onClipClick: (ClipModel) -> Unit,
) {

    @Composable
    fun AnimatedContentScope.renderClip(animatedClip: ClipModel) {
        Column {

            TitlesGroup(
                feedTitle = feedTitle,
                model = animatedClip,
                theme = theme
            )

            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Top
            ) {

                ClipTvLikeAction(
                    clip = animatedClip,
                    clipTvFocusHolder = clipTvFocusHolder,
                    clipTvAnalyticsService = clipTvAnalyticsService,
                    theme = theme
                )

                // Only IN_APP actions get a button, and a null primaryAction makes this comparison
                // false. The !! below relies on primaryAction still being non-null when it is read
                // again, and a null text shows as an empty label.
                if (animatedClip.primaryAction?.actionType == ActionType.IN_APP) {
                    PrimaryTvActionButton(
                        text = animatedClip.primaryAction!!.text ?: "",
                        theme = theme,
                        onClick = { onClipClick(animatedClip) }
                    )
                }
            }
        }
    }
}
