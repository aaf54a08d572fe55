/*
 * Draws the round captions toggle button for a clip and ties it into the surrounding action
 * registry. The theme picks the icon, background and size. A focusable item is remembered per
 * caption state and registered through a DisposableEffect. A visibility callback updates the
 * item's focus state, which drives the white border. Taps go through a debounced clickable that
 * calls the caller's action.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.dp
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.drawableImage
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.ActionRegistryLocal
import com.torsano.ui.util.FocusableClickable

@Composable
fun ClipSubtitleAction(
    theme: UiTheme.Theme,
    captionEnabled: Boolean,
    onClickAction: () -> Unit,
) {
    // The enabled or disabled icon is chosen on every recomposition from the current caption flag.
    val captionsIcon =
        if (captionEnabled) theme.player.icons.captions.enabled else theme.player.icons.captions.disabled
    val showButtonBackgrounds = theme.player.clips.showButtonBackgrounds
    // A theme size of null falls back to the default icon size.
    val configuredIconSize: Int =
        theme.player.clips.actionIconSize ?: ClipDefaults.actionIconSize

    val registry = ActionRegistryLocal.current
    val captionItemFocusState = remember { mutableStateOf(false) }
    // Keyed on captionEnabled, so toggling captions builds a new item; the focus state value is
    // read only when the item is created.
    val captionItem = remember(captionEnabled) {
        FocusableClickable(
            CaptionClickHandler(onClickAction),
            focusState = captionItemFocusState.value
        )
    }

    // Registers the caption action with the registry while the caption state is unchanged
    DisposableEffect(captionEnabled) {
        // Because the effect shares the captionEnabled key, each new item is registered after the
        // previous effect is disposed.
        ClipCaptionEffect(registry, captionItem)(this)
    }

    // Modifier order matters: the border is drawn before the circular clip, and the width-filling,
    // square aspect ratio is applied before the background and padding, so the clickable area
    // covers the whole padded circle.
    val baseModifier = Modifier
        .onVisibilityChanged(ToggleStateSetter(captionItem, captionItemFocusState))
        .border(
            width = 2.dp,
            color = if (captionItem.focused.value) Color.White else Color.Transparent
        )
        .fillMaxWidth()
        .aspectRatio(1f, matchHeightConstraintsFirst = false)
        .clip(CircleShape)
        .then(
            Modifier.background(
                if (showButtonBackgrounds) ClipDefaults.buttonBackgroundColor else Color.Transparent
            )
                .padding(horizontal = 0.dp, vertical = 4.dp)
        )
        .debounceClickable(Role.Image, onClickAction)


    // The icon centres itself with its own align, so the Box's TopStart alignment does not affect
    // it.
    Box(
        modifier = baseModifier,
        contentAlignment = Alignment.TopStart
    ) {
        drawableImage(
            image = captionsIcon,
            modifier = Modifier
                .size(configuredIconSize.dp)
                .aspectRatio(1f, matchHeightConstraintsFirst = false)
                .align(Alignment.Center),
            contentDescription = stringResource(id = R.string.storyteller_accessibility_captionsBtn),
        )
    }
}
