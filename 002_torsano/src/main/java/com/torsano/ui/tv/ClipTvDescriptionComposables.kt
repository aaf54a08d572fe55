/*
 * Shows the description panel for the current TV clip and cross-fades it whenever a different clip
 * is passed in. ClipsTvDescription wraps a ClipTvDescriptionContent built from its arguments and
 * hands each animated clip state to renderClip. renderClip in turn calls TitlesGroup for the live
 * chip, feed title and clip title, while clipTransition sets the timing of each swap.
 */
package com.torsano.ui.tv

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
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
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.components.chips.LiveChip
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService

@Suppress("LongMethod")
@Composable
internal fun ClipsTvDescription(
    modifier: Modifier = Modifier,
    feedTitle: String,
    clip: ClipModel,
    clipTvFocusHolder: ClipTvFocusHolder,
    clipTvAnalyticsService: ClipTvAnalyticsService,
    theme: UiTheme,
    onClipClick: (ClipModel) -> Unit = {},
) {

    // Built from the current arguments on every composition, so renderClip always uses the latest
    // theme, focus holder, analytics service and click callback.
    val clipTvDescriptionContent = ClipTvDescriptionContent(
        feedTitle = feedTitle,
        theme = theme,
        clipTvFocusHolder = clipTvFocusHolder,
        clipTvAnalyticsService = clipTvAnalyticsService,
        onClipClick = onClipClick
    )

    // A new target clip, compared by equality, starts the transition. While it runs, the content
    // lambda is called for both the outgoing and the incoming clip, each passed in as it.
    AnimatedContent(
        modifier = modifier,
        targetState = clip,
        transitionSpec = {
            clipTransition(this)
        }, label = "Animated clip description"
    ) {
        // with supplies the dispatch receiver for the member extension renderClip, and the
        // lambda's AnimatedContentScope supplies its extension receiver.
        with(clipTvDescriptionContent) { renderClip(it) }
    }
}

/**
 * The old description fades out over 90 ms, and the new one waits those same 90 ms before fading
 * in over 220 ms. The two never overlap, and a swap takes 310 ms in all.
 */
private fun clipTransition(scope: AnimatedContentTransitionScope<*>): ContentTransform {
    val enterFadeDelay = 90
    return fadeIn(
        animationSpec = tween(durationMillis = 220, delayMillis = enterFadeDelay)
    ).togetherWith(
        exit = fadeOut(animationSpec = tween(enterFadeDelay))
    )
}

@Composable
internal fun TitlesGroup(feedTitle: String, model: ClipModel, theme: UiTheme) {
    val fontScale = LocalDensity.current
    // Resolved against the current context with the AUTO list style; this shadows the parameter,
    // and all colours and fonts below come from it.
    val theme = theme.activeTheme(
        context = LocalContext.current,
        listViewStyle = StorytellerListViewStyle.AUTO
    )
    if (model.isLive) {
        LiveChip(Modifier, theme, true, false, model.customLiveChipText)
    }
    Text(
        modifier = Modifier
            .padding(top = 14.dp)
            .testTag("Feed title"),
        text = feedTitle,
        style = TextStyle(
            color = Color(theme.colors.white.primary),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = theme.font?.getFontFamily(StorytellerFontWeight.MEDIUM)
        ),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )

    // The fixed height keeps the layout from jumping between short and long titles. Converting
    // through pixels makes it follow the user's font scale: 84 dp at scale 1, about 109 dp at 1.3.
    Text(
        modifier = Modifier
            .padding(top = 20.dp)
            // Keeps room for three lines of 28sp text
            .height(with(receiver = fontScale) { 28.sp.toPx().times(3).toDp() })
            .fillMaxWidth()
            .testTag("Clip Description"),
        text = model.title,
        style = TextStyle(
            color = Color(theme.colors.white.primary),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = theme.font.getFontFamily(StorytellerFontWeight.BOLD)
        ),
        maxLines = 3,
        overflow = TextOverflow.Ellipsis
    )
}
