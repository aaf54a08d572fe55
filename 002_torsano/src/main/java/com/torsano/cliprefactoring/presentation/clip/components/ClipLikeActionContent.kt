/*
 * Draws the like button. It plays the Lottie animation when both an action state and a loaded
 * composition exist, and otherwise shows a static themed drawable. Both branches carry the same
 * accessibility label, so screen readers announce the control the same way whichever is visible.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.ui.common.Image

@Composable
internal fun ClipLikeActionContent(
    item: ActionsState?,
    composition: LottieComposition?,
    progress: Float,
    modifier: Modifier,
    drawable: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    fallbackModifier: Modifier,
    colorFilter: ColorFilter,
) {
    val likeBtn = stringResource(R.string.storyteller_accessibility_likeBtn)

    // A non-null item alone is not enough: until the composition loads, the static image stays in
    // place.
    if (item != null && composition != null) {
        // The progress is supplied from outside, so whoever calls this drives the frame, and the
        // animation does not run itself.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = modifier.semantics { contentDescription = likeBtn }
        )
    } else {
        // The colour filter and the fallback modifier apply only to this static image.
        Image(
            source = drawable,
            modifier = fallbackModifier,
            contentDescription = likeBtn,
            colorFilter = colorFilter
        )
    }
}
