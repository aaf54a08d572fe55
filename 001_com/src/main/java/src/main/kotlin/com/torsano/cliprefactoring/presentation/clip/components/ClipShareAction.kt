/*
 * Renders a clip's share button: an icon, optionally on a gray circle, with an optional formatted
 * share count below it. Taps reach onClickAction through a remembered FocusableClickable. That
 * focusable is registered with the ambient action registry while this composable is in
 * composition. The column's click modifier comes from DebounceClickableModifier and calls the
 * focusable's onClick at most once per 300 ms. Visibility changes update isVisible. Hiding the
 * column also clears the focusable's focus flag, which drives the white focus border.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.LifecycleUtils
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.util.ActionRegistryLocal
import com.torsano.ui.util.FocusableClickable

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ClipShareAction(
    shareCount: Int,
    theme: UiTheme.Theme,
    showCount: Boolean,
    onClickAction: () -> Unit,
) {
    val focusRegistry = ActionRegistryLocal.current
    val isVisible = remember { mutableStateOf(false) }
    val config = theme.player.clips
    
    val showBg = config.showButtonBackgrounds
    // The theme's actionIconSize wins when set; when it is null,
    // ClipDefaults.ACTION_ICON_SIZE_DEFAULT is used. The value is applied as dp to the icon.
    val iconSize = config.actionIconSize ?: ClipDefaults.ACTION_ICON_SIZE_DEFAULT
    val currentOnClickAction = rememberUpdatedState(onClickAction)
    val actionHandler: () -> Unit = { currentOnClickAction.value() }
    // This is remembered so that the exact instance registered below is the one unregistered
    // later. Its enabled flag takes isVisible's value at first composition, which is false.
    val focusable = remember {
        FocusableClickable(
            onClick = actionHandler,
            enabled = isVisible.value
        )
    }
    
    // The Unit key means registration runs once, on entering composition. Unregistration runs on
    // leaving, so the registry never keeps a focusable whose composable is gone.
    DisposableEffect(Unit) {
        focusRegistry.register(focusable)
        onDispose { focusRegistry.unregister(focusable) }
    }

    Column(
        modifier = Modifier
            .onVisibilityChanged { visible ->
                 isVisible.value = visible
                 // When hidden, clicks become a no-op and focus is cleared, which turns the border
                 // below transparent. Shown again, clicks reach onClickAction again.
                 if (!visible) {
                     focusable.onClick = {}
                     focusable.focused.value = false
                 } else {
                     focusable.onClick = actionHandler
                 }
            }
            .border(
                width = 2.dp, 
                color = if (focusable.focused.value) Color.White else Color.Transparent
            )
            .fillMaxWidth()
            // Debounced click handling without ripple
            .composed(
                fullyQualifiedName = "com.torsano.ui.common.debounceClickable",
                key1 = "nulltrue1000${Role.Image}",
                inspectorInfo = if (isDebugInspectorInfoEnabled) {
                    // Inspector data is only built while debug inspection is enabled. Otherwise
                    // the shared NoInspectorInfo is used.
                    DebounceClickableInspector2(Role.Image, focusable)
                } else {
                    NoInspectorInfo
                },
                factory = { DebounceClickableModifier(Role.Image, focusable)() }
            ),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Share icon
        val iconModifier = Modifier.size(iconSize.dp)
        
        // With backgrounds on, the icon is centered in a full-width square clipped to a circle.
        // Without them, the column's horizontal alignment centers it.
        if (showBg) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(ClipDefaults.color_gray_82_alpha),
                contentAlignment = Alignment.Center
            ) {
                 ClipShareIconContent(theme = theme, modifier = iconModifier)
            }
        } else {
            // If no background, simply center the icon.
             ClipShareIconContent(theme = theme, modifier = iconModifier)
        }
        
        // A negative count hides the label even when showCount is true. Zero is still shown.
        if (showCount && shareCount >= 0) {
            Text(
                text = LifecycleUtils.formatCount(shareCount),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = getFontFamily(theme.font, ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD),
                modifier = Modifier.semantics {
                    // The raw integer is exposed to semantics, while the visible text is the
                    // formatted form.
                    semanticShareCount = shareCount
                }
            )
        }
    }
}
