/*
 * Watches for system content changes and passes on music-stream volume changes as mute flags.
 * Volume zero counts as muted.
 */
package com.torsano.ui.pager

import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import kotlinx.coroutines.launch

internal class VolumeChangeObserver(private val owner: PagerAudioController, handler: Handler) : ContentObserver(handler) {
    /**
     * Runs on the handler given to the constructor and may fire for changes that leave the volume
     * the same.
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        val currentVolume = owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Comparing with lastStreamVolume drops repeat callbacks. A change from 5 to 0 launches
        // once with true, and a later 0 to 0 does nothing.
        if (currentVolume != owner.lastStreamVolume) {
            owner.lastStreamVolume = currentVolume
            val isMuted = (currentVolume == 0)
            // onChange cannot suspend, so the flag is handed to a coroutine on the controller's
            // scope.
            owner.scope.launch { BooleanEmitter(owner, isMuted)(this) }
        }
    }
}
