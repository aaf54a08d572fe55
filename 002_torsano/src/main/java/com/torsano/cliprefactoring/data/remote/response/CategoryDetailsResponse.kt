/*
 * One category's id and type, each null when absent from the JSON.
 */
package com.torsano.cliprefactoring.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDetailsResponse(
    val id: String? = null,
    val type: String? = null
)
