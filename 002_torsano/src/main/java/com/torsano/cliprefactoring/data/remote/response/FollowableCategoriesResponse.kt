/*
 * Deserializable list of followable categories; an absent field leaves it null.
 */
package com.torsano.cliprefactoring.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class FollowableCategoriesResponse(
    val categories: List<FollowableCategoryResponse>? = null
)
