/*
 * Draws a wrapping row of rounded buttons, one for each secondary action, and reports taps as an
 * index and action through one throttled callback. Each button is backed by a PressableClick, and
 * these are collected in a remembered list. When the row enters composition, that list is
 * registered with the focus navigator, if one exists. The focused button is then outlined in
 * white. Nothing is drawn when the list is empty.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.domain.entities.Action
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.search.applyButtonCaseFromTheme
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.consumeExtraPointerChanges
import com.torsano.ui.util.PressableClick

import kotlinx.collections.immutable.PersistentList

@Composable
internal fun SecondaryActions(
    secondaryActions: PersistentList<Action>,
    modifier: Modifier = Modifier,
    theme: UiTheme.Theme,
    onActionClick: (index: Int, action: Action) -> Unit,
) {
    // Returning early skips CustomFlowRow entirely, so an empty list adds no layout and registers
    // nothing.
    if (secondaryActions.isEmpty()) return

    val backgroundColor = Color(0x80171A25)
    val cornerRadius = theme.primitives.cornerRadius
    // This is null when no focus navigator is provided, in which case the items are never
    // registered.
    val actionListener = LocalFocusNavigator.current
    val context = LocalContext.current
    val currentOnActionClick = rememberUpdatedState(onActionClick)
    // Ignores clicks that arrive within 300 ms of the last accepted one; always forwards to the
    // latest click callback
    val onActionThrottled = remember {
        // This starts at 0, so the first click always passes. It lives inside the remembered
        // lambda, so all buttons share it across recompositions: a tap at 1000 ms followed by
        // another button at 1200 ms is dropped, since 200 is not over 300.
        var lastClickTime = 0L
        { index: Int, action: Action ->
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 300L) {
                lastClickTime = now
                currentOnActionClick.value(index, action)
            }
            // The explicit Unit makes the lambda return Unit whichever branch of the if runs.
            Unit
        }
    }
    CustomFlowRow(
        modifier,
        8.dp,
        8.dp
    ) {
        // This list is remembered, so DisposableEffect registers and later disposes this same
        // list.
        val items = remember { mutableListOf<PressableClick>() }
        items.clear()
        secondaryActions.forEachIndexed { index, action ->
            val isPressed = remember { mutableStateOf(false) }
            val currentAction = rememberUpdatedState(action)
            // Being remembered per slot, onClick reads the slot's latest action, and enabled
            // starts from isPressed's initial false.
            val clickable = remember {
                PressableClick(onClick = { onActionThrottled(index, currentAction.value) }, enabled = isPressed.value)
            }
            items.add(clickable)
            Box(
                modifier = Modifier
                    .pointerInput(Unit) { awaitPointerEventScope { consumeExtraPointerChanges() } }
                    .wrapContentSize()
                    .clip(RoundedCornerShape(cornerRadius.dp))
                    .background(backgroundColor)
                    .clickable {
                        clickable.onClick()
                    }
                    // Focus handling and the focus border only apply when a focus navigator is present
                    .conditional(actionListener != null) {
                        this
                            .onVisibilityChanged {
                                // Visibility changes are copied into both the state flag and the
                                // PressableClick's enabled field.
                                isPressed.value = it
                                clickable.enabled = it
                            }
                            .border(
                                width = 2.dp,
                                color = if (clickable.pressed.value) Color.White else Color.Transparent,
                                shape = RoundedCornerShape(cornerRadius.dp)
                            )
                    }
                    .padding(horizontal = 8.dp, vertical = 5.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = (action.text ?: "").applyButtonCaseFromTheme(theme.buttons),
                    style = TextStyle(
                        color = Color(theme.colors.white.primary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = theme.font.getFontFamily(
                            ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD,
                        ),
                        lineHeight = 18.sp
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // Keyed on Unit, this runs once, adds every item to the navigator and returns
        // ClipActionsDisposable, built from the same list and navigator, as the dispose result.
        DisposableEffect(Unit) {
            items.forEach {
                actionListener?.addItem(it)
            }
            ClipActionsDisposable(items, actionListener)
        }
    }
}
