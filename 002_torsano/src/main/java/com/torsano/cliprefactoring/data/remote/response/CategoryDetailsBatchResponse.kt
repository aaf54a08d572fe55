/*
 * Batch of category details; a missing categories key decodes to null.
 */
package com.torsano.cliprefactoring.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDetailsBatchResponse(
    val categories: List<CategoryDetailsResponse>? = null
)
