/*
 * Turns a tap on the clip's primary action into an Action tagged with the clip id and passes it
 * on.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.Action

internal class PrimaryActionClickHandler(
    private val clip: ClipModel,
    private val onAction: (Action) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // If the clip has no primary action, the tap does nothing.
        clip.primaryAction?.let { action ->
            onAction(Action.withClipId(action, clip.id))
        }
    }
}
