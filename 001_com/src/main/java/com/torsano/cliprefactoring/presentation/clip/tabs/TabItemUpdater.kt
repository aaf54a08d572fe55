/*
 * Holds every argument of one SwitcherTabLabel call so the label can be drawn again later from the
 * composer alone.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Rect
import com.torsano.domain.entities.theme.builders.UiTheme

class TabItemUpdater(
    private val label: String,
    private val theme: UiTheme.Theme,
    private val textStyle: TabTextStyle,
    private val interactionSource: MutableInteractionSource,
    private val onClick: () -> Unit,
    private val onSelected: (Rect) -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The composer's changed value is ignored; bit 1 is always ORed into the stored flags.
        SwitcherTabLabel(label, theme, textStyle, interactionSource, onClick, onSelected, composer, changedFlags or 0x1)
    }
}
