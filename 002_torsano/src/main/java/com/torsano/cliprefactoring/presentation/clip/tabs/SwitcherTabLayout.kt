/*
 * Lays out one switcher tab label in a full-width row aligned to the top. The label itself comes
 * from switcherTabLabel, which gets the text, theme, text style, interaction source and both
 * callbacks unchanged. Under the TEXT_WEIGHT selection style the label is wrapped in a 180 ms
 * Crossfade keyed on the text style, so a style change fades the old label out and the new one in.
 * Other styles draw the label directly, and a style change shows on the next recomposition with no
 * transition.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.torsano.data.settings.theme.SelectionStyle
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * The caller's modifier is applied first, and fillMaxWidth is then added after it.
 */
@Composable
internal fun SwitcherTabLayout(
    modifier: Modifier,
    horizontalArrangement: Arrangement.Horizontal,
    tabStyle: SelectionStyle,
    currentTabTextStyle: FeedSwitcherTabTextStyle,
    text: String,
    theme: UiTheme.Theme,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    onSelect: (Int) -> Unit
){
    Row (
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top
    ) {

        // Inside the Crossfade, the lambda's currentTabTextStyle shadows the parameter, so the
        // outgoing label keeps its old style while it fades.
        if (tabStyle == SelectionStyle.TEXT_WEIGHT) {
            // Animate between text weights when the selected tab changes
            Crossfade(
                targetState = currentTabTextStyle,
                animationSpec = tween(durationMillis = 180)
            ) { currentTabTextStyle ->
                switcherTabLabel(
                    text = text,
                    theme = theme,
                    textStyle = currentTabTextStyle,
                    interactionSource = interactionSource,
                    onClick = onClick,
                    onSelect = onSelect
                )
            }
        } else {
            // No animation wraps this call, so a new currentTabTextStyle replaces the label's
            // style at once.
            switcherTabLabel(
                text = text,
                theme = theme,
                textStyle = currentTabTextStyle,
                interactionSource = interactionSource,
                onClick = onClick,
                onSelect = onSelect
            )
        }
    }
}
