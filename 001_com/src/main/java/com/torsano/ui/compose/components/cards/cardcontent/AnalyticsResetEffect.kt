/*
 * Does nothing when the effect starts and resets the supplied analytics tracker on dispose, so the
 * reset runs whenever the effect leaves composition or restarts.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

private class AnalyticsResetEffect(
    private val analyticsTracker: CardVideoAnalyticsTracker,
) {
    operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return object : DisposableEffectResult {
            override fun dispose() {
                analyticsTracker.reset()
            }
        }
    }
}
