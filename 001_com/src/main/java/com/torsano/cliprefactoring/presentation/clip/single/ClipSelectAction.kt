/*
 * Turns a fixed clip into a no-argument callback that reports that clip's id to a
 * ClipViewedHandler when invoked.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.list.ClipViewedHandler

internal class ClipSelectAction(
    private val onClipSelected: ClipViewedHandler,
    private val clip: ClipModel
) : () -> Unit {

    override fun invoke() {
        onClipSelected.invoke(clip.id)
    }
}
