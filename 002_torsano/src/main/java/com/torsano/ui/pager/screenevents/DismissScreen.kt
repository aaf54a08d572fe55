/*
 * Event asking the screen to dismiss, with an optional tracked request id.
 */
package com.torsano.ui.pager.screenevents

internal data class DismissScreen(
    val animated: Boolean,
    val reason: String?,
    val requestId: Long?,
) : ScreenEvent()
