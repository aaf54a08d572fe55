/*
 * Renders the small chips shown on clips: a fixed ad label styled from app resources, and a live
 * label styled from the active theme's live chip settings. The live chip shows the theme image if
 * there is one, loaded from a drawable resource or asynchronously from a URL. Otherwise it builds
 * a rounded text chip whose background, gradient and border come from the modifier classes in this
 * package. A remembered size state links SizeCaptor, which records the chip's measured size, to
 * GradientBackgroundModifier, which reads it to place the gradient's endpoints.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional

/**
 * Ad chip whose colors and label come only from app resources, so the theme does not affect it.
 */
@Composable
fun AdIndicator() {
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .defaultMinSize(minWidth = 32.dp)
            .wrapContentHeight()
            .background(
                color = colorResource(R.color.storyteller_clip_ad_indicator),
                shape = RoundedCornerShape(8.dp),
            )
            .padding(
                start = 5.5.dp,
                top = 0.5.dp,
                end = 5.5.dp,
                bottom = 1.dp,
            ),
        contentAlignment = Alignment.Center,
    ) {
        val adString = stringResource(id = R.string.storyteller_ad)
        Text(
            text = adString,
            modifier = Modifier
                .wrapContentHeight(),
            style = TextStyle(
                color = colorResource(R.color.storyteller_ad_chip_text_color_light),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
            ),
        )
    }
}

/**
 * Live chip driven by activeTheme.player.liveChip, with subtitleText replacing the default label
 * when it has visible content.
 */
@Composable
fun LiveIndicator(
    activeTheme: UiTheme.Theme,
    subtitleText: String?,
) {
    val image = activeTheme.player.liveChip.image
    val backgroundGradient = activeTheme.player.liveChip.backgroundGradient
    val backgroundColor = activeTheme.player.liveChip.backgroundColor
    val borderColor = activeTheme.player.liveChip.borderColor
    val textColor = activeTheme.player.liveChip.textColor
    val liveString = stringResource(R.string.storyteller_indicator_live)
    // a blank subtitle falls back to the default live label
    val text = subtitleText?.takeIf { it.isNotBlank() } ?: liveString

    // A theme image takes precedence, and in that case the text, colors and border are not drawn;
    // the live label is only used as the image's content description.
    if (image != null) {
        // Only local drawable resources and URL-backed drawable files are handled; any other image
        // type falls to the empty branch and the chip draws nothing.
        when (image) {
            is ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableResource -> {
                Image(
                    painter = painterResource(id = image.drawable),
                    contentDescription = liveString,
                    modifier = Modifier
                        .height(16.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            is ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableFile -> {
                AsyncImage(
                    model = image.url,
                    contentDescription = liveString,
                    modifier = Modifier
                        .height(16.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            else -> {}
        }
    } else {
        // Kept across recompositions and shared with GradientBackgroundModifier, which creates the
        // SizeCaptor that fills it; it starts at IntSize.Zero until the first layout reports a
        // size.
        val size = remember { mutableStateOf(IntSize.Zero) }
        val modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
        // The gradient and the solid background color exclude each other, because their conditions
        // are opposite, while the border is added independently. Each remember key means a
        // modifier object is rebuilt only when its theme value changes.
        Box(
            modifier = modifier
                .conditional(
                    backgroundGradient != null,
                    remember(backgroundGradient, size) { GradientBackgroundModifier(backgroundGradient, size) },
                )
                .conditional(
                    backgroundGradient == null,
                    remember(backgroundColor) { ClipCaptionEffect(backgroundColor) },
                )
                .conditional(
                    borderColor != null,
                    remember(borderColor) { BorderModifier(borderColor) },
                )
                .padding(
                    start = 5.5.dp,
                    top = 0.5.dp,
                    end = 5.5.dp,
                    bottom = 1.dp,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The text reuses the wrap-content modifier, so it sizes to its content inside the
            // padded chip.
            Text(
                text = text,
                modifier = modifier,
                style = TextStyle(
                    color = Color(textColor),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp,
                ),
            )
        }
    }
}
