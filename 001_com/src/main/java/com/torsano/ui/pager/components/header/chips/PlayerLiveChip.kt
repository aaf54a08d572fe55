/*
 * Draws the player's live indicator chip. When the theme's liveChip has an image, only that image
 * is shown. In preview tooling it is a bundled drawable; otherwise Coil loads it asynchronously.
 * Without an image, the chip is a centred circle-shaped Box holding the label text. Chained
 * conditional modifiers give that Box either a gradient or a solid background and an optional
 * border. A null or blank label falls back to the localized live string.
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
import com.torsano.ui.common.conditional
import com.torsano.ui.common.drawableOrResId
import com.torsano.ui.common.gradientPositionOffset
import com.torsano.ui.compose.getFontFamily

@Composable
fun PlayerLiveChip(theme: UiTheme.Theme, modifier: Modifier = Modifier, label: String?) {
    val liveText = stringResource(R.string.storyteller_indicator_live)
    // For example, a label of "  " is blank and becomes liveText, while "LIVE NOW" is kept
    // unchanged.
    val text = label?.takeUnless { it.isBlank() } ?: liveText
    val liveChip = theme.player.liveChip

    if (liveChip.image != null) {
        when {
            // LocalInspectionMode is true in Compose previews, where the fixed drawable avoids an
            // async image load; ContentScale.None keeps the image at its intrinsic size in both
            // branches.
            LocalInspectionMode.current -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_live_indicator),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = ContentScale.None
                )
            }
            else -> {
                AsyncImage(
                    model = drawableOrResId(liveChip.image),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = ContentScale.None
                )
            }
        }
    } else {
        val modifierWithBackground = modifier
            .wrapContentSize(Alignment.Center)
            .conditional(liveChip.backgroundGradient != null) {
                val backgroundGradient = liveChip.backgroundGradient
                // require re-checks the property inside the lambda so the local val is smart-cast
                // to non-null for the gradient colours.
                require(backgroundGradient != null)
                // composed gives each modified element its own composition, so the remembered size
                // state belongs to this chip instance.
                composed {
                    val density = LocalDensity.current
                    val sizeState = remember {
                        // The state starts at 33×16dp in pixels, e.g. 66×32 at density 2. This
                        // gives the gradient usable offsets before the first layout pass.
                        with(density) { mutableStateOf(IntSize(33.dp.toPx().toInt(), 16.dp.toPx().toInt())) }
                    }

                    // The callback replaces the initial guess with the measured size. Because
                    // sizeState.value is read while composing, that update recomposes the modifier
                    // and recomputes the gradient's start and end offsets.
                    then(onGloballyPositioned { coordinates -> sizeState.value = coordinates.size })
                        .then(
                            background(
                                brush = Brush.linearGradient(
                                    colors = listOf(
                                        Color(backgroundGradient.startColor),
                                        Color(backgroundGradient.endColor)
                                    ),
                                    start = backgroundGradient.startPosition.gradientPositionOffset(sizeState.value),
                                    end = backgroundGradient.endPosition.gradientPositionOffset(sizeState.value)
                                ),
                                shape = CircleShape
                            )
                        )
                }
            }
            .conditional(liveChip.backgroundGradient == null) {
                // This branch runs only when there is no gradient, so exactly one background is
                // applied. requireNotNull throws if the theme gives neither a gradient nor a
                // backgroundColor.
                background(color = Color(requireNotNull(liveChip.backgroundColor)), shape = CircleShape)
            }
            .conditional(liveChip.borderColor != null) {
                val borderColor = liveChip.borderColor
                require(borderColor != null)
                // The 1dp border uses the same CircleShape so it follows the background's outline.
                border(
                    width = 1.dp,
                    color = Color(borderColor),
                    shape = CircleShape
                )
            }

        Box(modifier = modifierWithBackground, contentAlignment = Alignment.Center) {
            val fontFamily = getFontFamily(
                theme.font,
                ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD
            )

            // Text colour comes from liveChip, but the font size is read from theme.tiles.chip, so
            // changing tile chip text size also resizes this label.
            val textStyle = TextStyle(
                color = Color(liveChip.textColor),
                fontSize = theme.tiles.chip.textSize.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fontFamily
            )

            // Since the Box wraps its content, this padding around the text sets the chip's size:
            // 5.5dp on each side, with a slightly larger bottom inset than top.
            Text(
                text = text,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(start = 5.5.dp, top = 0.5.dp, end = 5.5.dp, bottom = 1.dp),
                style = textStyle
            )
        }
    }
}
