/*
 * After a 200 ms delay, gives up the owner's audio focus request.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.delay

internal class AudioFocusReleaser(private val owner: PagerAudioController) {
    suspend fun release() {
        delay(200L)
        owner.audioManager.abandonAudioFocusRequest(owner.focusRequest ?: return)
    }
}
