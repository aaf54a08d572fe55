/*
 * Renders a circular story tile in Jetpack Compose: a round image with a ring that depends on the
 * tile's state, an optional live chip over the image's bottom edge, and a title below.
 * StorytellerRoundTile turns the placeholder, unread, live, always-live-unread and pinned flags plus the theme's
 * circularTile section into ring, chip and title colors, then places the parts in a
 * ConstraintLayout. An empty image URL or an empty title swaps in a gradient placeholder. LiveChip
 * picks either a theme image or the text chip RoundTileChip, and private Modifier extensions draw
 * the ring, the borders and the chip background. Focus and click handling is attached only when
 * the device is not a television.
 */
package com.torsano.ui.compose.components.tiles

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.bounceClick
import com.torsano.ui.common.conditional
import com.torsano.ui.common.drawableOrResId
import com.torsano.ui.compose.components.lists.row.VisibleTiles
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.getGravityToTitleAlignment
import com.torsano.ui.platform.PlatformAwareContainer
import com.torsano.ui.util.isTelevision
import kotlinx.coroutines.launch

/**
 * Fallback size used by textHeightModifier when the line height or font size is
 * TextUnit.Unspecified.
 */
val defaultTextSize: TextUnit = 14.sp

/**
 * Draws one round tile. Muted tiles get no ring, no live chip and no click. The title's measured
 * height feeds the key that rebuilds the layout.
 */
