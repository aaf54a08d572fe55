/*
 * Gathers Compose helpers for the UI: drawing a themed drawable from a remote url or a bundled
 * resource, conditional Modifiers, checking whether a laid-out node overlaps the display, and
 * detecting tablets with a hardware keyboard to gate a focus request. It also hooks caller lambdas
 * into the process-wide activity lifecycle. ApplicationLifecycleEffect calls
 * registerLifecycleCallbacks, which registers one LifecycleCallbacks object on the Application and
 * hands that same object to ActivityLifecycleEffect as the effect's disposal result.
 */
package com.torsano.ui.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.toRect
import coil.compose.AsyncImage
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableFile

@Composable
internal fun Image(
    drawable: StorytellerDrawable,
    modifier: Modifier = Modifier,
    contentDescription: String?,
    filter: ColorFilter? = null,
) {
    // The source depends on the drawable type. A DrawableFile loads asynchronously from its url,
    // and a DrawableResource paints from its resource id. Any other subtype falls back to the
    // bundled round placeholder. All three branches fill the width and apply filter.
    when (drawable) {
        is DrawableFile -> {
            // An empty url means there is nothing to load
            if  (drawable.url == null || drawable.url.isNotEmpty()) {
                // The placeholder painter shows until the load finishes. A null url still reaches
                // this call, since the check above excludes only an empty string.
                AsyncImage(
                    model = drawable.url,
                    contentDescription = contentDescription,
                    modifier = modifier.fillMaxWidth(),
                    placeholder = painterResource(R.drawable.storyteller_story_item_round_placeholder_light),
                    colorFilter = filter
                )
            }
        }

        is StorytellerDrawable.DrawableResource -> {
            Image(
                painter = painterResource(id = drawable.drawable),
                contentDescription = contentDescription,
                contentScale = ContentScale.Fit,
                modifier = modifier.fillMaxWidth(),
                colorFilter = filter,
            )
        }
        else -> {
            Image(
                painter = painterResource(id = R.drawable.storyteller_story_item_round_placeholder_light),
                contentDescription = contentDescription,
                contentScale = ContentScale.Fit,
                modifier = modifier.fillMaxWidth(),
                colorFilter = filter,
            )
        }
    }
}

/**
 * A disabled element gets zero alpha, so it keeps its layout space but draws nothing. When
 * enabled, then with the empty Modifier adds no element.
 */
internal fun Modifier.alphaWhen(enabled: Boolean) =
    then(if (enabled) Modifier else Modifier.alpha(0f))

internal fun Modifier.thenIf(enabled: Boolean, modifier: Modifier.() -> Modifier) =
    then(if (enabled) modifier() else Modifier)

/**
 * composed builds the stretch modifier within composition, once for each element it is attached
 * to.
 */
internal fun Modifier.draggable(
    enabled: Boolean,
    axis: Orientation,
): Modifier = composed {
    PageStretchModifier(enabled = enabled, orientation = axis).run { singlePageStretch() }
}

internal fun LayoutCoordinates.isVisibleOnScreen(context: Context): Boolean {
    val screen = IntRect(
        0,
        0,
        context.resources.displayMetrics.widthPixels,
        context.resources.displayMetrics.heightPixels
    ).toRect()
    // Any shared area with the display rectangle anchored at the origin counts as visible, so a
    // partly off-screen node qualifies. A node whose right edge sits exactly at 0 only touches the
    // screen and does not overlap it.
    val thisBounds = this.boundsInWindow()
    return thisBounds.overlaps(screen)
}

/**
 * Runs the focus effect for [focusRequester] on tablets with a hardware keyboard.
 */
@Composable
internal fun FocusEffectFoTablet(focusRequester: FocusRequester) {
    // This check is read on every composition. If it turns false, the LaunchedEffect leaves
    // composition and its coroutine is cancelled.
    if (isTabletWithKeyboard()) {
        val focusManager = LocalFocusManager.current
        // Because it is keyed on Unit, the focus request runs once each time this enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            FocusRequestEffect(focusManager, focusRequester)
        }
    }
}

@Composable
internal fun isTablet(): Boolean {
    val smallestScreenWidthDp = LocalConfiguration.current.smallestScreenWidthDp
    // Smallest width does not change with rotation. A device reading 600 counts as a tablet in
    // both orientations, and one reading 599 never does.
    return smallestScreenWidthDp >= 600
}

@Composable
internal fun isTabletWithKeyboard() =
    LocalConfiguration.current.keyboard == Configuration.KEYBOARD_QWERTY &&
            isTablet()

internal fun Modifier.onVisibilityChanged(
    onVisibilityChanged: (isVisible: Boolean) -> Unit
): Modifier = composed { VisibilityChanged(onVisibilityChanged)(this, currentComposer, 0) }

@Composable
internal fun ApplicationLifecycleEffect(
    key: Any?,
    onStart: (Activity) -> Unit = {},
    onResume: (Activity) -> Unit = {},
    onCreate: (Activity, Bundle?) -> Unit = { _, _ -> },
    onPause: (Activity) -> Unit = {},
    onStop: (Activity) -> Unit = {},
    onSaveInstanceState: (Activity, Bundle) -> Unit = { _, _ -> },
    onDestroy: (Activity) -> Unit = {},
) {
    val context: Context = LocalContext.current

    // Registration is redone only when key changes. New lambdas passed during later recompositions
    // with the same key are not picked up.
    DisposableEffect(key1 = key) {
        registerLifecycleCallbacks(
            context = context,
            onStart = onStart,
            onResume = onResume,
            onCreate = onCreate,
            onPause = onPause,
            onStop = onStop,
            onSaveInstanceState = onSaveInstanceState,
            onDestroy = onDestroy
        )
    }
}

private fun DisposableEffectScope.registerLifecycleCallbacks(
    context: Context,
    onStart: (Activity) -> Unit,
    onResume: (Activity) -> Unit,
    onCreate: (Activity, Bundle?) -> Unit,
    onPause: (Activity) -> Unit,
    onStop: (Activity) -> Unit,
    onSaveInstanceState: (Activity, Bundle) -> Unit,
    onDestroy: (Activity) -> Unit,
): DisposableEffectResult {
    // The callbacks are registered on the Application, so they fire for every activity in the
    // process, not only the one hosting this composable.
    val application = context.applicationContext as Application

    val activityLifecycleCallbacks = LifecycleCallbacks(
        onStart = onStart,
        onResume = onResume,
        onCreate = onCreate,
        onPause = onPause,
        onStop = onStop,
        onSaveInstanceState = onSaveInstanceState,
        onDestroy = onDestroy
    )
    application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

    return ActivityLifecycleEffect(application, activityLifecycleCallbacks)
}
