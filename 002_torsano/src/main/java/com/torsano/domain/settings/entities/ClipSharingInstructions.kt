/*
 * Serializable clip sharing text, with a default string and an email string, both empty unless
 * given.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
data class ClipSharingInstructions(
    val default: String = "",
    val email: String = ""
)
