/*
 * Serializable count wrapper: a missing field decodes as 0, but an explicit null stays null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
class CountDto(
    val count: Int? = 0
)
