/*
 * Holds a serializable list of category details; a missing list decodes as null.
 */
package com.torsano.cliprefactoring.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDetailsBatchResponse(
    val categories: List<CategoryDetailsResponse>? = null
)
