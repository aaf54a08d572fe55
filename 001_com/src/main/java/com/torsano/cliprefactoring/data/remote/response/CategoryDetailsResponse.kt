/*
 * Holds one category's id and type; either field absent from input becomes null.
 */
package com.torsano.cliprefactoring.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDetailsResponse(
    val id: String? = null,
    val type: String? = null
)
