/*
 * Renders the captions button of the player as a circular icon that forwards taps, both touch and
 * accessibility, to a FocusableClickable wrapping the given SubtitleAction. The wrapper is created
 * once and is handed the current action after every recomposition. Touch clicks pass a one-second
 * debounce kept in remembered state, while the accessibility onClick calls the wrapper directly.
 * When an action registry is present, the icon also gets a selection border, and the wrapper is
 * unregistered when the composable leaves.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.torsano.R
import com.torsano.ui.common.drawableImage
import com.torsano.ui.common.thenIf
import com.torsano.ui.util.FocusableClickable
import com.torsano.ui.util.LocalActionRegistry

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun CaptionAction(action: SubtitleAction) {
    val registry = LocalActionRegistry.current
    // Selection flag passed to selectionBorder together with the wrapper.
    val isSelected = remember { mutableStateOf(false) }
    val contentDescription = stringResource(R.string.storyteller_accessibility_captionsBtn)

    // Keyed on Unit, so the same wrapper instance survives every recomposition.
    val clickableAction = remember(Unit) {
        FocusableClickable(
            { action.onClick() },
            isSelected.value
        )
    }

    // SideEffect runs after each successful composition, so the wrapper always gets the action
    // from the latest parameters.
    SideEffect {
        clickableAction.updateHandler(action)
    }

    // The Unit key makes this run once, when the button leaves the composition; with a null
    // registry the call is skipped.
    DisposableEffect(Unit) {
        onDispose {
            registry?.unregister(clickableAction)
        }
    }

    val role = Role.Button
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .composed(
                "com.torsano.ui.common.debounceClickable",
                "nulltrue1000$role",
                debugInspectorInfo {
                    // Inspector metadata mirrors the settings of the click handler below: enabled,
                    // a 1000 ms interval and the button role.
                    name = "debounceClickable"
                    properties["enabled"] = true
                    properties["debounceInterval"] = 1000L
                    properties["role"] = role
                    properties["onClick"] = { clickableAction.onClick() }
                }
            ) {
                // The last accepted click is stored in epoch milliseconds, and the starting value
                // of 0 lets the first click through.
                val lastClickTime = remember {
                    mutableLongStateOf(0L)
                }
                // With a null indication no ripple is drawn, and the remembered interaction source
                // persists across recompositions.
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClickLabel = null,
                    role = role,
                    onClick = {
                        // Ignores clicks that come within 1000 ms of the last accepted one
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime.longValue >= 1000L) {
                            lastClickTime.longValue = currentTime
                            clickableAction.onClick()
                        }
                    }
                )
            }
            .semantics(mergeDescendants = true) {
                // Merging descendants makes the box and the icon one accessibility node carrying
                // the localized captions label.
                this.contentDescription = contentDescription
                this.role = Role.Button
                // Accessibility clicks skip the debounce and report the event as handled by
                // returning true.
                this.onClick { clickableAction.onClick(); true }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // drawBehind comes before padding, so the circle uses the full square: a 40 px box gets
        // radius 40 / 1.8 ≈ 22.2 px, just over half the side.
        drawableImage(
            resource = action.icon,
            modifier = Modifier
                .aspectRatio(1f)
                .drawBehind { drawCircle(color = Color.Black, radius = size.minDimension / 1.8f) }
                .padding(8.dp)
                .thenIf(registry != null) { selectionBorder(clickableAction, isSelected) },
            contentDescription = null
        )
    }
}
