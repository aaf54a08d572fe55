/*
 * Shows the clip instructions screen: a title, gesture hint rows and a start button. On tablets it
 * is a fixed-width card over a 52% black scrim that swallows touches. On phones it fills the
 * screen and recolors the status bar while it is composed. Both layouts slide the content up once
 * after first composition, driven by a remembered flag that a LaunchedEffect sets. Colors come
 * from instructionsColors, which swaps the theme's stock defaults for this screen's palette. Each
 * row hosts its icon in an AppCompatImageView through AndroidView.
 */
package com.torsano.cliprefactoring.presentation.clip

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.activity.compose.BackHandler
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import com.torsano.R
import com.torsano.cliprefactoring.domain.usecase.clip.InstructionsVariant
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.DensityUtils
import com.torsano.ui.common.isTablet

@Composable
fun ClipInstructionsScreen(
    theme: UiTheme.Theme,
    variant: InstructionsVariant,
    isVisible: Boolean,
    onStart: () -> Unit,
    onBack: () -> Unit
) {
    // Back presses are intercepted only while isVisible is true; otherwise they fall through to
    // whatever other back handlers are registered.
    BackHandler(enabled = isVisible, onBack = onBack)

    val isTablet = isTablet()
    // Starting at false makes AnimatedVisibility's first frame hidden, so flipping to true
    // afterwards plays the enter slide instead of showing the content at once.
    var animateContent by remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs only once per entry into composition and recompositions do not
    // replay the slide.
    LaunchedEffect(Unit) {
        animateContent = true
    }
    val tabletCardWidth = dimensionResource(R.dimen.storyteller_onboarding_width_tablet)
    // The same palette is resolved again inside ClipInstructionsContent, so the card or page
    // background and the phone status bar always match the screen's own background rule.
    val backgroundColor = Color(instructionsColors(theme.isDark, theme.instructions).backgroundColor)

    if (isTablet) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.52f)),
            contentAlignment = Alignment.Center
        ) {
            // The blocker is declared before the card, so the card sits above it and still gets
            // its own touches, while touches on the scrim around the card are consumed here.
            ClipInstructionsInputBlocker(modifier = Modifier.matchParentSize())
            // An offset of { it } starts the card one full height below its resting place, and it
            // slides there over 200 ms.
            AnimatedVisibility(
                visible = animateContent,
                enter = slideInVertically(
                    animationSpec = tween(200),
                    initialOffsetY = { it }
                ),
                exit = slideOutVertically(
                    animationSpec = tween(200),
                    targetOffsetY = { it }
                )
            ) {
                ClipInstructionsContent(
                    modifier = Modifier
                        .width(tabletCardWidth)
                        .background(backgroundColor),
                    theme = theme,
                    variant = variant,
                    isTablet = true,
                    onClick = onStart
                )
            }
        }
    } else {
        // The status bar is recolored only in the phone layout, where the content reaches the top
        // of the screen.
        ClipInstructionsStatusBarEffect(backgroundColor)
        AnimatedVisibility(
            visible = animateContent,
            enter = slideInVertically(
                animationSpec = tween(200),
                initialOffsetY = { it }
            ),
            exit = slideOutVertically(
                animationSpec = tween(200),
                targetOffsetY = { it }
            )
        ) {
            ClipInstructionsContent(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                theme = theme,
                variant = variant,
                isTablet = false,
                onClick = onStart
            )
        }
    }
}

@Composable
internal fun ClipInstructionsInputBlocker(modifier: Modifier) {
    Box(
        modifier = modifier.pointerInput(Unit) {
            // Consumes every pointer event so touches don't reach the content below.
            awaitPointerEventScope {
                // The loop has no exit of its own; it stops when the pointerInput coroutine is
                // cancelled as the blocker leaves composition.
                while (true) {
                    awaitPointerEvent().changes.forEach { it.consume() }
                }
            }
        }
    )
}

@Composable
private fun ClipInstructionsStatusBarEffect(backgroundColor: Color) {
    val context = LocalContext.current
    // When the composition's context is not an Activity, the status bar is left untouched and
    // nothing is registered.
    val activity = context as? Activity ?: return
    // Keying on backgroundColor and activity disposes the previous effect and applies a new one
    // whenever either changes, so the values captured next are read after the earlier disposal.
    DisposableEffect(backgroundColor, activity) {
        applyStatusBarColor(activity, backgroundColor)
    }
}

/**
 * Reads the current status bar color and the light-appearance flag before overwriting them, and
 * hands both to StatusBarColorEffect, which the DisposableEffect returns as its disposal result.
 */
