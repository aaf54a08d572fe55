/*
 * Draws the top header of a followable category profile, with every moving part driven by the
 * expansionFraction the caller passes in. CollapsingHeader sizes a box from the initial header
 * height minus the status bar. It then stacks, from back to front, an optional background image, a
 * dark top gradient, a back-button and title row, and the content drawn by expandedHeaderContent.
 * The row's top offset and the title's alpha follow the fraction. ProfileHeaderBackground loads
 * the image through Coil, shows a bundled drawable in Compose previews, and darkens the image with
 * a gradient.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.ui.common.applyTextCase

// This file holds part of the followable category profile screen: the collapsing header
// and the profile header background. Members used here and declared elsewhere:
// val ProfileHeaderHeight: Dp
// val AvatarSize: Dp
// val ItemSpacing2: Dp
// fun expandedHeaderContent(state: ClipFollowableProfileScreenState, theme: ProfileScreenTheme, baseHeaderHeight: Dp, contentBottomPadding: Dp, expansionFraction: Float, fontFamily: FontFamily, onFollowClick: () -> Unit, onMoreClick: () -> Unit)
// fun applyCollapseAlpha(expansionFraction: Float, graphicsLayerScope: GraphicsLayerScope)
val BaseHeaderHeight = 56.dp

/**
 * Stateless: each recomposition with a new expansionFraction recomputes the colour, scrim, title
 * offset and alpha; statusBarHeight is in pixels, unlike the Dp parameters.
 */
@Composable
fun CollapsingHeader(
    state: ClipFollowableProfileScreenState,
    theme: ProfileScreenTheme,
    initialHeaderHeight: Dp,
    contentBottomPadding: Dp,
    expansionFraction: Float,
    statusBarHeight: Float,
    fontFamily: FontFamily,
    onBackClick: () -> Unit,
    onFollowClick: () -> Unit,
    onMoreClick: () -> Unit
) {
    val density = LocalDensity.current
    
    // Header height without the status bar
    val expandedHeightPx = with(density) { initialHeaderHeight.toPx() } - statusBarHeight
    
    // Trimming and takeIf make a blank or whitespace-only URL count as absent, so no image request
    // is ever made for it.
    val profileBgUrl = state.profileBackgroundImageUrl?.trim()?.takeIf { it.isNotEmpty() }
    // The background is transparent only when expansionFraction is at least 1 and there is no
    // image; for example, fraction 0.9 with no image still gives black.
    val containerColor = when {
        expansionFraction < 1f -> Color.Black
        profileBgUrl != null -> Color.Black
        else -> Color.Transparent
    }

    // Box children draw in declaration order, so expandedHeaderContent, declared last, paints over
    // the title row, scrim and image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(with(density) { expandedHeightPx.toDp() })
            .background(containerColor),
        contentAlignment = Alignment.TopStart
    ) {
        if (profileBgUrl != null) {
            ProfileHeaderBackground(
                imageUrl = profileBgUrl,
                modifier = Modifier.matchParentSize()
            )
        }
        // The scrim appears only above half expansion and spans 8.dp plus BaseHeaderHeight, i.e.
        // 64.dp, from the top edge.
        if (expansionFraction > 0.5f) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp + BaseHeaderHeight)
                    .align(Alignment.TopStart)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.8f),
                                Color.Transparent
                            )
                        )
                    )
            )
        }
        // Clamped at zero so a padding larger than the header never produces a negative top
        // padding, which Modifier.padding rejects.
        val expandedTitleTop =
            (ProfileHeaderHeight - AvatarSize - contentBottomPadding)
                .coerceAtLeast(0.dp)
        // The offset shrinks linearly with the clamped fraction: with an expandedTitleTop of
        // 100.dp, fraction 0.25 gives 75.dp, and fraction 1 or above gives 0.dp.
        val titleTopPadding = expandedTitleTop * (1f - expansionFraction.coerceIn(0f, 1f))

        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(start = 0.dp, top = titleTopPadding, end = 0.dp, bottom = 0.dp)
                .height(AvatarSize),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Sizing the button to AvatarSize matches the row's fixed height, so the icon and the
            // title stay vertically centred together.
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.size(AvatarSize)
            ) {
                FollowableBackIconContent(state)
            }

            // weight(1f) gives the title all width left after the button, and a single line with
            // ellipsis keeps long titles from wrapping; its alpha is set per frame in the graphics
            // layer, avoiding relayout.
            Text(
                text = applyTextCase(theme.displayTitle.textCase, state.category.displayTitle.orEmpty()),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = ItemSpacing2)
                    .graphicsLayer { applyCollapseAlpha(expansionFraction, this) },
                color = Color(theme.displayTitle.color),
                fontSize = theme.displayTitle.fontSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = theme.displayTitle.lineHeight.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Receives initialHeaderHeight as its baseHeaderHeight, not the 56.dp BaseHeaderHeight
        // constant.
        expandedHeaderContent(
            state = state,
            theme = theme,
            baseHeaderHeight = initialHeaderHeight,
            contentBottomPadding = contentBottomPadding,
            expansionFraction = expansionFraction,
            fontFamily = fontFamily,
            onFollowClick = onFollowClick,
            onMoreClick = onMoreClick
        )
    }
}

/**
 * Fills whatever bounds the modifier gives it; the black base shows while the image loads or if it
 * fails.
 */
@Composable
fun ProfileHeaderBackground(
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on imageUrl so the request, with its crossfade, is rebuilt only when the URL changes,
    // not on every recomposition.
    val request = remember(imageUrl) {
        ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .build()
    }
    Box(
        modifier = modifier.background(Color.Black)
    ) {
        // Previews take this branch and use a local drawable, so the layout renders without
        // network access.
        if (LocalInspectionMode.current) {
            Image(
                painter = painterResource(R.drawable.storyteller_im_compose_preview),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
        }
        // Runs from transparent at the top to 70% black at the bottom, drawn over the image in
        // either branch.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.7f),
                        )
                    )
                )
        )
    }
}
