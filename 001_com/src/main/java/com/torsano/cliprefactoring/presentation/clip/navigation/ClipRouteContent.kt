/*
 * Restart body for RefreshOnResumeEffect that replays the call with the same clips state,
 * back-stack entry, controller and clip key.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

internal class ClipRouteContent(
    private val state: StorytellerEmbeddedClipsState,
    private val backStackEntry: NavBackStackEntry,
    private val navController: NavHostController,
    private val clipKey: ClipKey,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The stored flags get their low bit set before updateChangedFlags, so the restarted call
        // runs instead of being skipped as unchanged.
        ClipNavHostKt.RefreshOnResumeEffect(
            state,
            backStackEntry,
            navController,
            clipKey,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
