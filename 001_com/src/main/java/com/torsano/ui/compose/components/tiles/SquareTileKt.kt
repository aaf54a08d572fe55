/*
 * Renders a tall, rounded story tile: a thumbnail loaded through Coil, or a bundled drawable in
 * inspection mode, with chips, an optional eyebrow, a title and a bottom gradient on top.
 * StorytellerSquareTile measures its own height on each layout pass. That height goes to
 * onHeightChanged and, through getThumbnailSize, chooses which thumbnail variant the image request
 * asks for. Failed loads are retried by changing a key that recreates the image subtree. Success
 * measures its text column to size TitleGradient and keeps that height per id in the caller-owned
 * gradientHeights map, so a later composition with the same id starts from the stored value
 * instead of 0.
 */
package com.torsano.ui.compose.components.tiles

import android.view.Gravity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.ThumbnailSize
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.ui.common.bounceClick
import com.torsano.ui.common.conditional
import com.torsano.ui.common.sizeOrDefault
import com.torsano.ui.compose.components.chips.LiveChip
import com.torsano.ui.compose.components.chips.UnreadChip
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.getGravityToTitleAlignment
import com.torsano.ui.platform.PlatformAwareContainer
import com.torsano.ui.util.isPhoneOrTablet
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Width divided by height, as Modifier.aspectRatio reads it: a tile 120 dp wide is laid out 180 dp
 * tall.
 */
const val SQUARE_TILE_ASPECT_RATIO = 2f / 3f

/**
 * Chooses among the placeholder tile, a preview drawable and the network image, then composes
 * Success after the image for chips and text. The flags also feed the accessibility description,
 * and on devices that are not phones or tablets they enable focus styling and the bounce click.
 */
