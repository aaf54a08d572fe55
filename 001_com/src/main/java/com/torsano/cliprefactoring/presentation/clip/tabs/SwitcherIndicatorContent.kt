/*
 * Draws the tab switcher's indicator from the pager state and two mutable width states. The widths
 * are read as raw floats each time it composes.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.torsano.data.settings.theme.TabLayoutStyle

class SwitcherIndicatorContent(
  private val theme: TabLayoutStyle,
  private val indicatorColor: Long,
  private val pagerState: PagerState,
  private val startWidthState: MutableState<Dp>,
  private val endWidthState: MutableState<Dp>,
) {
  @Composable
  operator fun invoke(tabPositions: List<TabPosition>) {
    // Only the UNDERLINE style draws anything; any other style leaves the indicator empty.
    if (theme == TabLayoutStyle.UNDERLINE) {
      // Reading each MutableState's value here makes this recompose when either width changes.
      SwitcherIndicator(
        indicatorColor,
        startWidthState.value.value,
        endWidthState.value.value,
        tabPositions,
        pagerState,
      )
    }
  }
}
