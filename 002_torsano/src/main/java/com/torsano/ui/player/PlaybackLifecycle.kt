/*
 * Holds a pause callback and a paused flag, and creates a HeadphonesReceiver that is given this
 * instance.
 */
package com.torsano.ui.player

import android.content.Context
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason

class PlaybackLifecycle(val context: Context, @JvmField val pauseCallback: (PauseReason) -> Unit) {

    @JvmField
    var paused = false
    val observer = HeadphonesReceiver(this)
}