@Composable
internal fun StorytellerSquareTile(
    modifier: Modifier = Modifier,
    id: String,
    url: Thumbnails,
    title: String,
    subtitle: String?,
    unread: Boolean,
    live: Boolean,
    isPinned: Boolean,
    alwaysLiveUnread: Boolean,
    liveText: String? = null,
    theme: UiTheme.Theme,
    isDarkTheme: Boolean,
    isPlaceholder: Boolean,
    isStory: Boolean,
    isCompact: Boolean,
    gradientHeights: MutableMap<String, Float>,
    showUnreadIndicator: Boolean,
    settingsTheme: SettingsTheme?,
    showTitle: Boolean = true,
    isBordered: Boolean = false,
    onHeightChanged: (Dp) -> Unit = { },
    onClick: () -> Unit = { },
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // Measured tile height, reset to 0 dp whenever url changes. Until the first layout pass it
    // stays 0 dp, so the first request for a url asks for the SMALL thumbnail.
    var height by remember(url) { mutableStateOf(0.dp) }
    val cornerRadius = theme.primitives.cornerRadius.dp
    // Retry counter, reset to 0 for a new url. A load at key 0 that fails moves it to 1, then to
    // 2, and an error at 2 stops, so one url gets at most three attempts.
    var retryKey by remember(url) { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    // Written only by the focus listener added on phones and tablets; it decides whether the
    // focus border is drawn.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(cornerRadius)

    // Focus tracking, the border and bounceClick are added on phones and tablets, as on the round
    // tile. bounceClick is passed !isPlaceholder, so the placeholder state disables it.
    val imageModifier = modifier
        .wrapContentSize()
        .aspectRatio(SQUARE_TILE_ASPECT_RATIO)
        .clip(shape)
        .background(Color.Transparent)
        .onGloballyPositioned {
            // Layout reports pixels, which are converted with the current density: 540 px at
            // density 3 gives 180 dp. onHeightChanged runs on every positioning pass, not only
            // when the value changes.
            height = with(density) { it.size.height.toDp() }
            onHeightChanged(height)
        }.semantics {
            // Gives screen readers one description built from the title and the unread, pinned, live
            // and story flags.
            contentDescription = calculateContentDescription(
                title,
                unread,
                isPinned,
                live,
                isStory,
            )
        }.conditional(isPhoneOrTablet(context)) {
            onFocusChanged { isFocused = it.isFocused }
                .conditional(isFocused) {
                    // A 2 dp focus border, white on a dark theme and black otherwise.
                    border(2.dp, if (theme.isDark) Color.White else Color.Black)
                }
                .bounceClick(!isPlaceholder, url, onClick)
        }
    // Hosts the tile content with the shared rounded shape, the caller's border choice and a
    // stroke.
    PlatformAwareContainer(
        modifier = imageModifier,
        showBorder = isBordered,
        shape = shape,
        keepAspectRatio = true,
    ) {
        // A new retry key recreates the image so the request runs again
        key(retryKey) {
            // Previews draw a bundled drawable instead of making a network request, so the tile
            // can render with no image loader running.
            if (LocalInspectionMode.current) {
                if (isPlaceholder) {
                    SquarePlaceholderTile(theme, isDarkTheme, showTitle, Modifier.clip(shape))
                } else {
                    Image(
                        painter = painterResource(R.drawable.storyteller_im_compose_preview),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clearAndSetSemantics { },
                        contentScale = ContentScale.Crop,
                    )
                    // Composed after the preview image, so chips and text sit over it just as they
                    // do in the live branch.
                    Success(
                        id,
                        gradientHeights,
                        theme,
                        title,
                        subtitle,
                        cornerRadius,
                        isPinned,
                        live,
                        unread,
                        showUnreadIndicator,
                        alwaysLiveUnread,
                        liveText,
                        isCompact,
                        showTitle,
                        settingsTheme,
                    )
                }
            } else {
                if (isPlaceholder) {
                    // While isPlaceholder is set, no image request is built and Success is
                    // skipped.
                    SquarePlaceholderTile(theme, isDarkTheme, showTitle, Modifier.clip(shape))
                } else {
                    SubcomposeAsyncImage(
                        model = remember(url, height) {
                            // Rebuilt only when url or the measured height changes. A height that
                            // crosses 300 dp or 400 dp selects another thumbnail variant and
                            // starts a new load, and crossfade(300) fades the result in over 300
                            // ms.
                            ImageRequest.Builder(context)
                                .data(url.getThumbnail(getThumbnailSize(height)))
                                .crossfade(300)
                                .build()
                        },
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(cornerRadius)),
                        loading = {
                            val backgroundColor = if (isDarkTheme) {
                                // The isDarkTheme flag picks the dark gradient; otherwise the
                                // light one fills the tile while the image loads.
                                Brush.verticalGradient(
                                    placeholderImageDarkGradient,
                                )
                            } else {
                                Brush.verticalGradient(
                                    placeholderImageLightGradient,
                                )
                            }
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(backgroundColor)
                                    .clip(RoundedCornerShape(cornerRadius)),
                            )
                        },
                        success = {
                            SubcomposeAsyncImageContent()
                        },
                        error = {
                            SquarePlaceholderTile(
                                theme,
                                isDarkTheme,
                                showTitle,
                            )
                        },
                        onError = {
                            if (retryKey < 2) {
                                // Waits 3 s in the composition's coroutine scope before raising
                                // retryKey. key(retryKey) then throws away the failed image and
                                // composes a fresh one. Because the scope belongs to this
                                // composition, a pending retry is cancelled if the tile leaves it.
                                coroutineScope.launch {
                                    delay(3000L)
                                    retryKey++
                                }
                            }
                        },
                    )
                    // Overlays chips, eyebrow and title on the image. It is composed even while
                    // the image is still loading or has failed.
                    Success(
                        id,
                        gradientHeights,
                        theme,
                        title,
                        subtitle,
                        cornerRadius,
                        isPinned,
                        live,
                        unread,
                        showUnreadIndicator,
                        alwaysLiveUnread,
                        liveText,
                        isCompact,
                        showTitle,
                        settingsTheme,
                    )
                }
            }
        }
    }
}

