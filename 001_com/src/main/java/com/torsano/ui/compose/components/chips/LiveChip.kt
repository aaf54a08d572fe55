/*
 * Draws the live indicator for a tile using the theme's rectangular tile live chip settings. If
 * the theme gives an image for the current read or unread state and images are not hidden, that
 * image is shown. Otherwise it draws a pill with a gradient or solid background, an optional
 * border and a centred label. The gradient pill records its own laid-out size so the gradient's
 * start and end points track its real dimensions.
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
import com.torsano.ui.common.GradientOffsets
import com.torsano.ui.common.conditional
import com.torsano.ui.common.drawableOrResId
import com.torsano.ui.compose.getFontFamily

/**
 * The unread flag selects which half of the paired read and unread theme properties is used, for
 * the image, background, border and text colour alike.
 */
@Composable
internal fun LiveChip(
    modifier: Modifier = Modifier,
    theme: UiTheme.Theme,
    unread: Boolean,
    hideImage: Boolean,
    text: String? = null,
) {
    val liveLabel = stringResource(R.string.storyteller_indicator_live)
    // Blank or null text falls back to the localized live label: null, "" and "  " all show that
    // label, while "Watch" shows as given.
    val label: String = text?.ifBlank { null } ?: liveLabel

    val liveChip = theme.tiles.rectangularTile.liveChip

    when {
        // Each image branch needs an image for the current state: if unread is true and only
        // readImage is set, the pill is drawn instead of an image.
        unread && liveChip.unreadImage != null && !hideImage -> {
            // ContentScale.None draws the image at its intrinsic size, without scaling it to the
            // modifier's bounds.
            AsyncImage(
                model = liveChip.unreadImage.drawableOrResId,
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.None,
            )
        }
        !unread && liveChip.readImage != null && !hideImage -> {
            AsyncImage(
                model = liveChip.readImage.drawableOrResId,
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.None,
            )
        }
        else -> {
            // wrapContentSize sizes the pill to its text and centres it when the incoming
            // constraints are larger.
            Box(
                modifier = modifier
                    .wrapContentSize(align = Alignment.Center)
                    .composed {
                        val density = LocalDensity.current
                        when {
                            // A gradient is used only in the unread state; the read state always
                            // gets a solid colour.
                            liveChip.unreadBackgroundGradient != null && unread -> {
                                // Initial size used for the gradient until the chip has been laid out
                                val pillSize = remember {
                                    // These defaults are in pixels for the first frame, before
                                    // layout: at density 2.0 they are 66 by 32 px.
                                    mutableStateOf(
                                        IntSize(
                                            width = with(density) { 33.dp.toPx().toInt() },
                                            height = with(density) { 16.dp.toPx().toInt() },
                                        )
                                    )
                                }
                                // After layout, the pill's measured size is written into pillSize.
                                // That state change recomposes the chip, so the gradient offsets
                                // are recalculated from the real size instead of the defaults.
                                then(
                                    Modifier.onGloballyPositioned { pillSize.value = it.size }
                                ).background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            Color(liveChip.unreadBackgroundGradient.startColor),
                                            Color(liveChip.unreadBackgroundGradient.endColor),
                                        ),
                                        start = GradientOffsets.gradientPositionOffset(
                                            liveChip.unreadBackgroundGradient.startPosition,
                                            pillSize.value,
                                        ),
                                        end = GradientOffsets.gradientPositionOffset(
                                            liveChip.unreadBackgroundGradient.endPosition,
                                            pillSize.value,
                                        ),
                                    ),
                                    shape = CircleShape,
                                )
                            }
                            // This is the solid unread colour, used when no unread gradient is
                            // configured.
                            unread -> background(Color(liveChip.unreadBackgroundColor), CircleShape)
                            else -> background(Color(liveChip.readBackgroundColor), CircleShape)
                        }
                    }
                    .conditional(
                        if (unread) liveChip.unreadBorderColor != null else liveChip.readBorderColor != null
                    ) {
                        // This block runs only when the border colour for the current state is
                        // non-null, so requireNotNull is reached only with a present value.
                        if (unread) {
                            border(1.dp, Color(requireNotNull(liveChip.unreadBorderColor)), CircleShape)
                        } else {
                            border(1.dp, Color(requireNotNull(liveChip.readBorderColor)), CircleShape)
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The text colour follows the same read or unread choice as the background.
                val textColor = if (unread) liveChip.unreadTextColor else liveChip.readTextColor
                // The padding around the label sets the pill's size. The font size comes from the
                // shared chip theme, not from the live chip settings.
                Text(
                    text = label,
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(textColor),
                        fontSize = theme.tiles.chip.textSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = theme.font.getFontFamily(
                            ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.SEMI_BOLD
                        ),
                    ),
                )
            }
        }
    }
}