@Composable
internal fun StorytellerRoundTile(
    modifier: Modifier = Modifier,
    profileImage: String,
    title: String,
    isUnread: Boolean,
    isLive: Boolean,
    isPinned: Boolean,
    alwaysLiveUnread: Boolean,
    liveLabel: String? = null,
    isPlaceholder: Boolean,
    isDarkTheme: Boolean,
    theme: UiTheme.Theme,
    isStory: Boolean,
    visibleTiles: VisibleTiles,
    showChip: Boolean = true,
    showTitle: Boolean = true,
    isFocused: Boolean = false,
    onClick: (() -> Unit)? = {},
) {
    // Last measured title height in pixels. Because remember is keyed on profileImage, it resets
    // to 0 when the tile shows a different image.
    var textHeight by remember(profileImage) { mutableIntStateOf(0) }
    // Raised by RoundTileRetryOnError up to twice after a failed image load; the key below then
    // rebuilds the layout, which loads the image again.
    val imageRetries = remember(profileImage) { mutableIntStateOf(0) }
    val circularTileTheme = theme.tiles.circularTile
    // A placeholder wins over every other flag. Otherwise an always-live-unread tile counts as unread, so isUnread=false
    // with alwaysLiveUnread=true still gives showRing=true.
    val showRing = if (isPlaceholder) false else (isUnread || alwaysLiveUnread)
    // The raw isPinned flag, forced to false for placeholder tiles. A pinned tile takes the live chip colors but gets no chip.
    val isPinnedTile = if (isPlaceholder.not()) isPinned else false
    // Follows the same placeholder rule as the outer ring, but is driven by isLive or alwaysLiveUnread; it gates the live chip.
    val isLiveTile = if (isPlaceholder) false else (isLive || alwaysLiveUnread)
    val showLabel = theme.tiles.chip.show
    val context = LocalContext.current

    val isTilePressedState = remember { mutableStateOf(false) }

    // Stroke width for the drawn ring. It is also reused below to inset the image and placeholder
    // so they sit inside the ring.
    val ringStroke = (if (showRing) circularTileTheme.unreadBorderWidth else circularTileTheme.readBorderWidth).dp

    // Live tiles take the live chip colors, other tiles the indicator colors
    val tileBackground =
        when {
            (isLiveTile || isPinnedTile) && showRing ->
                RoundTileBackground(
                    Color(circularTileTheme.liveChip.unreadBackgroundColor),
                    circularTileTheme.liveChip.unreadBackgroundGradient,
                )

            // Reached only when showRing is false, so a read live or pinned tile gets the
            // chip's read color with no gradient.
            isLiveTile || isPinnedTile ->
                RoundTileBackground(Color(circularTileTheme.liveChip.readBackgroundColor), null)

            // A plain unread tile, neither live nor pinned, uses the indicator colors
            // instead of the live chip colors.
            showRing ->
                RoundTileBackground(
                    Color(circularTileTheme.unreadIndicatorColor),
                    circularTileTheme.unreadIndicatorGradient,
                )

            else -> RoundTileBackground(Color(circularTileTheme.readIndicatorColor), null)
        }
    // Follows the same branch order as tileBackground. A null result means indicatorBorderColor
    // adds no extra border.
    val indicatorBorderColor: Int? =
        when {
            (isLiveTile || isPinnedTile) && showRing -> circularTileTheme.liveChip.unreadBorderColor
            isLiveTile || isPinnedTile -> circularTileTheme.liveChip.readBorderColor
            showRing -> circularTileTheme.unreadIndicatorBorderColor
            else -> circularTileTheme.readIndicatorBorderColor
        }

    val titleSpacing = 5.dp
    val imagePadding = 2.dp

    // Unread title color applies when the outer ring shows or the tile is pinned. Muted tiles therefore
    // always get the read color.
    val titleColor =
        Color(
            if (showRing || isPinnedTile) {
                circularTileTheme.title.unreadTextColor
            } else {
                circularTileTheme.title.readTextColor
            },
        )
    val titleLineHeight = theme.tiles.title.lineHeight.sp
    val titleFont = theme.tiles.title.titleSize.sp
    val defaultTextSize = 14.sp
    // Chip text color is chosen by isUnread, whereas LiveChip below receives showRing for its
    // background and border.
    val chipTextColor =
        Color(
            if (isUnread) circularTileTheme.liveChip.unreadTextColor else circularTileTheme.liveChip.readTextColor,
        )
    // Converts the theme's gravity int into a TextAlign for the rendered title.
    val titleTextAlign = theme.tiles.title.alignment.getGravityToTitleAlignment()
    // In inspection (preview) mode the theme font is not loaded and the default family is used.
    val titleFontFamily =
        if (LocalInspectionMode.current) {
            null
        } else {
            theme.font.getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD)
        }
    val boldTypeFace = FontWeight.Bold
    val titleStyle = TextStyle(
        color = titleColor,
        fontSize = titleFont,
        fontWeight = boldTypeFace,
        fontFamily = titleFontFamily,
        lineHeight = titleLineHeight,
    )
    // Chip text is a fixed 11sp with a 14sp line height; only its color and font family come from
    // the theme.
    val chipTextStyle = TextStyle(
        color = chipTextColor,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = theme.font.getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.MEDIUM),
        lineHeight = defaultTextSize,
    )
    // Placeholder gradients run horizontally for the title bars and vertically for the image, with
    // light or dark stops chosen by isDarkTheme.
    val titlePlaceholderBrush =
        Brush.horizontalGradient(
            if (isDarkTheme) placeholderTitleDarkGradient else placeholderTitleLightGradient,
        )
    val imagePlaceholderBrush =
        Brush.verticalGradient(
            if (isDarkTheme) placeholderImageDarkGradient else placeholderImageLightGradient,
        )
    // Scope used by the title's onSizeChanged callback to write textHeight.
    val scope = rememberCoroutineScope()

    // Recomputed only when one of these five inputs changes. It is attached to the image box,
    // because the title's own semantics are cleared.
    val contentDescription = remember(title, isUnread, isPinned, isLive, isStory) {
        calculateContentDescription(title, isUnread, isPinned, isLive, isStory)
    }

    // Used only by TitlePlaceholder; the real title aligns through titleTextAlign.
    val titleAlignment = theme.tiles.title.alignment.gravityToHorizontalAlignment

    val isClickable = !isPlaceholder
    // When visibleTiles is not enabled, the tile's semantics are cleared so accessibility services
    // skip it.
    val tileModifier = modifier.conditional(!visibleTiles.isEnabled) { clearAndSetSemantics { } }
    val isNotTelevision = !context.isTelevision()
    // The builder lambda is remembered, so the same instance is reused until one of its keys
    // changes. Focus writes isTilePressedState, which in turn adds a 2dp circular border in the
    // unread indicator color, and bounceClick receives isClickable, onClick and profileImage.
    val focusAndClickModifier: Modifier.() -> Modifier =
        remember(isTilePressedState, theme, isClickable, onClick, profileImage) {
            {
                onFocusChanged { isTilePressedState.value = it.isFocused }
                    .conditional(isTilePressedState.value) {
                        border(2.dp, Color(theme.tiles.circularTile.unreadIndicatorColor), CircleShape)
                    }
                    .bounceClick(isClickable, profileImage) { onClick?.invoke() }
            }
        }

    // Focus and click modifiers are attached only off television. On television the container gets
    // only isFocused, CircleShape and false.
    PlatformAwareContainer(
        tileModifier.conditional(isNotTelevision, focusAndClickModifier),
        isFocused,
        CircleShape,
        false,
    ) {
        // The layout is rebuilt whenever the measured title height or the image retry count changes
        key(textHeight, imageRetries.intValue) {
            // Three references are used: the square image on top, the chip over the image's bottom
            // edge and the title below the image.
            ConstraintLayout(
                modifier =
                    Modifier
                        .conditional(!visibleTiles.isEnabled) { clearAndSetSemantics { } }
                        .focusable(false),
            ) {
                val (imageRef, chipRef, titleRef) = createRefs()
                // aspectRatio(1f) keeps the box square at the width the parent allows, which is
                // what lets the ring be drawn as a full circle.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier =
                        Modifier
                            .constrainAs(imageRef) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                            .aspectRatio(1f)
                            .conditional(!isPlaceholder) {
                                // Draws the stroked ring first and then the optional 1dp border on
                                // the box's outer edge.
                                borderCircleBackground(ringStroke, tileBackground)
                                    .indicatorBorderColor(indicatorBorderColor)
                            }
                            .semantics {
                                this.contentDescription = contentDescription
                            },
                ) {
                    // An empty URL shows a gradient disc inset by the same ringStroke +
                    // imagePadding as a real image.
                    if (profileImage.isEmpty()) {
                        RoundPlaceholderTile(ringStroke + imagePadding, imagePlaceholderBrush)
                    } else {
                        // The padding keeps the image inside the ring; for example, a 3dp stroke
                        // plus 2dp padding insets the image by 5dp. Its own description is null
                        // because the box carries it. A failed load shows the gradient disc and
                        // is retried.
                        SubcomposeAsyncImage(
                            model = ImageRequest.Builder(context).data(profileImage).build(),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            error = { RoundTileErrorPlaceholder(ringStroke + imagePadding, imagePlaceholderBrush)(this, it) },
                            onError = RoundTileRetryOnError(scope, imageRetries),
                            modifier =
                                Modifier
                                    .padding(ringStroke + imagePadding)
                                    .clip(CircleShape)
                                    .focusable(false),
                        )
                    }
                }
                // The chip requires the caller's showChip, the theme's chip.show and
                // isLiveTile. Linking both top and bottom to imageRef.bottom centres the chip
                // vertically on the image's lower edge.
                if (showChip && showLabel && isLiveTile) {
                    LiveChip(
                        isUnread = showRing,
                        style = chipTextStyle,
                        theme = theme,
                        modifier =
                            Modifier.constrainAs(chipRef) {
                                top.linkTo(imageRef.bottom)
                                bottom.linkTo(imageRef.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        label = liveLabel,
                    )
                }
                // The title starts 5dp below the image and fills the width between the parent's
                // edges.
                val titleModifier =
                    Modifier.constrainAs(titleRef) {
                        top.linkTo(imageRef.bottom, margin = titleSpacing)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                // An empty title shows two shimmer-style bars instead of text; showTitle false
                // shows neither.
                if (showTitle && title.isEmpty()) {
                    TitlePlaceholder(
                        modifier = titleModifier,
                        lineHeight = titleLineHeight,
                        fontSize = titleFont,
                        brush = titlePlaceholderBrush,
                        horizontalAlignment = titleAlignment,
                    )
                } else if (showTitle) {
                    // Each size change launches a write to textHeight. A different height changes
                    // the key above, which rebuilds the ConstraintLayout subtree.
                    Title(
                        modifier = titleModifier.onSizeChanged { size -> scope.launch { textHeight = size.height } },
                        title = title,
                        textAlign = titleTextAlign,
                        style = titleStyle,
                    )
                }
            }
        }
    }
}

/**
 * Gradient disc used in place of a missing image. The padding argument keeps it inside the tile's
 * ring.
 */
@Composable
internal fun RoundPlaceholderTile(ringStroke: Dp, gradient: Brush) {
    Box(
        modifier =
            Modifier
                .padding(ringStroke)
                .clip(CircleShape)
                .aspectRatio(1f)
                .background(gradient)
                .focusable(false),
    )
}

/**
 * Sets the height to the larger of lineHeight and fontSize in dp, substituting 14sp for an
 * unspecified value. For example, an 18sp line height and 14sp font at font scale 1 give an 18dp
 * height.
 */
private fun Modifier.textHeightModifier(lineHeight: TextUnit, fontSize: TextUnit, density: () -> Density): Modifier {
    val currentDensity = density()

    val measuredTextHeight =
        with(currentDensity) {
            if (lineHeight == TextUnit.Unspecified) {
                defaultTextSize.toDp()
            } else {
                lineHeight.toDp()
            }
        }

    val measuredFontHeight =
        with(currentDensity) {
            if (fontSize == TextUnit.Unspecified) {
                defaultTextSize.toDp()
            } else {
                fontSize.toDp()
            }
        }

    // Taking the maximum keeps the bar at least one font size tall even when the line height is
    // set smaller.
    val maxHeight = maxOf(measuredTextHeight, measuredFontHeight)

    return then(height(maxHeight))
}

/**
 * Draws a stroked circle behind the content. The radius (minDimension - stroke) / 2 puts the
 * stroke's outer edge on the box edge; for example, an 80px box with a 6px stroke gives a radius
 * of 37px, so the outer edge lands at 40px.
 */
private fun Modifier.borderCircleBackground(borderWidth: Dp, background: RoundTileBackground): Modifier =
    composed {
        drawBehind {
            val strokeWidth = borderWidth.toPx()
            drawCircle(
                color = background.color,
                radius = (size.minDimension - strokeWidth) / 2,
                style = Stroke(width = strokeWidth),
            )
        }
    }

/**
 * Adds a 1dp circular border only when a theme color is given.
 */
private fun Modifier.indicatorBorderColor(borderColor: Int?): Modifier =
    conditional(borderColor != null) {
        border(1.dp, Color(borderColor ?: 0), CircleShape)
    }

/**
 * Two rounded bars, 80% and 50% of the available width, each one text line high, aligned by the
 * theme's title gravity.
 */
@Composable
private fun TitlePlaceholder(
    modifier: Modifier = Modifier,
    lineHeight: TextUnit,
    fontSize: TextUnit,
    brush: Brush,
    horizontalAlignment: Alignment.Horizontal,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = horizontalAlignment,
    ) {
        // Captured once so textHeightModifier can convert sp to dp through the supplied lambda.
        val density = LocalDensity.current
        Box(
            modifier =
                Modifier
                    .fillMaxWidth(0.8f)
                    .textHeightModifier(lineHeight, fontSize) { density }
                    .padding(top = 5.dp)
                    .background(brush, CircleShape)
                    .clip(CircleShape)
                    .focusable(false),
        )
        Box(
            modifier =
                Modifier
                    .fillMaxWidth(0.5f)
                    .textHeightModifier(lineHeight, fontSize) { density }
                    .padding(top = 3.dp)
                    .background(brush, CircleShape)
                    .focusable(false),
        )
    }
}

