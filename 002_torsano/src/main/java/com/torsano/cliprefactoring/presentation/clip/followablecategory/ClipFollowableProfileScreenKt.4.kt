/*
 * Draws the expanded header of a followable profile screen: a round cover image, a title, an
 * optional description, an optional follow or unfollow button and a thin gradient line at the
 * bottom. The caller drives the collapse animation by passing collapseFraction.
 * ExpandedHeaderContent turns that value into an opacity that fades the header out and a downward
 * slide of the inner content. Follow state is owned by the caller: the private FollowButton only
 * reads isFollowed and reports clicks through the two callbacks. Whether the button appears at all
 * is decided by the limits holder carried in the screen state.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.ui.common.applyTextCase

// Layout of the expanded profile header: cover image, title, description, follow button
// and the fading gradient line at its bottom.
private const val FOLLOW_BORDER_WIDTH_DP = 1
/**
 * Alpha of the white midpoint of the bottom divider gradient, which fades to transparent at both
 * ends.
 */
private const val HEADER_GRADIENT_OPACITY = 0.2f
/**
 * Because alpha is 1 - fraction × 1.2, the header is fully transparent at a collapseFraction of
 * about 0.83 (1 / 1.2), before the collapse ends.
 */
private const val HEADER_ALPHA_MULTIPLIER = 1.2f
/**
 * A longer description is cut to two lines and ends in an ellipsis.
 */
private const val DESCRIPTION_MAX_LINES = 2

/**
 * A long title is cut to one line and ends in an ellipsis.
 */
private const val TITLE_MAX_LINES = 1

// Size of the round profile image in the expanded header
val LargeIconSize: Dp = 132.dp

// Height reserved at the top of the expanded header for the collapsed header
val CollapsedHeaderHeight: Dp = 56.dp

// Vertical gap around the title and before the follow button
val HeaderSectionSpacing: Dp = ClipSpacing.Spacing8

// Vertical gap between the title and the description
val DescriptionTopSpacing: Dp = ClipSpacing.Spacing12

/**
 * Outer padding of the whole header column; the inner content also gets
 * ExpandedHeaderContentPadding, so the two insets add up.
 */
val ExpandedHeaderHorizontalPadding: Dp = ClipSpacing.Spacing8

val ExpandedHeaderContentPadding: Dp = ClipSpacing.Spacing12

/**
 * Colour of the ring around the profile image, drawn with the same 1 dp width as the follow button
 * border.
 */
val ProfileImageBorderColor: Color = Color.White

/**
 * A single button that toggles: both its label and the callback it fires are chosen from
 * isFollowed. The border uses the text colour, and the background colour is set both on the
 * circle-clipped modifier and as the container colour.
 */
@Composable
private fun FollowButton(
    theme: ProfileScreenTheme,
    isFollowed: Boolean,
    fontFamily: FontFamily,
    onFollowClick: () -> Unit,
    onUnfollowClick: () -> Unit,
) {
    // The click only reports intent and never changes isFollowed here, so the label flips only
    // after the caller recomposes with the new state.
    Button(
        onClick = {
            if (isFollowed) {
                onUnfollowClick()
            } else {
                onFollowClick()
            }
        },
        modifier = Modifier
            .clip(shape = CircleShape)
            .background(color = Color(theme.followButtonBackgroundColor)),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(theme.followButtonBackgroundColor),
            disabledContainerColor = Color(theme.followButtonDisabledColor),
        ),
        border = BorderStroke(FOLLOW_BORDER_WIDTH_DP.dp, Color(theme.followButtonTextColor)),
        contentPadding = PaddingValues(
            vertical = ClipSpacing.Spacing10,
            horizontal = ClipSpacing.Spacing20,
        ),
    ) {
        // The label passes through the theme's text case and uses a fixed 14 sp, W400 style in the
        // button text colour.
        Text(
            text = applyTextCase(
                theme.followButtonTextCase,
                if (isFollowed) {
                    stringResource(R.string.st_follow_profile_screen_unfollow)
                } else {
                    stringResource(R.string.st_follow_profile_screen_follow)
                }
            ),
            style = TextStyle(
                color = Color(theme.followButtonTextColor),
                fontFamily = fontFamily,
                fontWeight = FontWeight.W400,
                fontSize = 14.sp
            )
        )
    }
}

/**
 * Fills a fixed headerHeight and fades and slides its content as collapseFraction grows. For
 * example, a fraction of 0.5 gives alpha 1 - 0.6 = 0.4 and a slide of 75 dp. The alpha is clamped
 * to 0..1, but lerp is not, so a fraction above 1 slides the content beyond 150 dp.
 */
