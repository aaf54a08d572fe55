/*
 * Listens for ringer-mode and volume broadcasts while the effect is active and unregisters on
 * dispose, sending each action to the callback held in its State. When enabled is false nothing is
 * registered and disposal does nothing, so registration and unregistration always come in pairs.
 */
package com.torsano.ui.compose.components.cards

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

@Suppress("FunctionNaming")
internal class CardAudioSystemChangeEffect1(
    private val enabled: Boolean,
    private val context: Context,
    private val onRingerModeChanged: State<() -> Unit>,
    private val onVolumeChanged: State<() -> Unit>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    @Suppress("FunctionNaming")
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        if (!enabled) {
            return scope.onDispose { }
        }

        // Forwards ringer mode and volume broadcasts to the current callbacks.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent or an unknown action matches no branch and is ignored.
                when (intent?.action) {
                    AudioManager.RINGER_MODE_CHANGED_ACTION -> {
                        readOnRingerModeChanged(onRingerModeChanged)()
                    }

                    "android.media.VOLUME_CHANGED_ACTION" -> {
                        readOnVolumeChanged(onVolumeChanged)()
                    }
                }
            }
        }
        // The filter lists exactly the two actions that onReceive handles.
        val intentFilter = IntentFilter().apply {
            addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
            addAction("android.media.VOLUME_CHANGED_ACTION")
        }
        context.registerReceiver(receiver, intentFilter)
        return scope.onDispose {
            // Unregistering a receiver that was never registered throws IllegalArgumentException;
            // the early return for the disabled case keeps this call off that path.
            context.unregisterReceiver(receiver)
        }
    }
}
