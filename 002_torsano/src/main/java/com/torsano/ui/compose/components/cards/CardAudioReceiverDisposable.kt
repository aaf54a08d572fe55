/*
 * Effect result that unregisters a CardAudioSystemChangeReceiver from the given Context when
 * disposed, so dispose should pair with exactly one registration.
 */
package com.torsano.ui.compose.components.cards

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

internal class CardAudioReceiverDisposable(
    private val context: Context,
    private val receiver: CardAudioSystemChangeReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}
