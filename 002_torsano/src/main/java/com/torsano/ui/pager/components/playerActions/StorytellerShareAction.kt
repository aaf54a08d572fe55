/*
 * Renders the player's share button as a centered column with a round dark icon and, when the
 * count is not negative, a share count below it. One remembered PressableClick wraps the action's
 * click handler. Touch input, the accessibility click action and the optional focus navigator all
 * use that same object. The navigator registers it while the composable is in composition and
 * drops it on dispose. With a navigator present, the icon updates the click's enabled state from
 * its on-screen visibility and draws a white border while pressed.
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
import androidx.compose.runtime.rememberUpdatedState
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
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.common.Image
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.isVisibleOnScreen
import com.torsano.ui.common.thenIf
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick

@Composable
internal fun StorytellerShareAction(action: ShareAction) {

    val localFocusNavigator = LocalFocusNavigator.current

    // Written only by the icon's onGloballyPositioned callback, so it stays false when no focus
    // navigator exists.
    val visible = remember { mutableStateOf(false) }

    val context = LocalContext.current

    val accessibilityButtonDescription: String =
        stringResource(id = R.string.storyteller_accessibility_shareBtn)
    // Built once, so it receives visible's first value, false; later visibility reaches it only
    // through its enabled field.
    val currentAction = rememberUpdatedState(action)
    val pressableClick = remember { PressableClick({ currentAction.value.onClick() }, visible.value) }

    // The Unit key runs this once per entry into composition, so the same instance that was added
    // is the one removed.
    DisposableEffect(Unit) {
        localFocusNavigator?.addItem(pressableClick)
        onDispose {
            localFocusNavigator?.removeItem(pressableClick)
        }
    }

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .debounceClickable(
                role = Role.Button,
                onClick = { pressableClick.onClick() },
            )
            .semantics(mergeDescendants = true) {
                contentDescription = accessibilityButtonDescription
                role = Role.Button
                // Sends accessibility clicks through the same pressableClick as touch and returns
                // true to report the action handled.
                onClick {
                    pressableClick.onClick()
                    true
                }
            },
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            drawable = action.icon,
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1f)
                .drawBehind {
                    // Half the larger side gives a circle touching the square box's edges. The
                    // padding applied after drawBehind keeps the icon inside it.
                    drawCircle(
                        Color(0xB21A1A1A),
                        radius = size.maxDimension / 2,
                    )
                }
                .padding(8.dp)
                .thenIf(localFocusNavigator != null) {
                    // Rechecked on every layout pass, so an off-screen button is disabled for
                    // navigator clicks.
                    onGloballyPositioned {
                        val isVisibleOnScreen =
                            it.isVisibleOnScreen(context)
                        visible.value = isVisibleOnScreen
                        pressableClick.enabled = isVisibleOnScreen
                    }
                        .border(2.dp, if (pressableClick.pressed.value) Color.White else Color.Transparent)
                },
        )
        // Only negative counts hide the label; zero is still shown.
        if (action.shareCount >= 0) {
            Text(
                text = DurationUtils.format(action.shareCount),
                modifier = Modifier
                    .semantics {
                        // The count picks the plural form and also fills its format argument, so a
                        // count of 1 reads in the singular.
                        contentDescription =
                            context.resources.getQuantityString(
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
