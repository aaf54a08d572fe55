/*
 * Hands back the shared ProgressBarSerializer whenever a ProgressBar2 serializer is requested.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.KSerializer

class ProgressBar2Companion {
    fun serializer(): KSerializer<ProgressBar2> = ProgressBarSerializer
}
