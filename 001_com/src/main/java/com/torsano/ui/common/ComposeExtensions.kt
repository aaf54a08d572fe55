/*
 * Shared Compose helpers: they draw a themed drawable as an image, read tablet and keyboard state
 * from the configuration, apply modifiers conditionally, test visibility against window bounds,
 * and set up focus and lifecycle effects. The tablet checks gate FocusEffectForTable, which
 * requests focus only on a tablet with a hardware QWERTY keyboard. ApplicationLifecycleEffect
 * passes its callbacks to a DisposableEffect that restarts whenever key changes.
 */
package com.torsano.ui.common

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntRect
import coil.compose.AsyncImage
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable

@Composable
fun StorytellerDrawable.drawableImage(
    modifier: Modifier = Modifier,
    contentDescription: String?,
    colorFilter: ColorFilter? = null
) {
    // Resource drawables are painted directly and file drawables are loaded from their url, with a
    // placeholder shown while loading. Any other kind shows the placeholder alone. Every branch
    // fills the available width.
    when (this) {
        is StorytellerDrawable.DrawableResource -> {
            Image(
                painter = painterResource(id = this.drawable),
                contentDescription = contentDescription,
                modifier = modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit,
                colorFilter = colorFilter
            )
        }

        is StorytellerDrawable.DrawableFile -> {
            // Only an empty url skips drawing. A null url still reaches AsyncImage.
            if (url?.isEmpty() == true) {
                return
            }
            AsyncImage(
                model = url,
                contentDescription = contentDescription,
                modifier = modifier.fillMaxWidth(),
                placeholder = painterResource(R.drawable.storyteller_story_item_round_placeholder_light),
                colorFilter = colorFilter
            )
        }

        else -> {
            Image(
                painter = painterResource(R.drawable.storyteller_story_item_round_placeholder_light),
                contentDescription = contentDescription,
                modifier = modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit,
                colorFilter = colorFilter
            )
        }
    }
}

@Composable
internal fun isTablet(): Boolean {
    // The cutoff is inclusive: a smallest width of 600 dp counts as a tablet and 599 does not.
    // Because smallest width ignores rotation, the result stays the same across orientations.
    return LocalConfiguration.current.smallestScreenWidthDp >= 600
}

@Composable
internal fun isTabletWithKeyboard(): Boolean {
    // Both conditions must hold: a hardware QWERTY keyboard and a tablet-sized screen.
    return LocalConfiguration.current.keyboard == Configuration.KEYBOARD_QWERTY && isTablet()
}

internal fun Modifier.thenIf(
    condition: Boolean,
    modifier: Modifier.() -> Modifier
): Modifier {
    // The modifier lambda is evaluated only when the condition is true.
    return if (condition) {
        then(modifier())
    } else {
        this
    }
}

internal fun Modifier.alphaIf(
    isVisible: Boolean,
): Modifier {
    // An invisible element stays laid out and keeps its space, because alpha 0 only makes it
    // transparent. The visible case appends the empty Modifier, which leaves the chain as it is.
    return then(if (isVisible) Modifier else Modifier.alpha(0f))
}

internal fun LayoutCoordinates.isVisibleOnScreen(context: Context): Boolean {
    // Display metrics give the screen size in pixels, which is compared with the element's bounds
    // in the window.
    val screenBounds = IntRect(
        0,
        0,
        context.resources.displayMetrics.widthPixels,
        context.resources.displayMetrics.heightPixels
    )
    val itemBounds = boundsInWindow()
    // Rect.overlaps is strict, so an element whose edge only touches the screen edge counts as not
    // visible.
    return itemBounds.overlaps(
        Rect(
            screenBounds.left.toFloat(),
            screenBounds.top.toFloat(),
            screenBounds.right.toFloat(),
            screenBounds.bottom.toFloat()
        )
    )
}

fun Modifier.onVisibilityChanged(
    onVisibilityChanged: (Boolean) -> Unit
): Modifier = this.composed {
    // composed builds the modifier during composition separately for each element that uses it.
    VisibilityChangedModifier(onVisibilityChanged)
}

@Composable
fun FocusEffectForTable(
    focusRequester: FocusRequester
) {
    if (isTabletWithKeyboard()) {
        val focusManager = LocalFocusManager.current

        // Keyed on Unit, so the effect runs once when it enters composition and is cancelled if
        // the tablet-with-keyboard condition becomes false.
        LaunchedEffect(Unit) {
            FocusRequestEffect(focusManager, focusRequester)
        }
    }
}

@Composable
fun ApplicationLifecycleEffect(
    key: Any?,
    onResume: (Any?) -> Unit = DefaultOnResumeCallback,
    onCreate: (Any?) -> Unit = DefaultOnCreateCallback,
    onStart: (Any?, Any?) -> Unit = DefaultOnStartCallback,
    onStop: (Any?) -> Unit = DefaultOnStopCallback,
    onDestroy: (Any?) -> Unit = OnDestroyCallback,
    onPause: (Any?, Any?) -> Unit = DefaultOnPauseCallback,
    onDispose: (Any?) -> Unit = DefaultOnDisposeCallback,
) {
    val context = LocalContext.current
    // When key changes, the previous effect is disposed and a new one starts with the current
    // context and callbacks.
    DisposableEffect(
        key1 = key,
        effect = LifecycleObserverEffect(
            context,
            onResume,
            onCreate,
            onStart,
            onStop,
            onDestroy,
            onPause,
            onDispose,
        )
    )
}
