package com.torsano.device.sharing

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Starts [intent] from [context] with the given activity [options]. An
 * ActivityNotFoundException is left to the caller.
 */
internal class IntentLauncher(
    private val context: Context,
    private val intent: Intent,
    private val options: Bundle?
) {
    fun launch() {
        context.startActivity(intent, options)
    }
}
