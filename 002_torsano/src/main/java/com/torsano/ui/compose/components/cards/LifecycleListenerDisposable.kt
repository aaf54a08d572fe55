/*
 * Effect result that, on dispose, sends the listener a synthetic ON_DESTROY and then detaches its
 * lifecycle observer.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleListenerDisposable(
    private val onEvent: (Lifecycle.Event) -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // This is sent regardless of the owner's real state. Listeners therefore always get a
        // final destroy event, and they get it before the observer is removed.
        onEvent(Lifecycle.Event.ON_DESTROY)
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
}
