/*
 * Picks one of two looks for a tile's unread marker, based on whether the theme's unread indicator
 * has an image. Otherwise every colour, the text size and an optional border come from that same
 * indicator, and the label is a localized string in the theme's semibold font.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional
import com.torsano.ui.common.drawableOrResId
import com.torsano.ui.compose.getFontFamily

/**
 * The unread chip of a rectangular tile, styled from the theme's unread indicator: its image when
 * one is set, otherwise a text pill, like [LiveChip].
 */
@Composable
internal fun UnreadChip(
    modifier: Modifier = Modifier,
    theme: UiTheme.Theme,
) {
    val indicator = theme.tiles.rectangularTile.unreadIndicator
    val image = indicator.image
    // An image takes precedence, so none of the indicator's colour or text size fields are read in
    // that case.
    if (image != null) {
        // ContentScale.None draws the image at its own size instead of scaling it to the caller's
        // bounds.
        AsyncImage(
            model = drawableOrResId(image),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.None
        )
    } else {
        // wrapContentSize comes before background, so the circle is drawn around the label's
        // wrapped size rather than the full space the caller's modifier gives.
        Box(
            modifier = modifier
                .wrapContentSize(align = Alignment.Center)
                .background(Color(indicator.backgroundColor), CircleShape)
                .conditional(indicator.borderColor != null) {
                    // The zero fallback only gives Color a non-null Int, because this border is
                    // applied only when borderColor is non-null.
                    border(1.dp, Color(indicator.borderColor ?: 0), CircleShape)
                },
            contentAlignment = Alignment.Center
        ) {
            // A CircleShape on a box wider than it is tall gives a capsule, and the padding sets
            // the gap between the label and that outline.
            Text(
                text = stringResource(R.string.storyteller_indicator_new),
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Color(indicator.textColor),
                    fontSize = indicator.textSize.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = theme.font
                        .getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.SEMI_BOLD)
                )
            )
        }
    }
}
