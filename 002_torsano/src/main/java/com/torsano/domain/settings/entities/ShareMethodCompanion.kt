/*
 * Maps a string to the ShareMethod entry with that exact, case-sensitive name and exposes the
 * enum's serializer.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.KSerializer

internal object ShareMethodCompanion {
    // Falls back to LINK when no entry has the given name
    @JvmStatic
    fun fromName(value: String): ShareMethod = ShareMethod.entries.firstOrNull { it.name == value } ?: ShareMethod.LINK

    /**
     * Delegates to the serializer generated for ShareMethod.
     */
    fun serializer(): KSerializer<ShareMethod> = ShareMethod.serializer()
}