private fun applyStatusBarColor(activity: Activity, backgroundColor: Color): StatusBarColorEffect {
    val window = activity.window
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    val originalColor = window.statusBarColor
    val originalIsLight = insetsController.isAppearanceLightStatusBars

    window.statusBarColor = backgroundColor.toArgb()
    // A background with luminance above 0.5 gets dark status bar icons. For example, white
    // (luminance 1.0) gives true, while black or 0xFF1A1A1A (luminance near 0.01) gives false and
    // keeps the icons light.
    insetsController.isAppearanceLightStatusBars =
        backgroundColor.luminance() > 0.5f

    return StatusBarColorEffect(window, originalColor, insetsController, originalIsLight)
}

@Composable
internal fun ClipInstructionsContent(
    modifier: Modifier,
    theme: UiTheme.Theme,
    variant: InstructionsVariant,
    isTablet: Boolean,
    onClick: () -> Unit
) {
    val instructionsTheme = theme.instructions
    val colors = instructionsColors(theme.isDark, instructionsTheme)
    val moveIcon = instructionsTheme.icons.move
    val forwardIcon = instructionsTheme.icons.forward
    val pauseIcon = instructionsTheme.icons.pause
    val openIcon = instructionsTheme.icons.back
    // These three rows always appear first, in this order, whatever the variant.
    val baseItems = listOf(
        ClipInstructionItemUiModel(
            icon = moveIcon,
            titleRes = R.string.storyteller_clip_instructions_move_between_clips_title,
            subtitleRes = R.string.storyteller_clip_instructions_move_between_clips_subtitle
        ),
        ClipInstructionItemUiModel(
            icon = forwardIcon,
            titleRes = R.string.storyteller_clip_instructions_video_progress_title,
            subtitleRes = R.string.storyteller_clip_instructions_video_progress_subtitle
        ),
        ClipInstructionItemUiModel(
            icon = pauseIcon,
            titleRes = R.string.storyteller_clip_instructions_pause_title,
            subtitleRes = R.string.storyteller_clip_instructions_pause_subtitle
        )
    )
    // Extra rows per variant, in the declaration order of InstructionsVariant.
    val variantItems = when (variant.ordinal) {
        // Ordinal 0 adds nothing, so only the three base rows show.
        0 -> emptyList()
        // Ordinal 1 adds a tags row that reuses forwardIcon, giving four rows.
        1 -> listOf(
            ClipInstructionItemUiModel(
                icon = forwardIcon,
                titleRes = R.string.storyteller_clip_instructions_use_tags_title,
                subtitleRes = R.string.storyteller_clip_instructions_use_tags_subtitle
            )
        )
        // Ordinal 2 adds a category pages row drawn with the theme's backIcon.
        2 -> listOf(
            ClipInstructionItemUiModel(
                icon = openIcon,
                titleRes = R.string.storyteller_clip_instructions_open_category_pages_title,
                subtitleRes = R.string.storyteller_clip_instructions_open_category_pages_subtitle
            )
        )
        // Ordinal 3 adds both rows, tags before category pages, for five rows in total. Any
        // ordinal above 3 hits the else branch and throws during composition.
        3 -> listOf(
            ClipInstructionItemUiModel(
                icon = forwardIcon,
                titleRes = R.string.storyteller_clip_instructions_use_tags_title,
                subtitleRes = R.string.storyteller_clip_instructions_use_tags_subtitle
            ),
            ClipInstructionItemUiModel(
                icon = openIcon,
                titleRes = R.string.storyteller_clip_instructions_open_category_pages_title,
                subtitleRes = R.string.storyteller_clip_instructions_open_category_pages_subtitle
            )
        )
        else -> throw NoWhenBranchMatchedException()
    }
    // One size is used for every row's icon box.
    val iconSize = dimensionResource(id = R.dimen.storyteller_onboarding_icon_size)
    val headingColor = Color(colors.headingColor)
    val bodyColor = Color(colors.bodyColor)
    val buttonColor = Color(colors.buttonContainerColor)
    val buttonTextColor = Color(colors.buttonTextColor)
    // Tablets use tighter spacing between the heading block, the rows and the button: 32dp instead
    // of 40dp.
    val contentSpacing = if (isTablet) 32.dp else 40.dp
    // On tablets the content column is a fixed 384dp inside the card. On phones it fills the width
    // with 32dp side padding. Both layouts scroll vertically, so long texts on small screens stay
    // reachable.
    val contentModifier = if (isTablet) {
        Modifier
            .width(384.dp)
            .verticalScroll(rememberScrollState())
    } else {
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp)
    }

    // The test tag lets UI tests find the screen root.
    Box(
        modifier = modifier.semantics { testTag = "clip_instructions_screen" },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = contentModifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(contentSpacing)
        ) {
            // Capping the heading block at 256dp makes the title and subtitle wrap into a narrow
            // centered column.
            Column(
                modifier = Modifier.width(256.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.storyteller_clip_instructions_title),
                    color = headingColor,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 34.sp
                )
                Spacer(
                    modifier = Modifier.height(10.dp)
                )
                Text(
                    text = stringResource(R.string.storyteller_clip_instructions_subtitle),
                    color = bodyColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp
                )
            }

            // Base rows come before the variant rows, with 24dp between rows and 22dp between each
            // icon and its text.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                (baseItems + variantItems).forEach { item ->
                    ClipInstructionRow(
                        item = item,
                        titleColor = headingColor,
                        subtitleColor = bodyColor,
                        iconSize = iconSize,
                        rowSpacing = 22.dp
                    )
                }
            }

            // The button calls the screen's onStart. It fills the content width and is 48dp tall.
            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonColor,
                    contentColor = buttonTextColor
                )
            ) {
                StartLabel()
            }
        }
    }
}

