/*
 * Draws a followable category's round avatar with a small follow/unfollow badge under it, and
 * makes both pressable by touch and by focus navigation. Each target is a remembered
 * PressableClick whose action calls the newest callback through rememberUpdatedState. A
 * DisposableEffect registers those clicks with the LocalFocusNavigator and removes them again.
 * Visibility callbacks turn each click's enabled flag on or off. The badge shows a themed icon URL,
 * with a built-in vector as the fallback. In inspection mode only two coloured circles are drawn.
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick

@Composable
internal fun ClipFollowableIcon(
    imageUrl: String?,
    name: String?,
    isFollowed: Boolean,
    showFollowableIcon: Boolean,
    showOpenCategoryBtn: Boolean,
    theme: UiTheme.Theme,
    settingsTheme: SettingsTheme?,
    onOpenFollowableCategory: () -> Unit,
    onFollow: () -> Unit,
    onUnfollow: () -> Unit,
) {
    // The navigator may be null. In that case nothing is registered and the DisposableEffect below
    // does nothing.
    val navigator = LocalFocusNavigator.current
    // These are read inside the remembered PressableClick actions. Because of this, a click always
    // runs the latest callbacks, even though the PressableClick objects outlive recompositions.
    val openFollowableCategoryLambda by rememberUpdatedState(onOpenFollowableCategory)
    val followLambda by rememberUpdatedState(onFollow)
    val unFollowLambda by rememberUpdatedState(onUnfollow)

    // Starts false and is set only by onVisibilityChanged on the avatar. The avatar click
    // therefore stays disabled until the avatar has reported that it is visible.
    var isVisibleOpenFollowable by remember { mutableStateOf(false) }
    // Created once for the life of this composable. Its enabled flag is copied from the initial false
    // here, and onVisibilityChanged keeps it current afterwards.
    val openFollowable = remember {
        PressableClick(
            onClick = { openFollowableCategoryLambda.invoke() },
            enabled = isVisibleOpenFollowable,
        )
    }

    var isVisibleFollowable by remember { mutableStateOf(false) }
    // Keyed on isFollowed, so a new object is built each time the follow state flips. Its action
    // captures isFollowed: true calls unfollow and false calls follow. The new object starts with
    // whatever visibility has already been reported.
    val followable = remember(isFollowed) {
        PressableClick(
            onClick = { if (isFollowed) unFollowLambda.invoke() else followLambda.invoke() },
            enabled = isVisibleFollowable,
        )
    }

    // Restarts whenever one of the three keys changes. When isFollowed flips, the old followable
    // is removed in onDispose and the new one is added, so the navigator never keeps a click bound
    // to a stale follow state.
    DisposableEffect(isFollowed, showFollowableIcon, showOpenCategoryBtn) {
        openFollowable.enabled = isVisibleOpenFollowable && showOpenCategoryBtn
        navigator?.run {
            if (showOpenCategoryBtn) {
                addItem(openFollowable)
            }
            if (showFollowableIcon) {
                addItem(followable)
            }
        }
        // onDispose uses the flag values captured when the effect ran, so it removes exactly the
        // items that run added. For example, if showOpenCategoryBtn was false, openFollowable was
        // never added and is not removed.
        onDispose {
            navigator?.run {
                if (showOpenCategoryBtn) {
                    removeItem(openFollowable)
                }
                if (showFollowableIcon) {
                    removeItem(followable)
                }
            }
        }
    }

    // The outer box is 48 by 60 dp. The 48 dp avatar sits at the top and the 24 dp badge at the
    // bottom, spanning 36 to 60 dp. The badge therefore overlaps the lowest 12 dp of the avatar.
    Box(
        modifier = Modifier.size(48.dp, 60.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // In inspection mode only the two placeholder circles are drawn. Nothing on this path
        // changes visibility state, so the clicks stay disabled.
        if (LocalInspectionMode.current) {
            // Plain placeholders for the layout preview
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
            // The pressed border comes before size and clip, so it uses the default rectangle
            // shape. It appears as a 2 dp square outline only while the click is pressed. The 1 dp
            // white circle border after the clip is always drawn.
            Box(
                modifier = Modifier
                    .onVisibilityChanged {
                        isVisibleOpenFollowable = it
                        // The avatar click is enabled only when it is both on screen and the
                        // category button is shown. Being visible with showOpenCategoryBtn false
                        // still leaves it disabled.
                        openFollowable.enabled = isVisibleOpenFollowable && showOpenCategoryBtn
                    }
                    .border(
                        color = if (openFollowable.pressed.value) Color.White else Color.Transparent,
                        width = 2.dp,
                    )
                    .size(48.dp)
                    .align(Alignment.TopCenter)
                    .clip(CircleShape)
                    .border(1.dp, Color.White, CircleShape)
                    .run {
                        // Without the category button, no click handler is attached, so taps on
                        // the avatar do nothing.
                        if (showOpenCategoryBtn) {
                            debounceClickable { openFollowable.onClick() }
                        } else {
                            this
                        }
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = stringResource(R.string.storyteller_accessibility_openCategoryBtn).run {
                        // Worked cases: with the button hidden, the description is null. With name
                        // null or "   ", it is the label alone. With name " News ", it is the
                        // label followed by ": News".
                        when {
                            !showOpenCategoryBtn -> null
                            name?.trim().isNullOrEmpty() -> this
                            else -> "${this}: ${name?.trim()}"
                        }
                    },
                    placeholder = painterResource(R.drawable.storyteller_story_item_round_placeholder_light),
                    modifier = Modifier.fillMaxSize(),

                )
            }

            // The whole badge, including its visibility tracking, is composed only when
            // showFollowableIcon is true. When it is false, followable is never enabled by this
            // code.
            if (showFollowableIcon) {
                // The vector is built anew on each recomposition of this branch. Both variants
                // share the same primary-coloured disc and differ only in the white path drawn
                // over it.
                val builtInIcon = if (isFollowed) {
                    ImageVector.Builder(
                        name = "StorytellerIcFollowFollowed",
                        defaultWidth = 20.0.dp,
                        defaultHeight = 20.0.dp,
                        viewportWidth = 20.0f,
                        viewportHeight = 20.0f,
                    ).apply {
                        path(
                            fill = SolidColor(Color(theme.colors.primary)),
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Miter,
                            strokeLineMiter = 4.0f,
                            pathFillType = PathFillType.NonZero,
                        ) {
                            // The path moves from the centre (10,10) left by the radius to (0,10).
                            // Two half-circle arcs of radius 10 go to (20,10) and back, filling
                            // the whole 20 by 20 viewport.
                            moveTo(10.0f, 10.0f)
                            moveToRelative(-10.0f, 0.0f)
                            arcToRelative(10.0f, 10.0f, 0.0f, true, true, 20.0f, 0.0f)
                            arcToRelative(10.0f, 10.0f, 0.0f, true, true, -20.0f, 0.0f)
                        }
                        // The white shape uses the EvenOdd fill rule, unlike the NonZero overlay
                        // in the default icon.
                        path(
                            fill = SolidColor(Color(0xFFFFFFFF)),
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Miter,
                            strokeLineMiter = 4.0f,
                            pathFillType = PathFillType.EvenOdd,
                        ) {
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
                        }
                    }.build()
                } else {
                    ImageVector.Builder(
                        name = "StorytellerIcFollowDefault",
                        defaultWidth = 20.0.dp,
                        defaultHeight = 20.0.dp,
                        viewportWidth = 20.0f,
                        viewportHeight = 20.0f,
                    ).apply {
                        path(
                            fill = SolidColor(Color(theme.colors.primary)),
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Miter,
                            strokeLineMiter = 4.0f,
                            pathFillType = PathFillType.NonZero,
                        ) {
                            moveTo(10.0f, 10.0f)
                            moveToRelative(-10.0f, 0.0f)
                            arcToRelative(10.0f, 10.0f, 0.0f, true, true, 20.0f, 0.0f)
                            arcToRelative(10.0f, 10.0f, 0.0f, true, true, -20.0f, 0.0f)
                        }
                        path(
                            fill = SolidColor(Color(0xFFFFFFFF)),
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Miter,
                            strokeLineMiter = 4.0f,
                            pathFillType = PathFillType.NonZero,
                        ) {
                            moveTo(5.0f, 10.915f)
                            horizontalLineTo(9.081f)
                            verticalLineTo(15.0f)
                            horizontalLineTo(10.91f)
                            verticalLineTo(10.915f)
                            horizontalLineTo(15.0f)
                            verticalLineTo(9.085f)
                            horizontalLineTo(10.91f)
                            verticalLineTo(5.0f)
                            horizontalLineTo(9.081f)
                            verticalLineTo(9.085f)
                            horizontalLineTo(5.0f)
                            verticalLineTo(10.915f)
                            close()
                        }
                    }.build()
                }
                // This is the built-in vector passed to AsyncImage as the error painter. It is
                // shown when the themed icon URL cannot be loaded.
                val errorPainter = rememberVectorPainter(builtInIcon)
                // Remembered against isFollowed and settingsTheme, so the URL is recomputed when
                // either changes. Any null along the settings chain gives a null model.
                val iconUrl = remember(isFollowed, settingsTheme) {
                    if (isFollowed) {
                        settingsTheme?.behavior?.player?.followableCategoryIcons?.followed
                    } else {
                        settingsTheme?.behavior?.player?.followableCategoryIcons?.unfollowed
                    }
                }

                // The label names the action a tap will take: followed maps to the unfollow label.
                val contentDescription = if (isFollowed) {
                    stringResource(R.string.storyteller_accessibility_unfollow)
                } else {
                    stringResource(R.string.storyteller_accessibility_follow)
                }
                Box(
                    modifier = Modifier
                        .onVisibilityChanged {
                            isVisibleFollowable = it
                            // Unlike the avatar, the badge needs no extra flag check, because it
                            // exists only when showFollowableIcon is true.
                            followable.enabled = isVisibleFollowable
                        }
                        .border(
                            color = if (followable.pressed.value) {
                                Color.White
                            } else {
                                Color.Transparent
                            },
                            width = 2.dp,
                        )
                        .size(24.dp)
                        .align(Alignment.BottomCenter)
                        .background(Color(theme.colors.primary), CircleShape)
                        .clip(CircleShape)
                        .debounceClickable { followable.onClick() },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Keying on isFollowed discards the previous AsyncImage and its load state
                    // when the follow state changes, so a fresh request is made for the new URL.
                    key(isFollowed) {
                        AsyncImage(
                            model = iconUrl,
                            contentDescription = contentDescription,
                            error = errorPainter,
                            modifier = Modifier.fillMaxSize(),
                            alignment = Alignment.Center,
                        )
                    }
                }
            }
        }
    }
}
