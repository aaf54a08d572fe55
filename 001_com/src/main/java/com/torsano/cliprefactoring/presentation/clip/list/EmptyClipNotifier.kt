/*
 * Sends the ClipModel.empty placeholder to the handler when notifyEmpty is true; otherwise
 * invoking does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

class EmptyClipNotifier(
    private val notifyEmpty: Boolean,
    private val onEmpty: ClipViewedHandler2
) {
    suspend operator fun invoke() {
        if (notifyEmpty) onEmpty(ClipModel.empty)
    }
}
