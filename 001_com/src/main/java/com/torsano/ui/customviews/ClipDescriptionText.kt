/*
 * Renders a list of description choices as one flowing block of text, each choice in its own
 * clickable box, and limits it to two lines unless showAll is set. FlowMeasurePolicy gets the line
 * cap and a state callback built over two pieces of remembered state: whether "see more" is
 * active, and which choice index was drawn last. The content then reads the same state to put
 * "..." after that choice. The whole layout is clickable only while text is cut off. Each choice
 * also gets a FocusableClickable. The list of these is handed to the action registry through a
 * DisposableEffect.
 */
package com.torsano.ui.customviews

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.resolveClipCategoryNavigationTypography
import com.torsano.ui.util.FocusableClickable
import com.torsano.ui.util.LocalActionRegistry
import com.torsano.cliprefactoring.presentation.model.ActionButtonEvent

@Composable
fun ClipDescriptionText(
    theme: UiTheme.Theme,
    categoryNavigationTheme: UiTheme.Theme.PlayerTheme.StorytellerCategoryNavigationTheme,
    choices: ArrayList<DescriptionChoice>,
    showAll: Boolean,
    separator: String?,
    onChangeState: (seeMoreActive: Boolean, fullLinesCount: Int) -> Unit,
    onChoiceClick: (DescriptionChoice?, Boolean) -> Unit
) {
    // The collapsed view shows this many lines, and the same value is the cap passed to the
    // measure policy when showAll is false.
    val minLinesForSeeMore = 2
    // Int.MAX_VALUE removes the cap, so every choice is laid out when showAll is true.
    val maxLines = if (showAll) Int.MAX_VALUE else minLinesForSeeMore
    val textStyle = resolveClipCategoryNavigationTypography(categoryNavigationTheme)
    val actionRegistry = LocalActionRegistry.current
    val isSeeMoreActive = remember { mutableStateOf(false) }
    // -1 never equals a real index, so no choice gets the ellipsis until the measure callback
    // stores one.
    val lastSuccessfullyDrawnLineOrder = remember { mutableStateOf(-1) }
    val clickToSeeMoreText = stringResource(R.string.storyteller_accessibility_clip_details_instruction)
    // The keys make the callback object change only when the callback, the cap or the state
    // holders change, so recompositions with the same inputs reuse it.
    val changeStateLambda = remember(isSeeMoreActive, lastSuccessfullyDrawnLineOrder, onChangeState, maxLines) {
        ClipDescriptionStateLambda(onChangeState, maxLines, isSeeMoreActive, lastSuccessfullyDrawnLineOrder)
    }
    // Not remembered, so a new policy object is built on every composition around the remembered
    // callback.
    val flowLayoutMeasurePolicy = FlowMeasurePolicy(maxLines, changeStateLambda)

    // True only when text was cut off in the collapsed view; an expanded or fully fitting
    // description does not react to taps on the whole block.
    val componentClickable = isSeeMoreActive.value && !showAll

    Layout(
        modifier = Modifier
            .animateContentSize()
            .semantics(
                mergeDescendants = true,
                properties = remember(clickToSeeMoreText) { CaptionClickableLambda(clickToSeeMoreText) }
            )
            .clickable(
                enabled = componentClickable,
                onClick = remember(onChoiceClick) { ChoiceClickLambda(onChoiceClick) }
            ),
        measurePolicy = flowLayoutMeasurePolicy,
        content = {
            val actionRegistryItems = remember { ArrayList<FocusableClickable>() }
            actionRegistryItems.clear()

            choices.forEachIndexed { flowIndex, flow ->
                val isFocused = remember { mutableStateOf(false) }
                // This remember is keyed on the choice and click callback, so the item is rebuilt
                // when the choice at this index changes.
                val actionRegistryItem = remember(flow, onChoiceClick) {
                    val hostUpdateScope = HostUpdateScope(onChoiceClick, flow, isSeeMoreActive)
                    FocusableClickable(hostUpdateScope, isFocused.value)
                }
                actionRegistryItems.add(actionRegistryItem)

                var modifier = Modifier
                    .clickable(onClick = ClipCaptionEffect(actionRegistryItem))
                    .semantics(mergeDescendants = true, properties = CaptionToggleLambda(flow))
                // The focus and click handler is attached only when a LocalActionRegistry is
                // provided.
                modifier = modifier.thenIf(actionRegistry != null, CaptionClickHandler(actionRegistryItem, isFocused))

                Box(modifier = modifier, contentAlignment = Alignment.Center) {
                    // The cast throws ClassCastException if a choice is not an ActionButtonEvent.
                    // Example with three choices, separator ", ", collapsed and last drawn index
                    // 1: choice 0 gets ", ", choice 1 gets "..." and choice 2 gets "".
                    val flowText = "${(flow as ActionButtonEvent).text}${
                    when {
                        isSeeMoreActive.value && !showAll && flowIndex == lastSuccessfullyDrawnLineOrder.value -> "..."
                        flowIndex < choices.lastIndex -> separator ?: ""
                        else -> ""
                    }
                    }"

                    // Clearing the Text semantics leaves only the Box's merged semantics for
                    // accessibility.
                    Text(
                        text = flowText,
                        modifier = Modifier.clearAndSetSemantics {},
                        style = TextStyle(
                            color = Color(theme.colors.white.secondary),
                            fontSize = textStyle.textSize.sp,
                            fontWeight = textStyle.fontWeight,
                            fontFamily = getFontFamily(theme.font, textStyle.storytellerFontWeight),
                            lineHeight = textStyle.lineHeight?.sp ?: TextUnit.Unspecified
                        )
                    )
                }
            }

            DisposableEffect(Unit, ChoiceFocusDisposable(actionRegistryItems, actionRegistry))
        }
    )
}
