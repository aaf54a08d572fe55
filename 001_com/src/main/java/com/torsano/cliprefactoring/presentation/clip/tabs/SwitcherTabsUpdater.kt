/*
 * Holds every argument of one SwitcherTab call so the tab can be drawn again later from the
 * composer alone. Whatever changed value the composer supplies, the call always uses the flags
 * stored when the object was built.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import com.torsano.data.settings.theme.TabLayoutStyle
import com.torsano.domain.entities.theme.builders.UiTheme

class SwitcherTabsUpdater(
    private val label: String,
    private val selected: Boolean,
    private val displayMode: TabLayoutStyle,
    private val theme: UiTheme.Theme,
    private val textStyle: TabTextStyle,
    private val horizontal: Arrangement.Horizontal,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val onSelected: (Rect) -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored; bit 1 is ORed into the stored flags, so
        // changedFlags of 0 becomes 1.
        SwitcherTab(label, selected, displayMode, theme, textStyle, horizontal, modifier, onClick, onSelected, composer, changedFlags or 0x1)
    }
}
