/*
 * Effect result whose dispose does nothing, for cases where nothing was registered.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.DisposableEffectResult

internal class CardAudioSystemChangeNoOpDisposable : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release.
    }
}
