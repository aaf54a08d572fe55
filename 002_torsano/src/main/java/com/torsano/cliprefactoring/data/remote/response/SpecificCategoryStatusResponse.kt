/*
 * Holds whether more categories can be followed and a reject reason; both default to null when
 * absent.
 */
package com.torsano.cliprefactoring.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpecificCategoryStatusResponse(
    @SerialName("canFollowMoreCategories")
    val canFollowMoreCategories: Boolean? = null,
    @SerialName("followCategoriesRejectReasonType")
    val followCategoriesRejectReasonType: String? = null
)
