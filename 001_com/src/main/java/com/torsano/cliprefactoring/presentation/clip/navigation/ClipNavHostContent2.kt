/*
 * Re-runs ClipNavigationContent with the captured navigation state when its composition scope
 * restarts, setting the low changed bit so the call is not skipped.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ClipNavHostContent2(
    private val state: ClipNavigationState,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        ClipNavHostKt.ClipNavigationContent(state, composer, updateChangedFlags(changedFlags or 1))
    }
}