@Composable
fun ExpandedHeaderContent(
    state: ClipFollowableProfileScreenState,
    theme: ProfileScreenTheme,
    headerHeight: Dp,
    collapsedOffset: Dp,
    collapseFraction: Float,
    fontFamily: FontFamily,
    onFollowClick: () -> Unit,
    onUnfollowClick: () -> Unit,
) {
    // The header fades out faster than it collapses
    val alpha = (1f - collapseFraction * HEADER_ALPHA_MULTIPLIER)
        .coerceIn(0f, 1f)

    // The padding comes after graphicsLayer, so the fade applies to the whole padded column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(headerHeight)
            .graphicsLayer {
                // Qualified with this because the local alpha hides the layer's alpha property.
                this.alpha = alpha
            }
            .padding(horizontal = ExpandedHeaderHorizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Add spacer to account for collapsed height
        Spacer(
            modifier = Modifier
                .height((CollapsedHeaderHeight - collapsedOffset).coerceAtLeast(0.dp))
        )

        // Offset of the header content, growing up to 150 as the header collapses
        val headerOffset = lerp(0f, 150f, collapseFraction)

        // This layer applies alpha again inside the outer faded layer, so the two multiply: at
        // fraction 0.5 the content shows at 0.4 × 0.4 = 0.16.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ExpandedHeaderContentPadding)
                .graphicsLayer {
                    // The layer scope is a Density, so the dp slide is converted with the screen's
                    // density. Translation happens at draw time only, so the spacers and divider
                    // keep their positions.
                    translationY = headerOffset.dp.toPx()
                    this.alpha = alpha
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Profile image
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(state.category.thumbnailUrl)
                .crossfade(true)
                .build()

            // The image is cropped into a LargeIconSize circle and fades in once loaded. The dark
            // grey circle shows wherever no image is drawn, and displayTitle doubles as the
            // accessibility description.
            AsyncImage(
                model = imageRequest,
                contentDescription = state.category.displayTitle,
                modifier = Modifier
                    .size(LargeIconSize)
                    .clip(CircleShape)
                    .border(
                        width = FOLLOW_BORDER_WIDTH_DP.dp,
                        color = ProfileImageBorderColor,
                        shape = CircleShape
                    )
                    .background(
                        color = Color.DarkGray,
                        shape = CircleShape
                    ),
                contentScale = ContentScale.Crop
            )

            // Fixed gap between the image and the title.
            Spacer(modifier = Modifier.height(HeaderSectionSpacing))

            // Title
            Text(
                text = applyTextCase(
                    theme.title.textCase,
                    state.category.displayTitle.orEmpty()
                ),
                modifier = Modifier.fillMaxWidth(),
                color = Color(theme.title.textColor),
                fontSize = theme.title.fontSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center,
                lineHeight = theme.title.lineHeight.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = TITLE_MAX_LINES
            )

            // Description
            if (!state.category.description.isNullOrBlank()) {
                // The gap sits inside the check, so a null or blank description leaves no extra
                // space above the button.
                Spacer(modifier = Modifier.height(DescriptionTopSpacing))
                Text(
                    text = applyTextCase(theme.description.textCase, state.category.description),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(theme.description.textColor),
                    fontSize = theme.description.fontSize.sp,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = theme.description.lineHeight.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = DESCRIPTION_MAX_LINES
                )
            }

            // This gap is always added, even when the follow button below is hidden.
            Spacer(modifier = Modifier.height(HeaderSectionSpacing))

            // Follow button
            if (state.followableCategoriesLimitsHolder.shouldShowFollowButton(
                    state.isFollowed,
                    state.category.type,
                    FollowableEnabledReference(state.category)
                )
            ) {
                // Drawn only when shouldShowFollowButton allows it for the current follow state,
                // the category type and the category reference; otherwise nothing is drawn here.
                FollowButton(
                    theme = theme,
                    isFollowed = state.isFollowed,
                    fontFamily = fontFamily,
                    onFollowClick = onFollowClick,
                    onUnfollowClick = onUnfollowClick
                )
            }
        }

        // Takes whatever height is left in the fixed-height column, pushing the divider to the
        // bottom edge. The slide above does not change this, because translation does not affect
        // layout.
        Spacer(
            modifier = Modifier
                .weight(1f)
        )

        // A 1 dp line running from transparent to faint white and back, faded together with the
        // rest of the header by the outer alpha.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.White.copy(alpha = HEADER_GRADIENT_OPACITY),
                            Color.Transparent
                        )
                    )
                )
        )
    }
}