@Composable
private fun ClipInstructionRow(
    item: ClipInstructionItemUiModel,
    titleColor: Color,
    subtitleColor: Color,
    iconSize: Dp,
    rowSpacing: Dp
) {
    // The title string is resolved once and used both as the visible title and as the icon's
    // content description.
    val title = stringResource(item.titleRes)

    // Merging descendants makes accessibility services read the icon and both texts as one node.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(rowSpacing)
    ) {
        Box(
            modifier = Modifier.size(iconSize),
            contentAlignment = Alignment.Center
        ) {
            // The factory builds the image view once. The update block runs after creation and
            // again on recomposition, rebinding the icon and its description when the item or
            // title changes.
            AndroidView(
                factory = { createIconView(it) },
                modifier = Modifier.fillMaxSize(),
                update = { imageView: AppCompatImageView ->
                    bindIconView(
                        imageView = imageView,
                        item = item,
                        title = title
                    )
                }
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = titleColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 28.sp
            )
            Text(
                text = stringResource(item.subtitleRes),
                color = subtitleColor,
                fontSize = 16.sp,
                lineHeight = 21.sp
            )
        }
    }
}

/**
 * FIT_CENTER scales the icon to fit the square icon box without changing its aspect ratio.
 */
private fun createIconView(context: Context): AppCompatImageView =
    AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

private fun bindIconView(
    imageView: AppCompatImageView,
    item: ClipInstructionItemUiModel,
    title: String
) {
    DensityUtils.bindIcon(imageView, item.icon)
    // Screen readers announce the row's title for the icon.
    imageView.contentDescription = title
}

/**
 * Each theme color is compared with the stock default for the current mode. A match is swapped for
 * this screen's own color; any other value is treated as custom and passed through.
 */
private fun instructionsColors(
    isDark: Boolean,
    instructionsTheme: UiTheme.Theme.InstructionsTheme
): ClipInstructionsPalette {
    // Swaps the theme's default color for this screen's own color; custom colors are kept.
    fun resolve(color: Int, defaultColor: Int, replacementColor: Int): Int =
        if (color == defaultColor) replacementColor else color

    // For example, in dark mode a background of 0xFF1A1A1A becomes 0xFF000000, while 0xFF202020
    // stays as it is. Body text keeps the 0xD9 alpha in both its default and its replacement.
    return ClipInstructionsPalette(
        // backgroundColor
        resolve(
            color = instructionsTheme.backgroundColor,
            defaultColor = if (isDark) 0xFF1A1A1A.toInt() else 0xFFFFFFFF.toInt(),
            replacementColor = if (isDark) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        ),
        // headingColor
        resolve(
            color = instructionsTheme.headingColor,
            defaultColor = if (isDark) 0xFFFFFFFF.toInt() else 0xFF1A1A1A.toInt(),
            replacementColor = if (isDark) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
        ),
        // bodyColor
        resolve(
            color = instructionsTheme.subheadingColor,
            defaultColor = if (isDark) 0xD9FFFFFF.toInt() else 0xD91A1A1A.toInt(),
            replacementColor = if (isDark) 0xD9FFFFFF.toInt() else 0xD9000000.toInt()
        ),
        // buttonContainerColor
        resolve(
            color = instructionsTheme.button.backgroundColor,
            defaultColor = if (isDark) 0xFFFFFFFF.toInt() else 0xFF1A1A1A.toInt(),
            replacementColor = if (isDark) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
        ),
        // buttonTextColor
        resolve(
            color = instructionsTheme.button.textColor,
            defaultColor = if (isDark) 0xFF1A1A1A.toInt() else 0xFFFFFFFF.toInt(),
            replacementColor = if (isDark) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        )
    )
}
