/*
 * Wraps an indexed action handler so that every action it receives is rebuilt with this clip's id
 * and then passed on with the same index.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.Action

internal class ActionWithClipIdHandler(
    private val onAction: (Int, Action) -> Unit,
    private val clip: ClipModel,
) : (Int, Action) -> Unit {
    override fun invoke(index: Int, action: Action) {
        onAction(index, Action.withClipId(action, clip.id))
    }
}
