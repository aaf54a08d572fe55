/*
 * Returns the BackgroundType serializer generated for BackgroundType.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer

internal class BackgroundTypeCompanion {
    fun serializer(): KSerializer<BackgroundType> = BackgroundType.serializer()
}
