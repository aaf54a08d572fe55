/*
 * Returns the BackgroundType serializer held by BackgroundType's serializerDelegate.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer

internal class BackgroundTypeCompanion {
    fun serializer(): KSerializer<BackgroundType> = BackgroundType.serializerDelegate.value
}
