/*
 * Immutable state holder for the link modal, compared and copied as a data class value.
 */
package com.torsano.ui.compose.components.link

internal data class LinkModalUiState(
    val isVisible: Boolean,
    val progress: Int,
    val showWebView: Boolean,
    val jsAlertState: JsAlertState?,
)