/**
 * minLines and maxLines of 2 always reserve two lines, so tiles with short and long titles line
 * up. Overflow ends in an ellipsis.
 */
@Composable
private fun Title(
    modifier: Modifier = Modifier,
    title: String,
    textAlign: TextAlign,
    style: TextStyle,
) {
    Column(modifier = modifier) {
        // Semantics are cleared because the image box already announces the title. Preview mode
        // uses the Material onSurface color instead of the theme color.
        Text(
            text = title,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clearAndSetSemantics { }
                    .focusable(false),
            color = if (LocalInspectionMode.current) MaterialTheme.colorScheme.onSurface else style.color,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = style,
        )
    }
}

/**
 * Text chip with a 3dp ring in the list background color, then an optional 1dp colored border, 1dp
 * padding and the state's background fill.
 */
@Composable
private fun RoundTileChip(
    theme: UiTheme.Theme,
    isUnread: Boolean,
    style: TextStyle,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    // A null or blank label falls back to the localized live string resource.
    var displayText = stringResource(R.string.storyteller_indicator_live)
    label?.let {
        if (it.isNotBlank()) {
            displayText = it
        }
    }

    Box(
        modifier =
            modifier
                .wrapContentSize(Alignment.Center)
                .border(3.dp, Color(theme.lists.backgroundColor), CircleShape)
                .roundTileChipColoredBorder(theme, isUnread)
                .padding(1.dp)
                .liveChipBackground(theme, isUnread)
                .clearAndSetSemantics { },
        contentAlignment = Alignment.Center,
    ) {
        // The same caller modifier, including its constraints, is applied again to the inner Text,
        // on top of 9dp by 3.5dp padding.
        Text(
            text = displayText,
            modifier =
                modifier
                    .padding(horizontal = 9.dp, vertical = 3.5.dp)
                    .clearAndSetSemantics { },
            style = style,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Border color follows the unread or read chip theme, and no border is added when that color is
 * null.
 */
private fun Modifier.roundTileChipColoredBorder(theme: UiTheme.Theme, isUnread: Boolean): Modifier {
    val liveChipTheme = theme.tiles.circularTile.liveChip
    val borderColor = if (isUnread) liveChipTheme.unreadBorderColor else liveChipTheme.readBorderColor
    return conditional(borderColor != null) {
        border(1.dp, Color(borderColor ?: 0), CircleShape)
    }
}

/**
 * Fills the chip's circle with the chip theme's unread or read background color.
 */
private fun Modifier.liveChipBackground(theme: UiTheme.Theme, isUnread: Boolean): Modifier =
    composed {
        val liveChipTheme = theme.tiles.circularTile.liveChip
        val backgroundColor =
            if (isUnread) liveChipTheme.unreadBackgroundColor else liveChipTheme.readBackgroundColor
        background(Color(backgroundColor), CircleShape)
    }

// The vertical gravity bits are masked off so only the horizontal gravity is compared
val Int.gravityToHorizontalAlignment: Alignment.Horizontal
    get() =
        when (this and Gravity.VERTICAL_GRAVITY_MASK.inv()) {
            // Any gravity other than START or END, such as CENTER, yields CenterHorizontally.
            Gravity.START -> Alignment.Start
            Gravity.END -> Alignment.End
            else -> Alignment.CenterHorizontally
        }

/**
 * Shows the theme's custom image for the current read state when one is set; otherwise it falls
 * back to the text chip.
 */
@Composable
private fun LiveChip(
    modifier: Modifier = Modifier,
    isUnread: Boolean,
    style: TextStyle,
    theme: UiTheme.Theme,
    label: String? = null,
) {
    val liveChipTheme = theme.tiles.circularTile.liveChip

    when {
        // The unread image is used only for unread tiles. A read tile with only an unread image
        // set falls through to the text chip.
        liveChipTheme.unreadImage != null && isUnread -> {
            AsyncImage(
                model = drawableOrResId(liveChipTheme.unreadImage),
                contentDescription = "Story is Live",
                modifier = modifier,
                contentScale = ContentScale.None,
            )
        }

        // The read image is used only when the tile is not unread.
        liveChipTheme.readImage != null && !isUnread -> {
            AsyncImage(
                model = drawableOrResId(liveChipTheme.readImage),
                contentDescription = "Story is Live and Read",
                modifier = modifier,
                contentScale = ContentScale.None,
            )
        }

        else -> {
            RoundTileChip(
                theme = theme,
                isUnread = isUnread,
                style = style,
                modifier = modifier,
                label = label,
            )
        }
    }
}
