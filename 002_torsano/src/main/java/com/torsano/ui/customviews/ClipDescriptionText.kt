/*
 * Lays out clip choices as a wrapping row of tappable text items, limited to two lines until the
 * description is expanded. FlowRowMeasurePolicy reports back whether the row overflowed and which
 * index should carry the ellipsis. That report is kept in remembered state, which decides each
 * item's suffix and whether the whole block is clickable, and it is also passed on through
 * onChangeState. Each choice gets a PressableClick that is registered with the ambient focus
 * navigator while the content is composed and removed when it is disposed, so the navigator can
 * highlight and trigger single choices.
 */
package com.torsano.ui.customviews

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.resolveClipCategoryNavigationTypography
import com.torsano.ui.common.conditional
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick

@Composable
internal fun ClipDescriptionText(
    theme: UiTheme.Theme,
    categoryNavigationTheme: UiTheme.Theme.PlayerTheme.StorytellerCategoryNavigationTheme,
    choices: List<ClipChoice>,
    isClipDescriptionExpanded: Boolean,
    choiceSeparator: String = ", ",
    onChangeState: (isExpanded: Boolean, hasOverflow: Boolean) -> Unit,
    onChoiceClick: (choice: ClipChoice?, hasOverflow: Boolean) -> Unit,
) {
    // Int.MAX_VALUE means no line cap. onStateChange compares against it to tell whether the
    // description is expanded.
    val maxLines = if (isClipDescriptionExpanded) Int.MAX_VALUE else 2
    val textStyle = categoryNavigationTheme.resolveClipCategoryNavigationTypography()
    val focusNavigator = LocalFocusNavigator.current
    val isShowMoreButtonDisplayed = remember { mutableStateOf(false) }
    // Minus one matches no index, so no choice shows the ellipsis until the measure policy reports
    // one.
    val showMorePosition = remember { mutableStateOf(-1) }
    // The measure policy calls this with its overflow result. The expanded flag goes into
    // onChangeState's first parameter and the overflow flag into its second.
    val onStateChange = { hasOverflow: Boolean, showMoreIndex: Int ->
        isShowMoreButtonDisplayed.value = hasOverflow
        showMorePosition.value = showMoreIndex
        val isExpanded = maxLines == Int.MAX_VALUE
        onChangeState(isExpanded, hasOverflow)
    }
    val clipDescriptionAccessibilityDescription = stringResource(R.string.storyteller_accessibility_clip_details_instruction)

    // The whole block takes clicks only while it is collapsed and overflowing. Its merged
    // semantics expose one instruction string in place of the individual items.
    Layout(
        modifier = Modifier
            .animateContentSize()
            .semantics(mergeDescendants = true) {
                contentDescription = clipDescriptionAccessibilityDescription
            }
            .clickable(
                enabled = isShowMoreButtonDisplayed.value && !isClipDescriptionExpanded,
                onClick = {
                    // A click on the truncated text as a whole is reported without a specific choice.
                    onChoiceClick(null, true)
                }
            ),
        measurePolicy = FlowRowMeasurePolicy(
            maxLines = maxLines,
            content = onStateChange
        ),
        content = {
            val pressableClicks = remember { mutableListOf<PressableClick>() }

            choices.forEachIndexed { index, clipChoice ->
                val isPressed = remember { mutableStateOf(false) }
                val currentChoice by rememberUpdatedState(clipChoice)
                val currentOnChoiceClick by rememberUpdatedState(onChoiceClick)

                // Remembered per position. The onClick lambda reads the current choice, callback
                // and isShowMoreButtonDisplayed.value when the click happens, so it reports them
                // as they are at that moment rather than at creation.
                val pressableClick = remember {
                    PressableClick(
                        onClick = {
                            currentOnChoiceClick(currentChoice, isShowMoreButtonDisplayed.value)
                        },
                        enabled = isPressed.value
                    )
                }

                // Collected so the DisposableEffect below can hand every choice to the focus
                // navigator.
                pressableClicks.add(pressableClick)

                val textModifier = Modifier
                    .clickable(
                        onClick = {
                            pressableClick.onClick()
                        }
                    )
                    .semantics(mergeDescendants = true) {
                        this.role = Role.Button
                        this.contentDescription = clipChoice.displayName
                    }
                    .conditional(focusNavigator != null) {
                        // Applied only when a focus navigator exists. Press changes update both
                        // the local pressed state and the click's enabled flag. The border is
                        // always 2dp wide, so highlighting changes only its colour and never the
                        // item's size.
                        val updatableTextModifier = onVisibilityChanged { pressed ->
                            isPressed.value = pressed
                            pressableClick.enabled = pressed
                        }.border(
                            width = 2.dp,
                            color = if (pressableClick.pressed.value) Color.White else Color.Transparent,
                        )
                        updatableTextModifier
                    }

                Box(
                    modifier = textModifier,
                    contentAlignment = Alignment.Center
                ) {
                    // Example with choices A, B and C, collapsed, overflow reported at index 1: A
                    // gets the separator, B gets "...", and C, being last, gets nothing.
                    val suffix = when {
                        isShowMoreButtonDisplayed.value && !isClipDescriptionExpanded && index == showMorePosition.value -> "..."
                        index < choices.lastIndex -> choiceSeparator
                        else -> ""
                    }
                    // The text's own semantics are cleared so screen readers announce only the
                    // Box's button role and choice name.
                    Text(
                        modifier = Modifier
                            .clearAndSetSemantics {  },
                        text = "${clipChoice.displayName}$suffix",
                        style = TextStyle(
                            color = Color(theme.colors.white.secondary),
                            fontSize = textStyle.textSize.sp,
                            fontWeight = textStyle.fontWeight,
                            fontFamily = theme.font.getFontFamily(textStyle.storytellerFontWeight),
                            lineHeight = textStyle.lineHeight?.sp ?: TextUnit.Unspecified,
                        )
                    )
                }
            }

            DisposableEffect(key1 = Unit) {
                // Keyed on Unit, so registration happens once on entering composition, and the
                // same items are removed from the navigator on disposal.
                pressableClicks.forEach { pressableClick ->
                    focusNavigator?.addItem(pressableClick)
                }
                @Suppress("MoveVariableDeclarationIntoWhen")
                val disposableEffectResult = onDispose {
                    pressableClicks.forEach { pressableClick ->
                        focusNavigator?.removeItem(pressableClick)
                    }
                }
                disposableEffectResult
            }
        }
    )
}
