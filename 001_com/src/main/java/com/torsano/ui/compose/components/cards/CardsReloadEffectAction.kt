/*
 * Runs a pending card reload once: when the card state asks for a reload, it calls onReload and
 * then marks the reload finished.
 */
package com.torsano.ui.compose.components.cards

import kotlinx.coroutines.CoroutineScope

internal class CardsReloadEffectAction(
    private val cardState: StorytellerCardState,
    private val onReload: () -> Unit,
) {
    suspend operator fun CoroutineScope.invoke() {
        if (cardState.shouldReload) {
            onReload()
            // Because this comes after onReload, shouldReload is still true while onReload runs.
            cardState.finishReload()
        }
    }
}
