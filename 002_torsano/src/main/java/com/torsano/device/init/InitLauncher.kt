/*
 * Runs a scheduled initialisation block, first writing an info line to logcat only when the shared
 * state's logger is enabled.
 */
package com.torsano.device.init

import android.util.Log

/**
 * Handles launching of a scheduled initialisation.
 */
internal class InitLauncher(private val state: InitState, private val block: () -> Unit) {
  fun launch() {
    "Launching scheduled init".also { message ->
      // Only shown while logging is enabled.
      if (state.loggingService.enabled) {
        Log.i("StorytellerInitializer", message)
      }
    }
    block()
  }
}
