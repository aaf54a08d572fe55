/*
 * Serializable enum naming a row's story ordering mode; only DEFAULT exists.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
enum class StoryReadOrderingModeDto {
    DEFAULT
}
