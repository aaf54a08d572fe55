/*
 * Hands back the shared ProgressBarSerializer, which reads and writes the built
 * SettingsTheme.AppearancePlayer.ProgressBar that ProgressBar2 stands for.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.KSerializer

class ProgressBar2Companion {
    internal fun serializer(): KSerializer<SettingsTheme.AppearancePlayer.ProgressBar> = ProgressBarSerializer
}
