/*
 * The lifecycle effect result here has an empty pause-or-dispose callback, so pausing or leaving
 * composition runs no cleanup for the card bounce.
 */
package com.torsano.ui.compose.components.cards

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class CardBounceResumeEffectPauseResult(scope: LifecycleResumePauseEffectScope) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
    }
}
