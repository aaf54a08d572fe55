/*
 * Renders the live indicator chip for a rectangular tile, either as a themed image or as a drawn
 * pill with a text label. LiveChip shows the image for the current read state when one is
 * configured and images are not hidden. Otherwise it builds a Box whose modifier chain adds the
 * background through liveChipBackground and the border through withBorder, then places the label
 * Text inside. All three read the same liveChip theme section and the same unread flag, so that
 * flag picks the colors, gradient and border together.
 */
package com.torsano.ui.compose.components.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional
import com.torsano.ui.common.gradientPositionOffset
import com.torsano.ui.common.drawableOrResId
import com.torsano.ui.compose.getFontFamily

@Composable
internal fun LiveChip(
    modifier: Modifier = Modifier,
    theme: UiTheme.Theme,
    unread: Boolean,
    hideImage: Boolean,
    label: String? = null
) {
    val fallbackLabel = stringResource(R.string.storyteller_indicator_live)
    // A null, empty or whitespace-only label falls back to the localized live string, so a label
    // of "  " shows the resource text rather than blanks.
    val labelText = label
        .takeIf { !it.isNullOrBlank() }
        ?: fallbackLabel
    val chipTheme = theme.tiles.rectangularTile.liveChip
    // Branches are tested in order. An unread chip with an unreadImage shows that image, and a
    // read chip with a readImage shows that one. Every other case, including hideImage being true
    // or the matching image being null, draws the text pill.
    when {
        unread && chipTheme.unreadImage != null && !hideImage -> {
            // ContentScale.None draws the image at its own size, with no scaling to fit the bounds
            // given by the modifier.
            AsyncImage(
                model = drawableOrResId(chipTheme.unreadImage),
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.None
            )
        }

        !unread && chipTheme.readImage != null && !hideImage -> {
            AsyncImage(
                model = drawableOrResId(chipTheme.readImage),
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.None
            )
        }

        else -> {
            // wrapContentSize centers the chip within the space the caller's modifier gives it.
            // The background is applied before the border, so the border is drawn on top of it.
            Box(
                modifier = modifier
                    .wrapContentSize(align = Alignment.Center)
                    .liveChipBackground(theme, unread)
                    .withBorder(theme, unread),
                contentAlignment = Alignment.Center
            ) {
                val color = if (unread) {
                    chipTheme.unreadTextColor
                } else {
                    chipTheme.readTextColor
                }
                // The small padding sets the pill's size around the text, and the font size comes
                // from the shared chip theme rather than the liveChip section.
                Text(
                    text = labelText,
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 1.5.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(color),
                        fontSize = theme.tiles.chip.textSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = theme.font
                            .getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.SEMI_BOLD)
                    )
                )
            }
        }
    }
}

/**
 * composed is needed because the gradient branch uses remember and LocalDensity, which are only
 * available inside composition.
 */
private fun Modifier.liveChipBackground(
    theme: UiTheme.Theme,
    unread: Boolean
): Modifier = composed {
    val chip = theme.tiles.rectangularTile.liveChip
    val density = LocalDensity.current
    val gradient = chip.unreadBackgroundGradient
    // The gradient is used only for unread chips, so read chips always get a solid
    // readBackgroundColor even when a gradient is configured.
    if (gradient != null && unread) {
        require(gradient != null)
        // Initial size used for the gradient until the chip has been laid out
        var size by remember {
            mutableStateOf(
                with(density) {
                    // Converts 33 by 16 dp to whole pixels: at a density of 2 this gives 66 by 32,
                    // and fractional results are truncated toward zero.
                    IntSize(33.dp.toPx().toInt(), 16.dp.toPx().toInt())
                }
            )
        }
        // The callback is remembered so the same lambda is reused across recompositions. Each
        // layout pass writes the measured size into state, which rebuilds the brush so the
        // gradient offsets match the chip's real bounds.
        val onPositioned = remember {
            { coordinates: LayoutCoordinates -> size = coordinates.size }
        }
        then(onGloballyPositioned(onPositioned))
            .then(
                background(
                    brush = Brush.linearGradient(
                        colors = listOf(Color(gradient.startColor), Color(gradient.endColor)),
                        start = gradientPositionOffset(gradient.startPosition, size),
                        end = gradientPositionOffset(gradient.endPosition, size)
                    ),
                    shape = CircleShape
                )
            )
    } else {
        // Reached for read chips, or for unread chips that have no gradient configured.
        val backgroundColor = if (unread) {
            Color(chip.unreadBackgroundColor)
        } else {
            Color(chip.readBackgroundColor)
        }
        then(background(backgroundColor, CircleShape))
    }
}

private fun Modifier.withBorder(
    theme: UiTheme.Theme,
    unread: Boolean
): Modifier {
    val chipTheme = theme.tiles.rectangularTile.liveChip
    val borderColor = if (unread) {
        chipTheme.unreadBorderColor
    } else {
        chipTheme.readBorderColor
    }
    // The border block is guarded by borderColor != null through conditional, and requireNotNull
    // inside it relies on that guard having held.
    return conditional(borderColor != null) {
        border(
            width = 1.dp,
            color = Color(requireNotNull(borderColor)),
            shape = CircleShape
        )
    }
}
