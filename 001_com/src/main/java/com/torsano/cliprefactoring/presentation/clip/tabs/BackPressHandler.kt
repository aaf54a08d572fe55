/*
 * Handles a back press on the clip screen. An embedded host gets the first chance to consume it;
 * otherwise the press is recorded as the close reason and the navigator is invoked.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.navigation.RefreshResultHandler
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.ClosedReason
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

internal class BackPressHandler(
    private val state: StorytellerEmbeddedClipsState?,
    private val clipKey: ClipKey,
    private val model: ClipScreenState,
    private val navigator: RefreshResultHandler
) : () -> Unit {
    override fun invoke() {
        if (state != null && state.topLevelBack) {
            val shouldIntercept = clipKey.categoryId == null
            // Only a clip key without a category lets the listener intercept; when isTrue accepts
            // its result, the press is consumed, and neither the close reason nor the navigator is
            // touched.
            if (shouldIntercept && DurationUtils.isTrue(state.listener?.onTopLevelBackPressed())) return
        }
        model.closedReason = ClosedReason.BACK_BUTTON_TAPPED
        navigator.invoke(false)
    }
}
