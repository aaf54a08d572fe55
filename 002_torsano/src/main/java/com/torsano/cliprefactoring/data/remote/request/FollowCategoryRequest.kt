/*
 * Request body naming a category to follow, serialized under the JSON keys entityType and
 * entityId.
 */
package com.torsano.cliprefactoring.data.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FollowCategoryRequest(
    @SerialName("entityType")
    val categoryType: String,
    @SerialName("entityId")
    val categoryId: String
)
