/*
 * Runs a reload once for each request flagged on a StorytellerCardState.
 */
package com.torsano.ui.compose.components.cards

internal class CardsReloadEffectAction(
    private val cardState: StorytellerCardState,
    private val onReload: () -> Unit,
) {
    fun reloadIfNeeded() {
        if (cardState.shouldReload) {
            // The flag is cleared only after onReload returns, so an exception leaves the reload
            // pending.
            onReload()
            cardState.finishReload()
        }
    }
}
