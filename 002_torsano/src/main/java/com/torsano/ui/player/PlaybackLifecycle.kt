/*
 * Holds a pause callback and a paused flag, and creates a HeadphonesReceiver that is given this
 * instance.
 */
package com.torsano.ui.player

import android.content.Context

class PlaybackLifecycle(val context: Context, val onPause: (Boolean) -> Unit) {

    var paused = false
    val observer = HeadphonesReceiver(this)
}