/**
 * Draws a dark fade over the bottom of the tile so light text stays readable. Its height arrives
 * in pixels from Success and is converted to dp here.
 */
@Composable
private fun BoxScope.TitleGradient(
    title: String,
    showTitle: Boolean,
    cornerRadius: Dp,
    height: Float,
) {
    val cornerHeight = with(LocalDensity.current) {
        height.toDp()
    }
    // Nothing is drawn until a height has been measured, and nothing is drawn for an empty title
    // or when the flag is false.
    if (title.isNotEmpty() && showTitle && height != 0f) {
        // Fades from fully transparent black to 80% black toward the bottom. Only the bottom
        // corners are rounded, to match the tile's clip.
        Box(
            modifier =
            Modifier
                .height(cornerHeight)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(
                    brush =
                    Brush.verticalGradient(
                        colors = listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.8f)),
                    ),
                    shape =
                    RoundedCornerShape(
                        bottomEnd = cornerRadius,
                        bottomStart = cornerRadius,
                    ),
                ),
        )
    }
}

/**
 * Maps a tile height to a thumbnail variant so small tiles fetch smaller images.
 */
fun getThumbnailSize(height: Dp): ThumbnailSize {
    return when {
        height < 300.dp -> {
            ThumbnailSize.SMALL
        }

        // Example values: 299 dp gives SMALL, 300 dp and 399 dp give MEDIUM, and 400 dp or more
        // gives LARGE.
        height >= 300.dp && height < 400.dp -> {
            ThumbnailSize.MEDIUM
        }

        else -> {
            ThumbnailSize.LARGE
        }
    }
}

/**
 * A single-line label above the title, styled from the rectangular-tile eyebrow settings.
 */
@Composable
private fun Eyebrow(
    eyebrow: String,
    theme: UiTheme.Theme,
    settingsTheme: SettingsTheme,
) {
    // Without a configured colour the string "#FFFFFFFF" is parsed. parseColor throws
    // IllegalArgumentException for a string it cannot read. Font size and line height go through
    // sizeOrDefault when the settings leave them null.
    Text(
        text = eyebrow,
        modifier = Modifier.fillMaxWidth(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style =
        TextStyle(
            color =
            Color(
                android.graphics.Color.parseColor(
                    settingsTheme.behavior?.tiles?.rectangularTile?.eyebrow?.textColor ?: "#FFFFFFFF",
                ),
            ),
            fontFamily = theme.font.getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.MEDIUM),
            textAlign = theme.tiles.title.alignment.getGravityToTitleAlignment(),
            fontSize =
            sizeOrDefault(settingsTheme.behavior?.tiles?.rectangularTile?.eyebrow?.textSize, theme.tiles.title.titleSize)
                .sp,
            lineHeight =
            sizeOrDefault(settingsTheme.behavior?.tiles?.rectangularTile?.eyebrow?.lineHeight, theme.tiles.title.lineHeight)
                .sp,
            fontWeight = FontWeight.Normal,
        ),
    )
}

/**
 * Lays out the chips at the top and the eyebrow and title at the bottom, and measures that bottom
 * block to size the gradient.
 */
