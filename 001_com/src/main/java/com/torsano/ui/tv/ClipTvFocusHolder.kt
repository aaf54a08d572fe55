/*
 * Pairs the focus requesters for the pager and the like button, so TV composables share one
 * holder.
 */
package com.torsano.ui.tv

import androidx.compose.ui.focus.FocusRequester

internal data class ClipTvFocusHolder(
    val pagerFocusRequester: FocusRequester,
    val likeFocusRequester: FocusRequester
) {
    companion object
}
