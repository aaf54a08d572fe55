package com.torsano.domain.settings.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Controls paged clip loading behavior.
 *
 * @param enabled Enables or disables paged clip loading.
 * @param pageSize Number of clips requested per page.
 * @param pageBuffer Number of items from the edge of loaded content used as the paging buffer.
 */
@Serializable
public data class ClipPagingConfig(
    @SerialName("enabled") public val enabled: Boolean = false,
    @SerialName("pageSize") public val pageSize: Int = 20,
    @SerialName("pageBuffer") public val pageBuffer: Int = 5,
)
