/*
 * Draws the theme-styled captions toggle of a clip as a square, circle-clipped button whose taps
 * call onClickAction through a debounced click. The same callback is also wrapped in a
 * PressableClick that is registered with the LocalFocusNavigator. Visibility changes set both the
 * local focused flag and that pressable's enabled flag, and its pressed state turns a white border
 * on.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.Image
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick

@Composable
internal fun ClipSubtitleAction(
    theme: UiTheme.Theme,
    enabled: Boolean,
    onClickAction: () -> Unit
) {
    // Inside with, a bare enabled would mean the Boolean parameter, so this.enabled is needed to
    // reach the theme's enabled icon.
    val icon = with(theme.player.icons.captions) { if (enabled) this.enabled else disabled }
    val useBackground = theme.player.clips.showButtonBackgrounds
    val iconSize = theme.player.clips.actionIconSize ?: ClipDefaults.iconSize

    // Focus
    val focusNavigator = LocalFocusNavigator.current
    val focused = remember { mutableStateOf(false) }
    // Rebuilt only when enabled changes, and focused.value is read once at that point, so later
    // visibility changes reach the pressable only through pressable.enabled.
    val pressable = remember(enabled) { PressableClick({ onClickAction() }, focused.value) }
    // When enabled flips, onDispose removes the old pressable before the new one is added; with no
    // navigator in scope, nothing is registered.
    DisposableEffect(enabled) {
        focusNavigator?.addItem(pressable)
        onDispose {
            focusNavigator?.removeItem(pressable)
        }
    }

    // The border comes before clip(CircleShape), so the pressed outline is not cut to the circle.
    Box(
        modifier = Modifier
            .onVisibilityChanged {
                focused.value = it
                pressable.enabled = it
            }
            .border(2.dp, if (pressable.pressed.value) Color.White else Color.Transparent)
            .fillMaxWidth()
            .aspectRatio(1.0f)
            .clip(CircleShape)
            .background(if (useBackground) Color(ClipDefaults.clipBackgroundColor.toULong()) else Color.Transparent)
            .padding(vertical = 4.dp)
            .debounceClickable(role = Role.Image, onClick = onClickAction),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            drawable = icon,
            modifier = Modifier
                .size(iconSize.dp)
                .aspectRatio(1.0f)
                .align(Alignment.Center),
            contentDescription = stringResource(R.string.storyteller_accessibility_captionsBtn)
        )
    }
}
