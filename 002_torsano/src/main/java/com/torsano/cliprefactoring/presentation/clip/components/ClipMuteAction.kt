/*
 * Renders the clip's round mute toggle, whose icon follows the muted flag and whose taps go
 * through a debounced clickable. When a focus navigator is provided, a PressableClick that calls
 * the same action is registered with it. Visibility callbacks keep that listener enabled only
 * while the button is on screen. The listener's pressed state also draws a white border around the
 * button.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.Image
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ClipMuteAction(
  theme: UiTheme.Theme,
  muted: Boolean,
  onClickAction: () -> Unit,
) {
  val focusNavigator = LocalFocusNavigator.current
  // False until onVisibilityChanged reports otherwise. It is read only when a listener is built,
  // so a new listener starts disabled unless the button has already been seen.
  val buttonVisible = remember { mutableStateOf(false) }
  val backgroundEnabled = theme.player.clips.showButtonBackgrounds
  // The theme's size wins; ClipDefaults.iconSize applies only when the theme leaves it null.
  val iconSize = theme.player.clips.actionIconSize ?: ClipDefaults.iconSize
  val buttonListener =
    remember(muted) {
      PressableClick(
        onClick = {
          onClickAction.invoke()
        },
        enabled = buttonVisible.value,
      )
    }

  val icon =
    when {
      muted -> theme.player.icons.mute.muted
      else -> theme.player.icons.mute.unmuted
    }

  // When muted changes, onDispose removes the old listener before the new one is added, so the
  // navigator never holds both at once.
  DisposableEffect(muted) {
    focusNavigator?.addItem(buttonListener)

    onDispose {
      focusNavigator?.removeItem(buttonListener)
    }
  }

  Box(
    modifier =
      Modifier
        .onVisibilityChanged(
          onVisibilityChanged = {
            buttonVisible.value = it
            buttonListener.enabled = it
          },
        )
        .border(2.dp, if (buttonListener.pressed.value) Color.White else Color.Transparent)
        .fillMaxWidth()
        .aspectRatio(1f)
        .clip(CircleShape)
        .background(
          color = if (backgroundEnabled) Color(ClipDefaults.clipBackgroundColor.toULong()) else Color.Transparent,
        )
        // Debounced clickable with a 300 ms interval
        .debounceClickable(debounceInterval = 300L, role = Role.Image, onClick = onClickAction),
    contentAlignment = Alignment.TopStart,
  ) {
    Image(
      drawable = icon,
      modifier =
        Modifier
          .size(iconSize.dp)
          .aspectRatio(1f)
          .align(Alignment.Center),
      contentDescription = "${if (muted) "Unmute" else "Mute"} Clip Button",
    )
  }
}
