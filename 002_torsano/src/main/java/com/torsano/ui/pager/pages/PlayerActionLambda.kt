/*
 * Turns a completion flag into a player action: true publishes Restart and false publishes
 * Finished, both carrying actionArg, replacing whatever value playerActionFlow held.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.ads.entities.StorytellerPlayerAction

internal class PlayerActionLambda(
    private val actionArg: String,
    private val viewModel: AdViewModel,
) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(it: Boolean) {
        viewModel.playerAction.value = if (it) {
            StorytellerPlayerAction.Restart(actionArg)
        } else {
            StorytellerPlayerAction.Finished(
                actionArg
            )
        }
    }
}
