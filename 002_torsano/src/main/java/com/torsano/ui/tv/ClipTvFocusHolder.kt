/*
 * Bundles the focus requesters for the clip pager and the like action.
 */
package com.torsano.ui.tv

import androidx.compose.ui.focus.FocusRequester

internal data class ClipTvFocusHolder(
    val pagerFocusRequester: FocusRequester,
    val likeFocusRequester: FocusRequester
) {
    internal companion object
}
