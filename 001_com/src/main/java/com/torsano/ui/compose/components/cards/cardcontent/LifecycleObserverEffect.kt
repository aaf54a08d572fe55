/*
 * Ties a player to a lifecycle for as long as a disposable effect lasts. An observer built by
 * pauseOnStopObserver is added when the effect starts and removed when it is disposed.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.ui.util.pauseOnStopObserver

private class LifecycleObserverEffect(
    private val player: ExoPlayer,
    private val lifecycleOwner: LifecycleOwner,
) {
    operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = pauseOnStopObserver(player)

        lifecycleOwner.lifecycle.addObserver(observer)

        return object : DisposableEffectResult {
            override fun dispose() {
                // Removes the same instance that was added above, so the lifecycle no longer holds
                // or calls it after the effect ends.
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
}
