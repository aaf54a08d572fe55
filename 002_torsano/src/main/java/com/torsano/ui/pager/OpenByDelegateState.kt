/*
 * Sheet state for a URL whose screen is supplied by the delegate.
 */
package com.torsano.ui.pager

internal data class OpenByDelegateState(
    val url: String
) : BottomSheetState() {
    override fun toString(): String = "OpenByDelegate(url=$url)"
}
