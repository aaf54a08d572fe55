/*
 * Registers a new VolumeChangeReceiver on the activity for volume and ringer-mode change
 * broadcasts each time the effect starts. It returns a ReceiverDisposable that holds the activity
 * and that receiver.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity
import android.content.IntentFilter
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
import com.torsano.cliprefactoring.domain.providers.ClipProviderHolder

internal class VolumeReceiverRegistration(
    private val activity: Activity,
    private val provider: ClipProviderHolder,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        intentFilter.addAction("android.media.RINGER_MODE_CHANGED")

        // The receiver reads the listener from the holder on each broadcast, so one registration
        // follows any later change of listener.
        val receiver = VolumeChangeReceiver(provider)
        activity.registerReceiver(receiver, intentFilter)
        return ReceiverDisposable(activity, receiver)
    }
}
