/*
 * Renders the caption action as a clickable icon on a translucent circle. The same PressableClick
 * instance is shared by the focus navigator, the debounced clickable and the accessibility click,
 * so all three run the current action. It is created once, refreshed with the latest onClick after
 * every composition, and registered with the navigator for as long as the composable stays in the
 * composition.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.torsano.R
import com.torsano.ui.common.Image
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.common.thenIf
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick

/**
 * Caption action button: the icon is drawn on a translucent circle, and the
 * action is registered with the focus navigator when one is present.
 */
@Composable
internal fun StorytellerCaptionAction(action: SubtitleAction) {
    val focusNavigator = LocalFocusNavigator.current

    // Visibility callbacks write this state; it starts false.
    val isFocused = remember { mutableStateOf(false) }
    // Remembered without keys, so the same instance survives recompositions; only its onClick
    // property is swapped afterwards.
    val pressable = remember {
        PressableClick(
            onClick = { action.onClick() },
            enabled = isFocused.value
        )
    }

    // Runs after each successful composition, so a new action passed to this composable replaces
    // the click handler the remembered pressable would otherwise keep.
    SideEffect {
        pressable.onClick = action.onClick
    }

    // Keyed on Unit, so the item is added once on entry and removed on leave; the navigator
    // captured at that first run is the one it is removed from.
    DisposableEffect(Unit) {
        focusNavigator?.addItem(pressable)
        onDispose {
            focusNavigator?.removeItem(pressable)
        }
    }

    val captionsBtn = stringResource(R.string.storyteller_accessibility_captionsBtn)
    // Pointer clicks and accessibility clicks both go through pressable.onClick, so they always
    // trigger the same, latest handler.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .debounceClickable(
                role = Role.Button,
                onClick = { pressable.onClick.invoke() }
            )
            .semantics(mergeDescendants = true) {
                contentDescription = captionsBtn
                role = Role.Button
                // Returning true tells accessibility services the click was handled.
                onClick {
                    pressable.onClick.invoke()
                    true
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            drawable = action.icon,
            contentDescription = null,
            filter = null,
            modifier = Modifier
                .aspectRatio(1f)
                .drawBehind {
                    // With the square aspect ratio the radius is half the side, so a 48-pixel box
                    // gets a 24-pixel circle that exactly fills it; the padding below insets the
                    // icon inside it.
                    drawCircle(
                        color = Color(0xB21A1A1A),
                        radius = size.maxDimension / 2
                    )
                }
                .padding(8.dp)
                .thenIf(focusNavigator != null) {
                    // Only with a navigator: becoming hidden disables the pressable and clears
                    // focus, and the border turns white while pressed and transparent otherwise.
                    onVisibilityChanged {
                        isFocused.value = it
                        pressable.enabled = it
                    }
                        .border(
                            2.dp,
                            if (pressable.pressed.value) Color.White else Color.Transparent
                        )
                }
        )
    }
}
