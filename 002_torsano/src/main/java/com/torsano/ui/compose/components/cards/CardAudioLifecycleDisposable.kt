/*
 * Compose effect result that, when disposed, detaches a lifecycle observer from its owner and then
 * runs whichever disposal callback its State holds at that moment.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class CardAudioLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
    private val onDisposeAction: State<() -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        // The observer is removed first, so no lifecycle event can reach it while this callback
        // runs.
        onDisposeAction.value.invoke()
    }
}
