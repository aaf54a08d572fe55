/*
 * Waits the owner's hide delay, then resets the owner listener's web view and loading indicators,
 * unless the player has changed in the meantime.
 */
package com.torsano.ui.customviews

import kotlinx.coroutines.delay

internal class HideStateDelayCoroutine(private val owner: PlayerVisibilityListener) {
    suspend operator fun invoke() {
        // The wait is 10000 ms, and cancelling the hide job during the delay stops the coroutine
        // before any state is touched.
        delay(owner.hideDelayMs)

        with(owner.listener) {
            val ownerPlayer = owner.player
            // The hide is skipped if the owner has no player or the listener now points at a
            // different player.
            if (ownerPlayer != null && player == ownerPlayer) {
                webViewState.value = WebViewStateAction.Hide
                uContextLoadingProgress.value = false
                uContextIsBuffering.value = false
            }
        }
    }
}
