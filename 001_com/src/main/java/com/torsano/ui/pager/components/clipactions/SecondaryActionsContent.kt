/*
 * Renders one rounded, tappable chip per action, each showing a themed single-line title. Each
 * chip gets a FocusableClickable that wraps the click callback together with the action's index.
 * These handlers are collected in a shared list and passed, with the optional FocusController, to
 * a disposable effect. When a controller is present, each chip tracks its own visibility, enables
 * its handler only while visible and draws a white border while focused.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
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
import com.torsano.ui.util.AwaitPointerEventsSuspend
import com.torsano.ui.util.FocusController
import com.torsano.ui.util.FocusableClickable
import kotlinx.collections.immutable.PersistentList

@Composable
internal fun SecondaryActionsContent(
    actions: PersistentList<Action>,
    cornerRadius: Int,
    backgroundColor: Color,
    dismissListener: FocusController?,
    onActionClick: (Int, Action) -> Unit,
    storytellerTheme: UiTheme.Theme
) {

    // Clickable items handed to the focus controller.
    val clickables = remember { mutableListOf<FocusableClickable>() }
    clickables.clear()

    // The index i goes into ActionClickHandler with the action, so onActionClick learns which
    // position was tapped.
    actions.forEachIndexed { i, action ->

        val isVisible = remember { mutableStateOf(false) }
        // Focusable click handler for this action.
        // Created once, so the focus controller keeps the same handler; its onClick is swapped to
        // the latest action and callback on every composition.
        val clickHandler = remember { FocusableClickable(onClick = ActionClickHandler(onActionClick, i, action), focused = isVisible.value) }
        clickHandler.onClick = ActionClickHandler(onActionClick, i, action)
        // Each chip's handler is added to the list that DismissEffectHandler receives along with
        // the focus controller.
        clickables.add(clickHandler)


        // Clipping comes before the background and clickable, so both the fill and the touch
        // ripple follow the rounded corners. The padding comes after, inside the clipped area.
        val initModifier = Modifier
            .pointerInput(key1 = Unit, block = AwaitPointerEventsSuspend())
            .wrapContentSize()
            .clip(RoundedCornerShape(cornerRadius.dp))
            .background(backgroundColor)
            .clickable(onClick = SelectActionHandler(clickHandler))
            .conditional(dismissListener != null) {
                // Visibility tracking and the focus border apply only when a dismiss listener
                // exists. Otherwise the chip is a plain clickable.
                val focusableModifier = this
                    .onVisibilityChanged { visible ->
                        isVisible.value = visible
                        // The handler is disabled whenever the chip is not visible, which ties its
                        // enabled state to what is on screen.
                        clickHandler.enabled = visible
                    }
                // Unfocused chips still draw a 2dp border, only transparent, so a change of focus
                // changes just its color.
                focusableModifier.border(2.dp, if(clickHandler.focused.value) Color.White else Color.Transparent, RoundedCornerShape(cornerRadius.dp))
            }


        val modifier = initModifier
            .padding(horizontal = 8.dp, vertical = 5.dp)


        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            val title = action.title ?: ""

            // Titles are cased by the theme's button settings and cut to one line with an ellipsis
            // when too long. A null title shows as empty text.
            Text(text = applyButtonCaseFromTheme(title, storytellerTheme.buttons),
                style = TextStyle(
                color = Color(storytellerTheme.colors.white.primary),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = storytellerTheme.font.getFontFamily(
                    ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD
                ),
                lineHeight = 18.sp
            ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1)
        }
    }

    // Handle Focus Controller Registration
    DisposableEffect(key1 = Unit, effect = DismissEffectHandler(clickables, dismissListener))
}
