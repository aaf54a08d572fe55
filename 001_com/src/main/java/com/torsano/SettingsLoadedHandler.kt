/*
 * Success callback for a settings load that passes onReady to Storyteller.settingsLoaded.
 */
package com.torsano

internal class SettingsLoadedHandler(private val onReady: () -> Unit) : () -> Unit {

    override fun invoke() {
        Storyteller.settingsLoaded(onReady)
    }
}
