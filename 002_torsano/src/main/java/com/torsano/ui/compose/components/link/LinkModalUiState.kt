/*
 * Snapshot of the modal's state, where a null jsAlertState means no JavaScript alert is pending.
 */
package com.torsano.ui.compose.components.link

internal data class LinkModalUiState(
  val isVisible: Boolean,
  val progress: Int,
  val showWebView: Boolean,
  val jsAlertState: JsAlertState?,
)
