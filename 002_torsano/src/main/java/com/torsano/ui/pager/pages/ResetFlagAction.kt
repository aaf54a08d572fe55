/*
 * Clears the page's ad visibility flag once the page stops being fully shown (combinedState2
 * turns false); PlayerStateChangeLambda raises it again when the player next reports PLAYING.
 */
package com.torsano.ui.pager.pages

internal class ResetFlagAction(private val viewModel: PagePlayerViewModel) : suspend (Boolean) -> Unit {
    override suspend fun invoke(shown: Boolean) {
        if (!shown) {
            viewModel.visibleFlow.value = false
        }
    }
}
