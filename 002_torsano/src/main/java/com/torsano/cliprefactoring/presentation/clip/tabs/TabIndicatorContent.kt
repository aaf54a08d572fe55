/*
 * Supplies the indicator slot for a tab row: given the tab positions, it draws a SwitcherIndicator
 * in the configured color for the underline style. The indicator is placed by the current offset
 * and width states, and it also gets the pager state.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.torsano.data.settings.theme.SelectionStyle

internal class TabIndicatorContent(
    private val tabStyle: SelectionStyle,
    private val indicatorColor: Long,
    private val pagerState: PagerState,
    private val indicatorOffset: MutableState<Dp>,
    private val indicatorWidth: MutableState<Dp>,
) {
    /**
     * The offset and width states are read during composition, so any change to either one
     * recomposes this slot and moves or resizes the indicator.
     */
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // Only the underline style draws an indicator
        if (tabStyle == SelectionStyle.UNDERLINE) {
            SwitcherIndicator(
                color = indicatorColor,
                indicatorOffset = indicatorOffset.value,
                indicatorWidth = indicatorWidth.value,
                tabPositions = tabPositions,
                pagerState = pagerState
            )
        }
    }
}
