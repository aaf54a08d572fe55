/*
 * Renders the player's share button as a circular icon with an optional share count below it. One
 * FocusableClickable is created per composition and registered with the ambient action registry
 * while the composable stays composed. Touch, accessibility clicks and registry focus all route
 * through that clickable, which invokes the action's onClick. When a registry is present, the icon
 * reports whether it is on screen to both local state and the clickable, and draws a white border
 * while focused.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.R
import com.torsano.ui.common.conditional
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.drawableImage
import com.torsano.ui.common.formatCount
import com.torsano.ui.common.isVisibleOnScreen
import com.torsano.ui.util.ActionRegistryLocal
import com.torsano.ui.util.FocusableClickable

@Composable
internal fun StorytellerShareAction(action: ShareAction) {
    // May be null; then the clickable is never registered, visibility is not tracked and no focus
    // border is drawn.
    val focusController = ActionRegistryLocal.current
    val focusState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val shareCta = stringResource(id = R.string.storyteller_accessibility_shareBtn)
    // Remembered without keys, so recompositions reuse one instance and the object removed on
    // dispose is the same one that was added.
    val shareClickable = remember {
        FocusableClickable(onClick = { action.onClick() }, isVisibleOnScreen = focusState.value)
    }
    // Keep the clickable registered with the focus registry while in composition
    DisposableEffect(key1 = Unit) {
        focusController?.addItem(shareClickable)
        onDispose {
            focusController?.removeItem(shareClickable)
        }
    }
    val baseModifier = Modifier
        .wrapContentHeight()
        .fillMaxWidth()
        .debounceClickable(role = Role.Button, focusable = shareClickable)
        .semantics(true) {
            contentDescription = shareCta
            role = Role.Button
            // Returning true reports the accessibility click as handled once the shared clickable
            // has run.
            onClick {
                shareClickable.onClick()
                true
            }
        }

    Column(
        modifier = baseModifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        drawableImage(
            drawable = action.icon,
            modifier = Modifier.aspectRatio(1f).drawBehind {
                // The circle is drawn before the padding, so it spans the whole square while the
                // icon sits 8dp inside it. For example, a 48dp square gives a radius of 24dp.
                drawCircle(color = Color(0xB21A1A1A), radius = size.maxDimension / 2)
            }.padding(8.dp).conditional(focusController != null) {
                // Runs after each layout pass and updates the local state and the clickable's
                // visibility flag with the same result.
                onGloballyPositioned { coordinates ->
                    focusState.value = coordinates.isVisibleOnScreen(context).also {
                        shareClickable.isVisibleOnScreen = it
                    }
                }.border(
                    width = 2.dp,
                    color = if (shareClickable.focused) Color.White else Color.Transparent,
                )
            },
        )
        // Any negative count, such as the default -1, hides the text, while zero is still shown.
        if (action.shareCount >= 0) {
            Text(
                text = action.shareCount.formatCount(),
                modifier = Modifier.semantics {
                    // The count both picks the plural form and fills its placeholder, so 1 and 5
                    // can read differently.
                    contentDescription = context.resources.getQuantityString(
                        R.plurals.storyteller_share_count,
                        action.shareCount,
                        action.shareCount,
                    )
                },
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
