/*
 * Pixel result of a screen-anchored clip layout; buttonTop is null when there is no button.
 */
package com.torsano.ui.common.clip

internal data class ScreenAnchoredClipLayout(
    val layoutHeight: Int,
    val contentBottom: Int,
    val buttonTop: Int?
)
