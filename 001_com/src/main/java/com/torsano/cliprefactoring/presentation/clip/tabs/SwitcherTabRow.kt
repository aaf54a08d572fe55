/*
 * Lays out one switcher tab as a full-width row aligned to the top. In TEXT_WEIGHT mode a style
 * change fades between the old and new label over 180 milliseconds. Every other mode draws the
 * label directly with the given style. Both branches pass the caller's flags on to the label after
 * reshaping them.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import com.torsano.data.settings.theme.TabLayoutStyle
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
fun SwitcherTabRow(
    modifier: Modifier,
    horizontal: Arrangement.Horizontal,
    displayMode: TabLayoutStyle,
    textStyle: TabTextStyle,
    label: String,
    theme: UiTheme.Theme,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    onSelected: (Rect) -> Unit,
    changedFlags: Int,
) {
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = horizontal, verticalAlignment = Alignment.Top) {
        // Only TEXT_WEIGHT animates; every other layout style swaps the text style at once.
        if (displayMode == TabLayoutStyle.TEXT_WEIGHT) {
            // While the fade runs, the old and new styles are both composed, each through its own
            // SwitcherTabContent passed changed 0, so that content checks the style itself.
            Crossfade(
                targetState = textStyle,
                animationSpec = tween(
                    durationMillis = 180,
                ),
            ) { style ->
                SwitcherTabContent(label, theme, interactionSource, onClick, onSelected, changedFlags)(style, currentComposer, 0)
            }
        } else {
            // Unlike SwitcherTabContent, the 896 slot here comes from the caller's flags shifted
            // down by six, since no local dirty value exists.
            SwitcherTabLabel(label, theme, textStyle, interactionSource, onClick, onSelected, currentComposer, changedFlags and 14 or 3072 or (changedFlags shr 6 and 112) or (changedFlags shr 6 and 896) or (changedFlags shr 9 and 57344) or (changedFlags shr 9 and 458752))
        }
    }
}
