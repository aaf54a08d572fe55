/*
 * Broadcast receiver that routes ringer-mode and volume-change broadcasts to the callbacks held in
 * two States.
 */
package com.torsano.ui.compose.components.cards

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import androidx.compose.runtime.State

internal class CardAudioSystemChangeReceiver(
    private val ringerModeAction: State<() -> Unit>,
    private val volumeChangedAction: State<() -> Unit>,
) : BroadcastReceiver() {

    /**
     * Each callback is read from its State at delivery time, so the latest lambda runs. A null
     * intent, or any other action, does nothing.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            AudioManager.RINGER_MODE_CHANGED_ACTION -> ringerModeAction.value.invoke()
            "android.media.VOLUME_CHANGED_ACTION" -> volumeChangedAction.value.invoke()
        }
    }
}
