/*
 * Deserializes a list of followable categories, which is null when the field is absent.
 */
package com.torsano.cliprefactoring.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class FollowableCategoriesResponse(
    val categories: List<FollowableCategoryResponse>? = null
)
