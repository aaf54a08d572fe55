/*
 * Holds the box scope, theme, widths, enabled flag and callbacks passed in at construction, and
 * passes them unchanged to ClipBackButton each time it composes.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.runtime.Composable
import com.torsano.domain.entities.theme.builders.UiTheme

class SwitcherTabRowContent(
  private val instance: BoxScopeInstance,
  private val theme: UiTheme.Theme,
  private val startWidth: Float,
  private val endWidth: Float,
  private val enabled: Boolean,
  private val indicatorItem: ForwardInvokeAction,
  private val onClick: (Int) -> Unit,
) {
  /**
   * The fields are fixed, so a changed width or enabled flag takes effect only through a new
   * instance.
   */
  @Composable
  operator fun invoke() {
    ClipBackButton(
      instance,
      theme,
      startWidth,
      endWidth,
      enabled,
      indicatorItem,
      onClick
    )
  }
}
