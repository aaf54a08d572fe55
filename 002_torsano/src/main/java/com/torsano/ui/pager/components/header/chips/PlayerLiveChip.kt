/*
 * Renders the live indicator chip in the story player header, styled from the theme's player
 * live-chip settings. When the theme supplies an image URL, the chip is only that image, loaded
 * with Coil at runtime or taken from a bundled drawable in previews. Otherwise it is a
 * circle-shaped box holding a text label. The private modifier extensions build the box's
 * background and border, and each is applied only when its theme value is present, so the gradient
 * and solid-colour backgrounds never stack.
 */
package com.torsano.ui.pager.components.header.chips

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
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
import com.torsano.ui.common.drawableOrResId
import com.torsano.ui.common.conditional
import com.torsano.ui.common.gradientPositionOffset
import com.torsano.ui.compose.getFontFamily

/**
 * The label text and all text styling are ignored when an image URL is set, since that branch
 * draws only the image.
 */
@Composable
internal fun PlayerLiveChip(
    theme: UiTheme.Theme,
    modifier: Modifier = Modifier,
    text: String? = null,
) {
    val defaultText = stringResource(R.string.storyteller_indicator_live)
    // A blank custom text falls back to the default label
    val chipText = text?.takeIf { it.isNotBlank() } ?: defaultText

    val liveChip = theme.player.liveChip
    val imageUrl = liveChip.image
    if (imageUrl != null) {
        // Inspection mode renders the bundled live-indicator drawable instead of fetching the URL,
        // so previews draw without network access.
        if (LocalInspectionMode.current) {
            Image(
                painter = painterResource(R.drawable.ic_live_indicator),
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.None
            )
        } else {
            AsyncImage(
                model = drawableOrResId(imageUrl),
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.None
            )
        }
    } else {
        // The two background conditions are complementary, so exactly one of gradient or solid
        // fill is applied. The border follows the background in the chain and shares its
        // CircleShape outline.
        Box(
            modifier = modifier
                .wrapContentSize(Alignment.Center)
                .conditional(liveChip.backgroundGradient != null) { liveChip.applyGradientBackground(this) }
                .conditional(liveChip.backgroundGradient == null) { liveChip.applyBackgroundColor(this) }
                .conditional(liveChip.borderColor != null) { liveChip.applyBorder(this) },
            contentAlignment = Alignment.Center,
        ) {
            val typeface = theme.font.getFontFamily(
                ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD
            )

            // Font size comes from the tile chip theme rather than the live-chip theme, while the
            // colour comes from the live chip. The bottom padding is half a dp larger than the
            // top.
            Text(
                text = chipText,
                modifier = Modifier.padding(start = 5.5.dp, top = 0.5.dp, end = 5.5.dp, bottom = 1.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Color(liveChip.textColor),
                    fontSize = theme.tiles.chip.textSize.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = typeface
                )
            )
        }
    }
}

/**
 * Call this only when backgroundGradient is non-null, or require throws. The composed block gives
 * each chip its own remembered size state.
 */
private fun UiTheme.Theme.PlayerTheme.LiveChipPlayerTheme.applyGradientBackground(
    modifier: Modifier,
): Modifier {
    val gradient = backgroundGradient
    require(gradient != null)
    val shape = CircleShape
    return modifier.composed {
        val density = LocalDensity.current
        // Initial size estimate used until the chip has been laid out
        val sizeState = remember {
            mutableStateOf(
                IntSize(
                    width = with(density) { 33.dp.toPx().toInt() },
                    height = with(density) { 16.dp.toPx().toInt() }
                )
            )
        }

        // Once the chip is laid out, the measured size replaces the estimate. Because the size is
        // held in snapshot state, the brush's start and end offsets are recomputed for the real
        // bounds. On the first frame they use the 33 by 16 dp estimate.
        Modifier
            .onGloballyPositioned { coordinates ->
                sizeState.value = coordinates.size
            }
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(gradient.startColor),
                        Color(gradient.endColor),
                    ),
                    start = gradientPositionOffset(gradient.startPosition, sizeState.value),
                    end = gradientPositionOffset(gradient.endPosition, sizeState.value),
                ),
                shape = shape,
            )
    }
}

private fun UiTheme.Theme.PlayerTheme.LiveChipPlayerTheme.applyBackgroundColor(
    modifier: Modifier,
): Modifier {
    return modifier.background(Color(backgroundColor), CircleShape)
}

private fun UiTheme.Theme.PlayerTheme.LiveChipPlayerTheme.applyBorder(
    modifier: Modifier,
): Modifier {
    val border = borderColor
    // The borderColor check at the call site guards this, and a null here throws
    // IllegalArgumentException.
    require(border != null)
    return modifier.border(1.dp, Color(border), CircleShape)
}
