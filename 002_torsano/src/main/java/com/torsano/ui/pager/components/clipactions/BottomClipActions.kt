/*
 * Draws the small rounded chips laid over a clip: a fixed "ad" chip and a themed "live" chip.
 * LiveIndicator reads its image, gradient, colors and border from the theme's live chip settings.
 * If an image is set, it shows that image at 16dp high. Otherwise it draws a text label in a box
 * whose modifier chain is built from the private helpers below. For a gradient, the box writes its
 * own laid-out size into remembered state, and the gradient's start and end offsets are worked out
 * from that size.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional
import com.torsano.ui.common.gradientPositionOffset

@Composable
internal fun AdIndicator() {
    // Padding comes after background in the chain, so it sits inside the rounded fill. The 32dp
    // minimum keeps the pill at least that wide even when the label is shorter.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .defaultMinSize(minWidth = 32.dp)
            .wrapContentHeight()
            .background(
                color = colorResource(R.color.storyteller_clip_ad_indicator),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(start = 5.5.dp, top = 0.5.dp, end = 5.5.dp, bottom = 1.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.storyteller_ad),
            modifier = Modifier
                .wrapContentHeight(),
            style = TextStyle(
                color = colorResource(R.color.storyteller_ad_chip_text_color_light),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp
            )
        )
    }
}

@Composable
internal fun LiveIndicator(activeTheme: UiTheme.Theme, customLabel: String? = null) {
    val image = activeTheme.player.liveChip.image
    val backgroundGradient = activeTheme.player.liveChip.backgroundGradient
    val backgroundColor = activeTheme.player.liveChip.backgroundColor
    val borderColor = activeTheme.player.liveChip.borderColor
    val textColor = activeTheme.player.liveChip.textColor
    val defaultLabel = stringResource(R.string.storyteller_indicator_live)
    // A null or blank custom label falls back to the default string, so "  " shows the default
    // text.
    val label = customLabel?.takeIf { it.isNotBlank() }
        ?: defaultLabel

    // When an image is set, the colors, gradient and label are all ignored. The image's content
    // description always uses the default string, even when a custom label is given.
    when (image) {
        is StorytellerDrawable.DrawableResource -> {
            Image(
                painter = painterResource(image.drawable),
                contentDescription = stringResource(R.string.storyteller_indicator_live),
                modifier = Modifier.height(16.dp),
                contentScale = ContentScale.Fit
            )
        }

        is StorytellerDrawable.DrawableFile -> {
            AsyncImage(
                modifier = Modifier.height(16.dp),
                contentDescription = stringResource(R.string.storyteller_indicator_live),
                model = image.url,
                contentScale = ContentScale.Fit,
            )
        }

        null -> {
            // The size starts at IntSize.Zero, so the first frame builds the gradient from a zero
            // size. When onGloballyPositioned writes the measured size, the state that was read
            // during composition changes, and the chip recomposes with real offsets.
            val textSize = remember { mutableStateOf(IntSize.Zero) }
            val modifiers = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .conditional(backgroundGradient != null) {
                    gradientBackground(backgroundGradient, textSize, this)
                }
                .conditional(backgroundGradient == null) {
                    solidBackground(backgroundColor, this)
                }
                .conditional(borderColor != null) {
                    borderModifier(borderColor, this)
                }
                .padding(start = 5.5.dp, top = 0.5.dp, end = 5.5.dp, bottom = 1.dp)
            Box(
                modifier = modifiers,
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    style = TextStyle(
                        color = Color(color = textColor),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.SansSerif,
                        textAlign = TextAlign.Center,
                        lineHeight = 14.sp
                    )
                )
            }
        }
    }
}

/**
 * Copies the reported layout size into the shared state. A write only triggers recomposition when
 * the new size differs from the stored one.
 */
private fun updateIndicatorSize(
    indicatorSize: MutableState<IntSize>,
    layoutCoordinates: LayoutCoordinates
) {
    indicatorSize.value = layoutCoordinates.size
}

// The measured size is needed to place the gradient's start and end points.
private fun gradientBackground(
    gradient: UiTheme.Theme.Gradient?,
    textSize: MutableState<IntSize>,
    modifier: Modifier
): Modifier {
    // Callers reach this only when the gradient is non-null. The require throws
    // IllegalArgumentException otherwise and lets gradient be used as non-null below.
    require(gradient != null)
    // The position callback is attached before the background, so the size it reports covers the
    // padded box the gradient is drawn on.
    return modifier
        .onGloballyPositioned { updateIndicatorSize(textSize, it) }
        .background(
            brush = Brush.linearGradient(
                colors = listOf(Color(gradient.startColor), Color(gradient.endColor)),
                start = gradientPositionOffset(gradient.startPosition, textSize.value),
                end = gradientPositionOffset(gradient.endPosition, textSize.value),
            ),
            shape = RoundedCornerShape(8.dp)
        )
}

/**
 * Takes the theme's color as a packed ARGB Int and fills the same 8dp rounded shape used by the
 * other chips.
 */
private fun solidBackground(color: Int, modifier: Modifier): Modifier =
    modifier
        .background(
            color = Color(color),
            shape = RoundedCornerShape(8.dp)
        )

private fun borderModifier(color: Int?, modifier: Modifier): Modifier {
    // Same precondition as the gradient helper: LiveIndicator calls this only when borderColor is
    // non-null. The require also lets color be used as non-null below.
    require(color != null)
    return modifier.border(
        width = 1.dp,
        color = Color(color),
        shape = RoundedCornerShape(8.dp)
    )
}
