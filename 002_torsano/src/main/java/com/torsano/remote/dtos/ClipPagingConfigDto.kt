/*
 * Clip paging settings; each field is null when the serialized payload omits it.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class ClipPagingConfigDto(
    val pageSize: Int? = null,
    val pageBuffer: Int? = null,
    val enabled: Boolean? = null
)
