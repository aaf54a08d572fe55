/*
 * Draws a clip's category avatar: a 48 dp circular image loaded from a URL, with an optional 24 dp
 * follow badge overlapping its bottom edge. Each tappable part is wrapped in a FocusableClickable
 * and registered with the ActionRegistry from the composition while it is shown. Touch clicks and
 * registry-driven clicks therefore go through the same performClick path. Visibility callbacks
 * keep each clickable's muted flag in step with whether it is on screen, and its focused flag
 * draws a white focus ring. In inspection mode, coloured placeholder circles replace the network
 * images.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.ActionRegistryLocal
import com.torsano.ui.util.FocusableClickable

/**
 * Renders the avatar and badge and routes clicks to the three callbacks. isFollowable enables the
 * avatar tap, showFollowIcon decides whether the badge exists, and isFollowed picks the badge's
 * action, icon and content description.
 */
@Composable
fun ClipFollowableIcon(
    imageUrl: String?,
    categoryName: String?,
    isFollowed: Boolean,
    showFollowIcon: Boolean,
    isFollowable: Boolean,
    theme: UiTheme.Theme,
    settingsTheme: SettingsTheme?,
    onOpenFollowableCategory: () -> Unit,
    onFollow: () -> Unit,
    onUnfollow: () -> Unit,
) {
    // Read during composition so that the DisposableEffect below can register and unregister with
    // the same registry instance.
    val actionRegistry = ActionRegistryLocal.current

    // The clickables below are remembered, so their lambdas would otherwise keep the first
    // callbacks passed in. Reading through these states makes a click always call the latest
    // callback.
    val currentOnOpenFollowableCategory by rememberUpdatedState(onOpenFollowableCategory)
    val currentOnFollow by rememberUpdatedState(onFollow)
    val currentOnUnfollow by rememberUpdatedState(onUnfollow)

    // Written only by the avatar's visibility listener, as isFollowable && isVisible.
    val openCategoryBtnClickableEnabled = remember {
        mutableStateOf(false)
    }

    // Remembered with no key, so one instance survives every recomposition and stays the same
    // object the registry holds. muted starts from the flag's value at creation, which is false,
    // and the visibility listener then keeps it equal to the inverse of the flag.
    val openCategoryClickable = remember {
        FocusableClickable(
            onClick = { currentOnOpenFollowableCategory() },
            muted = openCategoryBtnClickableEnabled.value,
        )
    }

    val followVsUnfollowClickableEnabled = remember {
        mutableStateOf(false)
    }

    // Keyed on isFollowed because onClick captures isFollowed. When the follow state flips, a new
    // instance is built that calls the other callback.
    val followVsUnfollowClickable = remember(isFollowed) {
        FocusableClickable(
            onClick = {
                if (isFollowed) {
                    currentOnUnfollow()
                } else {
                    currentOnFollow()
                }
            },
            muted = !followVsUnfollowClickableEnabled.value,
        )
    }

    // Registers the clickable elements for focus navigation while they are shown.
    DisposableEffect(isFollowed, showFollowIcon, isFollowable) {
        // The avatar is registered only when it can be opened, and the badge only when it is
        // drawn.
        if (isFollowable) {
            actionRegistry.register(openCategoryClickable)
        }
        if (showFollowIcon) {
            actionRegistry.register(followVsUnfollowClickable)
        }
        // Both are unregistered even if only one was registered. Because isFollowed is a key, this
        // also removes the old badge clickable before the rebuilt one is registered.
        onDispose {
            actionRegistry.unregister(openCategoryClickable)
            actionRegistry.unregister(followVsUnfollowClickable)
        }
    }

    // The 48 dp avatar is top-aligned and the 24 dp badge is bottom-aligned, so in this 60 dp tall
    // box they overlap by 48 + 24 − 60 = 12 dp.
    Box(
        modifier = Modifier
            .size(width = 48.dp, height = 60.dp),
    ) {
        // Previews cannot load network images, so fixed coloured circles are drawn in the same
        // positions instead.
        if (LocalInspectionMode.current) {
            // Dummy image just to preview the positioning.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(Color.Yellow)
                    .align(Alignment.TopCenter),
            )
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(Color.Blue)
                    .align(Alignment.BottomCenter),
            )
        } else {
            // Modifier order matters here. The 2 dp focus border is applied before
            // clip(CircleShape), so it is drawn as a square outline that the circle clip does not
            // cut. The 1 dp white border comes after the clip and follows the circle.
            Box(
                modifier = Modifier
                    .onVisibilityChanged(
                        listener = { isVisible ->
                            openCategoryBtnClickableEnabled.value = isFollowable && isVisible
                            openCategoryClickable.muted.value = !openCategoryBtnClickableEnabled.value
                        },
                    )
                    .border(
                        width = 2.dp,
                        color = if (openCategoryClickable.focused.value) {
                            // White only while the registry reports this clickable as focused.
                            // Otherwise a transparent border keeps the layout the same.
                            Color.White
                        } else {
                            Color.Transparent
                        },
                    )
                    .size(48.dp)
                    .align(Alignment.TopCenter)
                    .clip(CircleShape)
                    .border(
                        width = 1.dp,
                        color = Color.White,
                        shape = CircleShape,
                    )
                    .let { modifier ->
                        if (isFollowable) {
                            // The tap calls the same FocusableClickable that focus navigation
                            // uses, so both input paths reach currentOnOpenFollowableCategory.
                            modifier.debounceClickable(
                                role = Role.Image,
                                onClick = openCategoryClickable::performClick,
                            )
                        } else {
                            modifier
                        }
                    },
            ) {
                // Read unconditionally, so the string lookup happens whether or not the avatar is
                // followable.
                val openCategoryBtnContentDescription =
                    stringResource(R.string.storyteller_accessibility_openCategoryBtn)
                val openCategoryContentDesc = if (isFollowable) {
                    // The category name is appended after trimming, so " Sports " gives "label:
                    // Sports". A null or blank name falls back to the bare label.
                    val trimmedCategoryName = categoryName?.trim() ?: ""
                    if (trimmedCategoryName.isNotEmpty()) {
                        "$openCategoryBtnContentDescription: $trimmedCategoryName"
                    } else {
                        openCategoryBtnContentDescription
                    }
                } else {
                    // Without a tap action, the image gets no content description.
                    null
                }

                // The round placeholder drawable is shown while imageUrl is loading.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = openCategoryContentDesc,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = painterResource(R.drawable.storyteller_story_item_round_placeholder_light),
                )
            }

            // When showFollowIcon is false, no badge is drawn and its clickable is not registered.
            if (showFollowIcon) {
                // The fallback badge icon is drawn in code on a 20×20 viewport. Its background
                // disc uses the theme's primary colour, and the check or plus glyph on top is
                // white.
                val followStatusDrawable = rememberVectorPainter(
                    image = if (isFollowed) {
                        ImageVector.Builder(
                            name = "StorytellerIcFollowFollowed",
                            defaultWidth = 20.dp,
                            defaultHeight = 20.dp,
                            viewportWidth = 20f,
                            viewportHeight = 20f,
                        ).apply {
                            addPath(
                                pathData = PathBuilder().apply {
                                    // Builds a full circle of radius 10. The path moves to the
                                    // centre (10,10), shifts left to (0,10), then draws two
                                    // half-circle arcs 20 units right and 20 units back.
                                    moveTo(10f, 10f)
                                    moveToRelative(-10f, 0f)
                                    arcToRelative(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, 20f, 0f)
                                    arcToRelative(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, -20f, 0f)
                                }.nodes,
                                fill = SolidColor(Color(theme.colors.primary)),
                            )
                            addPath(
                                pathData = PathBuilder().apply {
                                    // Checkmark outline drawn with the EvenOdd fill rule on top of
                                    // the disc.
                                    moveTo(15.224f, 6.81f)
                                    curveTo(15.605f, 7.21f, 15.59f, 7.843f, 15.19f, 8.224f)
                                    lineTo(8.2f, 14.881f)
                                    lineTo(4.81f, 11.653f)
                                    curveTo(4.41f, 11.272f, 4.395f, 10.639f, 4.776f, 10.239f)
                                    curveTo(5.157f, 9.839f, 5.79f, 9.824f, 6.19f, 10.204f)
                                    lineTo(8.2f, 12.119f)
                                    lineTo(13.81f, 6.776f)
                                    curveTo(14.21f, 6.395f, 14.843f, 6.41f, 15.224f, 6.81f)
                                    close()
                                }.nodes,
                                pathFillType = PathFillType.EvenOdd,
                                fill = SolidColor(Color.White),
                            )
                        }.build()
                    } else {
                        ImageVector.Builder(
                            name = "StorytellerIcFollowDefault",
                            defaultWidth = 20.dp,
                            defaultHeight = 20.dp,
                            viewportWidth = 20f,
                            viewportHeight = 20f,
                        ).apply {
                            addPath(
                                pathData = PathBuilder().apply {
                                    moveTo(10f, 10f)
                                    moveToRelative(-10f, 0f)
                                    arcToRelative(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, 20f, 0f)
                                    arcToRelative(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, -20f, 0f)
                                }.nodes,
                                fill = SolidColor(Color(theme.colors.primary)),
                            )
                            addPath(
                                pathData = PathBuilder().apply {
                                    // A plus sign made of two bars about 1.83 units thick (10.91 −
                                    // 9.081), each running from 5 to 15 on both axes.
                                    moveTo(5f, 10.915f)
                                    horizontalLineTo(9.081f)
                                    verticalLineTo(15f)
                                    horizontalLineTo(10.91f)
                                    verticalLineTo(10.915f)
                                    horizontalLineTo(15f)
                                    verticalLineTo(9.085f)
                                    horizontalLineTo(10.91f)
                                    verticalLineTo(5f)
                                    horizontalLineTo(9.081f)
                                    verticalLineTo(9.085f)
                                    horizontalLineTo(5f)
                                    verticalLineTo(10.915f)
                                    close()
                                }.nodes,
                                fill = SolidColor(Color.White),
                            )
                        }.build()
                    },
                )
                // Picks the followed or default icon URL from the settings theme. The result is
                // null if any link in the chain is null. The value is recomputed when the follow
                // state or the settings theme changes.
                val imageUrlVal = remember(isFollowed, settingsTheme) {
                    if (isFollowed) {
                        settingsTheme?.behavior?.player?.followableCategoryIcons?.followedIcon
                    } else {
                        settingsTheme?.behavior?.player?.followableCategoryIcons?.defaultIcon
                    }
                }

                val followUnfollowContentDescription = if (isFollowed) {
                    stringResource(R.string.storyteller_accessibility_unfollow)
                } else {
                    stringResource(R.string.storyteller_accessibility_follow)
                }
                // Unlike the avatar, the badge's enabled flag tracks visibility alone, since the
                // badge exists only when showFollowIcon is true. It is always clickable.
                Box(
                    modifier = Modifier
                        .onVisibilityChanged(
                            listener = { isVisible ->
                                followVsUnfollowClickableEnabled.value = isVisible
                                followVsUnfollowClickable.muted.value = !isVisible
                            },
                        )
                        .border(
                            width = 2.dp,
                            color = if (followVsUnfollowClickable.focused.value) {
                                Color.White
                            } else {
                                Color.Transparent
                            },
                        )
                        .size(24.dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            color = Color(theme.colors.primary),
                            shape = CircleShape,
                        )
                        .clip(CircleShape)
                        .debounceClickable(
                            role = Role.Image,
                            onClick = followVsUnfollowClickable::performClick,
                        ),
                ) {
                    // Keying on isFollowed discards the previous AsyncImage when the state flips.
                    // The vector painter is passed as error, so it is shown when the remote icon
                    // fails to load.
                    key(isFollowed) {
                        AsyncImage(
                            model = imageUrlVal,
                            contentDescription = followUnfollowContentDescription,
                            alignment = Alignment.Center,
                            modifier = Modifier.fillMaxSize(),
                            error = followStatusDrawable,
                        )
                    }
                }
            }
        }
    }
}
