/*
 * Carries one playback progress report for a page; the playhead may be null.
 */
package com.torsano.ui.pager

internal data class PageProgressUpdate(
    val fraction: Float,
    val duration: Float,
    val pageId: String,
    val playheadMs: Long?,
)
