/*
 * Groups the five colors of the link modal, two of which are for its progress display.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.ui.graphics.Color

internal data class LinkModalColors(
  val primary: Color,
  val secondary: Color,
  val background: Color,
  val progress: Color,
  val progressBackground: Color,
)
