/*
 * Returns the ReadStatus serializer by delegating each call to ReadStatus.Companion.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer

internal class ReadStatusCompanion {
    fun serializer(): KSerializer<ReadStatus> {
        return ReadStatus.Companion.serializer()
    }
}
