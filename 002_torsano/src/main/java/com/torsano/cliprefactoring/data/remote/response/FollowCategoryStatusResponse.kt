/*
 * Deserializable payload of per-category follow status keyed by string; an absent "categories"
 * field leaves the map null.
 */
package com.torsano.cliprefactoring.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FollowCategoryStatusResponse(
    @SerialName("categories")
    val categories: Map<String, SpecificCategoryStatusResponse>? = null
)
