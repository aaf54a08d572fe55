/*
 * Groups two integer margins and an optional float bottom padding into one private value.
 */
package com.torsano.ui.pager

private data class LayoutDefaults(
    val actionGroupMarginEnd: Int,
    val playerActionsMarginBottom: Int,
    val actionGroupFlushBottomPadding: Float?,
)
