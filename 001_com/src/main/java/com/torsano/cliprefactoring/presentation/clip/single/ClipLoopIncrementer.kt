/*
 * Callback that sets the clip's loop counter to loopCount plus one, then notifies onLoopChanged.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal class ClipLoopIncrementer(
    private val clip: ClipModel,
    private val onLoopChanged: () -> Unit
) : () -> Unit {

    override fun invoke() {
        clip.setClipLoopsCount(clip.loopCount + 1)
        onLoopChanged()
    }
}