@Composable
private fun Success(
    id: String,
    gradientHeights: MutableMap<String, Float>,
    theme: UiTheme.Theme,
    title: String,
    eyebrow: String?,
    cornerRadius: Dp,
    isPinned: Boolean,
    live: Boolean,
    unread: Boolean,
    showUnreadIndicator: Boolean,
    alwaysLiveUnread: Boolean,
    liveText: String?,
    isCompact: Boolean,
    showTitle: Boolean,
    settingsTheme: SettingsTheme?,
) {
    // Remembered without a key, so padding keeps the value read on the first composition even if
    // the theme changes later.
    val padding = remember { theme.tiles.rectangularTile.padding.dp }
    // Keyed by id and seeded from the shared map, so the gradient can appear at its earlier size
    // before the column is measured again.
    var gradientHeight by remember(id) {
        mutableFloatStateOf(
            gradientHeights[id] ?: 0f,
        )
    }

    // Written back on every recomposition, so the map holds the latest height for this id.
    gradientHeights[id] = gradientHeight

    Box {
        // Receives showTitle as its flag, so the gradient follows whether the title is shown.
        TitleGradient(
            title = title,
            showTitle = showTitle,
            cornerRadius = cornerRadius,
            height = gradientHeight,
        )
        // Nearly the same 2:3 ratio as the outer tile; the padding insets the chips and text from
        // its edges.
        Box(
            modifier =
            Modifier
                .aspectRatio(0.666666f)
                .padding(padding),
        ) {
            // The unread chip needs the chip setting on, the story unread, not pinned, not live,
            // not compact, and showUnreadIndicator true.
            if (theme.tiles.chip.show && !isPinned && !live && unread && !isCompact && showUnreadIndicator) {
                // The chip alignment has its 0x30 bits cleared and is then compared with
                // Gravity.START and Gravity.END. Any other value centres the chip at the top.
                UnreadChip(
                    modifier =
                    Modifier.align(
                        alignment =
                        when (theme.tiles.rectangularTile.chip.gravity.and(0x30.inv())) {
                            Gravity.START -> {
                                Alignment.TopStart
                            }

                            Gravity.END -> {
                                Alignment.TopEnd
                            }

                            else -> {
                                Alignment.TopCenter
                            }
                        },
                    ),
                    theme = theme,
                )
            }
            // The live chip shows for pinned or always-live-unread tiles when the tile is not compact and chips
            // are enabled. Both chips can show at once only if their conditions overlap.
            if (theme.tiles.chip.show && (isPinned || alwaysLiveUnread) &&
                !isCompact
            ) {
                // The positional unread || alwaysLiveUnread argument lets an always-live-unread tile count as
                // unread for this chip. live and liveText pass through unchanged.
                LiveChip(
                    modifier =
                    Modifier.align(
                        alignment =
                        when (theme.tiles.rectangularTile.chip.gravity.and(0x30.inv())) {
                            Gravity.START -> {
                                Alignment.TopStart
                            }

                            Gravity.END -> {
                                Alignment.TopEnd
                            }

                            else -> {
                                Alignment.TopCenter
                            }
                        },
                    ),
                    theme = theme,
                    unread || alwaysLiveUnread,
                    live,
                    liveText,
                )
            }
            // Example: a column 120 px tall with 8 dp padding stores 120 + 8 + 32 = 160, which
            // TitleGradient then converts with the density.
            Column(
                modifier =
                Modifier
                    .onGloballyPositioned { coordinates ->
                        // Text block height plus padding and a fixed margin sizes the gradient
                        gradientHeight = coordinates.size.height + padding.value + 32.dp.value
                    }
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
            ) {
                // The eyebrow needs settings, its show flag set to true, and a non-null eyebrow
                // string; a null at any of these hides it.
                if (settingsTheme != null &&
                    settingsTheme.behavior?.tiles?.rectangularTile?.eyebrow?.show == true &&
                    eyebrow != null
                ) {
                    Eyebrow(
                        eyebrow = eyebrow,
                        theme = theme,
                        settingsTheme = settingsTheme,
                    )
                }
                // The title is capped at three lines with an ellipsis, and its colour, size and
                // alignment come from the theme.
                if (title.isNotEmpty() && showTitle) {
                    Text(
                        text = title,
                        modifier = Modifier.fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style =
                        TextStyle(
                            color = Color(theme.tiles.rectangularTile.title.textColor),
                            fontFamily = theme.font.getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD),
                            textAlign = theme.tiles.title.alignment.getGravityToTitleAlignment(),
                            fontSize = theme.tiles.title.titleSize.sp,
                            lineHeight = theme.tiles.title.lineHeight.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                }
            }
        }
    }
}
