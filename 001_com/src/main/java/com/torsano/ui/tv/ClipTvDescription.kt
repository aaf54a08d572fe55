/*
 * Renders the TV description panel for one clip: an optional live chip, the feed title, the clip
 * title, and an action row with the like control and, for in-app actions, a primary button.
 * AnimatedContent keyed on the clip animates the switch between clips. Everything inside reads the
 * animated clip, so outgoing and incoming content each keep their own data during the transition.
 * The focus holder and analytics tracker go straight to the like action, and the primary-action
 * callback gets the clip whose button was pressed.
 */
package com.torsano.ui.tv

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.compose.components.chips.LiveChip
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.tv.analytics.TvAnalyticsTracker
import com.torsano.ui.tv.utils.ClipTvLikeAction
import com.torsano.ui.tv.utils.PrimaryTvActionButton

@Composable
internal fun ClipsTvDescription(
    modifier: Modifier,
    feedTitle: String,
    clip: ClipModel,
    clipTvFocusHolder: ClipTvFocusHolder,
    clipTvAnalyticsService: TvAnalyticsTracker,
    theme: UiTheme,
    onPrimaryAction: (clipModel: ClipModel) -> Unit
) {
    AnimatedContent(
        targetState = clip,
        modifier = modifier,
        transitionSpec = ClipTvContentTransform.contentTransform,
        label = "Animated clip description",
    ) { animatedClip ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitlesGroup(feedTitle, animatedClip, theme)
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Top
            ) {
                ClipTvLikeAction(
                    null,
                    clip = animatedClip,
                    clipTvFocusHolder = clipTvFocusHolder,
                    clipTvAnalyticsService = clipTvAnalyticsService,
                    theme = theme
                )
                // Only IN_APP primary actions get a button. A null action, or any other type,
                // leaves just the like control in the row.
                val primaryAction = animatedClip.primaryAction
                if (primaryAction?.type == ActionType.IN_APP)
                    PrimaryTvActionButton(
                        null,
                        onClick = { onPrimaryAction(animatedClip) },
                        actionButtonText = primaryAction!!.text ?: "",
                        theme = theme
                    )
            }
        }
    }
}

@Composable
private fun TitlesGroup(feedTitle: String, clip: ClipModel, theme: UiTheme) {
    val localDensity = LocalDensity.current
    val context = LocalContext.current
    // The theme is resolved against the current context with the AUTO list style on every
    // recomposition, and it supplies both colours and fonts below.
    val activeTheme = theme.activeTheme(context, StorytellerListViewStyle.AUTO)
    // The chip appears only for live clips, and the clip's custom live text is passed through.
    if (clip.isLive)
        LiveChip(
            Modifier,
            activeTheme,
            true,
            false,
            clip.customLiveChipText
        )

    Text(
        text = feedTitle,
        modifier = Modifier
            .padding(top = 14.dp)
            .testTag("Feed title"),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(
            color = Color(activeTheme.colors.white.primary),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = activeTheme.font?.getFontFamily(
                ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.MEDIUM
            )
        )
    )
    // The text is drawn at 22sp, but its box is sized from 28sp lines. At a font scale of 1, three
    // lines give 84sp, which is 84dp, whatever the title's length. This keeps the height the same
    // across clips.
    val descriptionSize = 22.sp
    val maxLineCount = 3
    // Reserve the height of three 28sp lines for the description
    val textHeightInDp =
        with(localDensity) { (28.sp.toPx() * maxLineCount).toDp() }

    // With a fixed height and at most three lines, longer titles are cut off with an ellipsis, and
    // short ones leave empty space. The action row below therefore stays in the same place.
    Text(
        text = clip.title,
        modifier = Modifier
            .padding(top = 20.dp)
            .height(textHeightInDp)
            .fillMaxWidth()
            .testTag("Clip Description"),
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLineCount,
        style = TextStyle(
            color = Color(activeTheme.colors.white.primary),
            fontWeight = FontWeight.Bold,
            fontSize = descriptionSize,
            fontFamily = activeTheme.font.getFontFamily(
                ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD
            )
        ),
    )
}
