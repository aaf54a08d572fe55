/*
 * Moves keyboard focus to the given requester: whatever holds focus now lets it go first.
 */
package com.torsano.ui.common

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

internal fun FocusRequestEffect(focusManager: FocusManager, focusRequester: FocusRequester) {
    focusManager.clearFocus()
    focusRequester.requestFocus()
}
