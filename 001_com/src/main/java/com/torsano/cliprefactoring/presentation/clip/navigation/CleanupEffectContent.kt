/*
 * Restart body for EnterExitEffect that replays the same enter and exit actions with the low
 * changed bit forced on, so the call is not skipped.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class CleanupEffectContent(
    private val onEnter: EnterAction,
    private val onExit: ExitAction,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        ClipNavHostKt.EnterExitEffect(onEnter, onExit, composer, updateChangedFlags(changedFlags or 1))
    }
}
