/*
 * Draws the like button either as a Lottie animation or as a static themed drawable. With no like
 * state, or with no composition, it falls back to the drawable with fallbackModifier and
 * colorFilter. Otherwise it draws the animation at the given progress with modifier. Both paths
 * carry the same accessibility label.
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
import com.torsano.ui.common.drawableImage

internal class LikeActionContent(
    private val likeInfo: LikeAnimationState?,
    private val composition: LottieComposition?,
    private val progress: Float,
    private val modifier: Modifier,
    private val drawable: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    private val fallbackModifier: Modifier,
    private val colorFilter: ColorFilter?,
) {
    @Composable
    operator fun invoke() {
        // The label is resolved once before the branch, so every path announces the same text.
        val likeActionDescription = stringResource(R.string.storyteller_accessibility_likeBtn)
        when (likeInfo) {
            null -> drawableImage(
                storytellerDrawable = drawable,
                modifier = fallbackModifier,
                contentDescription = likeActionDescription,
                colorFilter = colorFilter,
            )

            else -> {
                // A like state without a composition still shows the drawable.
                if (composition != null) {
                    LottieAnimation(
                        composition = composition,
                        progress = { progress },
                        modifier = modifier.semantics(mergeDescendants = false) {
                            contentDescription = likeActionDescription
                        },
                    )
                } else {
                    drawableImage(
                        storytellerDrawable = drawable,
                        modifier = fallbackModifier,
                        contentDescription = likeActionDescription,
                        colorFilter = colorFilter,
                    )
                }
            }
        }
    }
}
