/*
 * Composable body that keeps a volume broadcast receiver registered for the activity while it
 * stays in composition. It opens a restart group, emits trace events only while tracing is on, and
 * runs a DisposableEffect keyed on the holder. At the end it stores a copy of itself, carrying the
 * updated flags, as the restart callback.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import com.torsano.cliprefactoring.domain.providers.VolumeListenerHolder

internal class VolumeChangeEffectContent(
    private val provider: VolumeListenerHolder,
    private val activity: Activity,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        val changedFlags = updateChangedFlags(changedFlags or 1)
        val startRestartGroup = composer.startRestartGroup(2115381996)
        if (isTraceInProgress()) {
            traceEventStart(
                2115381996,
                changedFlags,
                -1,
                "com.torsano.cliprefactoring.presentation.clip.navigation.VolumeChangeEffect (ClipNavHost.kt:443)"
            )
        }
        // Keying on the holder means a new holder disposes the old registration and creates a new
        // one. A new activity on its own does not.
        DisposableEffect(provider, VolumeReceiverRegistration(activity, provider), startRestartGroup, 8)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // A null result from endRestartGroup means there is no restart scope, so no callback is
        // stored.
        startRestartGroup.endRestartGroup()?.updateScope(VolumeChangeEffectContent(provider, activity, changedFlags))
    }
}
