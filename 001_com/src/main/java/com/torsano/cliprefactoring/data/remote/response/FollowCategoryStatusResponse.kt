package com.torsano.cliprefactoring.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Follow status details per category, keyed by a string.
 */
@Serializable
data class FollowCategoryStatusResponse(
    @SerialName("categories")
    val categories: Map<String, SpecificCategoryStatusResponse>? = null
)
